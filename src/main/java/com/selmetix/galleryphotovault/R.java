package com.selmetix.galleryphotovault;

public final class R {
	
	
	public static final class string {
		public static final int app_name = 0x7f060000;
		
		// Menu
		public static final int menu_refresh = 0x7f060001;
		public static final int menu_private = 0x7f060002;
		public static final int menu_public = 0x7f060003;
		public static final int menu_buy	= 0x7f060004;	
		public static final int menu_open	= 0x7f060005;
		public static final int menu_tutorial	= 0x7f060006;
		public static final int menu_about	= 0x7f060007;
		public static final int menu_restore_from_backup	= 0x7f060008;
	
	}
	
	
	public static final class style {
		public static final int preview = 0x7f070000;
		public static final int Small_LightBlue = 0x7f070001;
		public static final int Medium_LightBlue = 0x7f070002;
		public static final int Large_LightBlue = 0x7f070003;
	
	}
	
	
	public static final class color {
		public static final int lightblue = 0x7f050000;
		public static final int normal = 0x7f050001;
		public static final int selected = 0x7f050002;
		public static final int lineColor = 0x7f050003;
	}
	
	
	public static final class layout {
		public static final int about_app = 0x7f030000;
		public static final int buy_premium_features = 0x7f030001;
		public static final int eula = 0x7f030002;
		public static final int full_image_view = 0x7f030003;
		public static final int gallery_image_row = 0x7f030004;
		public static final int gallery_photo_full_view_layout = 0x7f030005;
		public static final int gallery_view = 0x7f030006;
		public static final int inapp_confirmation_message = 0x7f030007;
		public static final int main = 0x7f030008;
		public static final int private_info = 0x7f030009;
		public static final int rate_this_app = 0x7f03000a;
		public static final int sign_in = 0x7f03000b;
		public static final int splash = 0x7f03000c;
		public static final int storyline = 0x7f03000d;
		public static final int test = 0x7f03000e;
		public static final int tutorial = 0x7f03000f;
	}
	
	public static final class drawable {
		public static final int icon = 0x7f020009;
		public static final int title_background = 0x7f02000a;
		public static final int a1 = 0x7f020000;
		public static final int a2 = 0x7f020001;
		public static final int a3 = 0x7f020002;
		public static final int a4 = 0x7f020003;
		public static final int a5 = 0x7f020004;
		public static final int a6 = 0x7f020005;
		
		public static final int transparent6 = 0x7f02000c;
		public static final int a7 = 0x7f020006;
		public static final int dialog_bg = 0x7f020007;
		public static final int dialog_bg_old = 0x7f020008;
		public static final int toolbar = 0x7f02000b;
	
		
	}
	
	public static final class attr {
		public static final int backgroundColor = 0x7f010000;
		public static final int primaryTextColor = 0x7f010001;
		public static final int secondaryTextColor = 0x7f010002;
		public static final int keywords = 0x7f010003;
		public static final int refreshInterval = 0x7f010004;
	}
	
	
	public static final class raw {
		public static final int about_app = 0x7f040000;
		public static final int eula = 0x7f040001;
		public static final int premium_app_features = 0x7f040002;
	}
	
	
	public static final class menu {
		public static final int menu = 0x7f080001;
		public static final int full_view_menu = 0x7f080000;
		public static final int unhide_full_view_menu = 0x7f080002;
	}
	
	public static final class id {
		public static final int menu_refresh = 0x7f090032;
		public static final int menu_public = 0x7f090031;
		public static final int menu_private = 0x7f09002f;
		public static final int menu_buy = 0x7f090030;
		public static final int menu_tutorial = 0x7f090035;
		public static final int menu_about = 0x7f090034;
		public static final int menu_restore_from_backup = 0x7f090033;
		
		
		public static final int textView1 = 0x7f09002b	;
		public static final int next = 0x7f09002a	;
		public static final int skip = 0x7f090029;
		
		public static final int mode = 0x7f090014;
		public static final int selectedPhotos = 0x7f090015;
		
		public static final int listView = 0x7f090016;
		
		public static final int previous = 0x7f09002e;
		
		public static final int storyline_awesomepager = 0x7f090011;
		public static final int awesomepager = 0x7f090019;
		
		
		public static final int signin = 0x7f090026;
		
		public static final int line2 = 0x7f090004;
		
		public static final int checkBox0 = 0x7f09000d;
		public static final int checkBox1 = 0x7f090010;
		public static final int imageView1 = 0x7f09000f;
		
		public static final int container0 = 0x7f09000b;
		public static final int container1 = 0x7f09000e;
		
		
		
		
		public static final int title = 0x7f090000;
		public static final int imageView0 = 0x7f09000c;
		
		public static final int cancel = 0x7f090025;
		
		public static final int showAgain = 0x7f09002d;
		
		public static final int accept = 0x7f090009;
		public static final int decline = 0x7f090008;
		
		public static final int tellAFriend = 0x7f09001d;
		public static final int buy = 0x7f090007;
		public static final int noThanks = 0x7f090006;
		
		public static final int remindMeLater = 0x7f09001e;
		public static final int checkBox = 0x7f09001b;
		public static final int rateThisApp = 0x7f09001c;
		
		public static final int ok = 0x7f090018;
		public static final int adLayout  = 0x7f09001a;
		
		
		
		public static final int line1 = 0x7f090001;
		public static final int textView5 = 0x7f09001f;
		public static final int imageView = 0x7f09000a;
		
		public static final int progressBar = 0x7f090017;
		public static final int relativeLayout1 = 0x7f09002c;
		
		public static final int message = 0x7f090003;
		
		public static final int scrollView1 = 0x7f090002;
		
		
		public static final int topPanel = 0x7f090012;
		
		public static final int editText1 = 0x7f090021;
		public static final int textview1 = 0x7f090020;
		public static final int confirmPasswordLayout = 0x7f090022;
		
		public static final int textview2 = 0x7f090023;
		public static final int editText2 = 0x7f090024;
	
		public static final int bottomPanel = 0x7f090028;
		
		public static final int close = 0x7f090005;
		public static final int linearLayout01 = 0x7f090013;
		public static final int splashImageView = 0x7f090027;
	
		
	}
	

	public static final class styleable {
	    public static final int[] com_admob_android_ads_AdView = {
	        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
	        0x7f010004
	        };

	    public static final int com_admob_android_ads_AdView_backgroundColor = 0;

	    public static final int com_admob_android_ads_AdView_primaryTextColor = 1;

	    public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;

	    public static final int com_admob_android_ads_AdView_keywords = 3;

	    public static final int com_admob_android_ads_AdView_refreshInterval = 4;

	    
	    
	};


}
