/*
 * Shows a list of image files full-screen in a swipeable ViewPager, one decoded bitmap per page,
 * and offers a menu action that sends the page on screen to UnHideAction. The dialog stores itself
 * in the shared Config and fills Config's selection lists. The cancel listener in show clears
 * those links again. The inner adapter reads the page count from NUM_AWESOME_VIEWS, and its
 * startUpdate keeps currentSelectedItemIndex equal to the visible page, so the menu handler knows
 * which file to act on. refresh rebuilds the pager with one page fewer, or closes it when the last
 * page is gone.
 */
package com.selmetix.galleryphotovault.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selmetix.galleryphotovault.GalleryPhotoVaultActivity;
import com.selmetix.galleryphotovault.R;
import com.selmetix.galleryphotovault.actions.UnHideAction;
import com.selmetix.galleryphotovault.common.Config;
import com.selmetix.galleryphotovault.common.util.Logger;

import java.io.File;
import java.util.ArrayList;

public class PrivateGalleryPhotoViewerDialog extends Dialog{
	private String TAG = "PrivateGalleryPhotoViewerDialog";
	Context context = null;
	AwesomePagerAdapter awesomeAdapter = null;
	ViewPager privateGalleryPhotoAwesomePager = null;
	/**
	 * Page count returned by the adapter's getCount; it is set from the file list in the main
	 * constructor and lowered by one on each refresh.
	 */
	private int NUM_AWESOME_VIEWS = 5;
	boolean showCheckBoxes = false;
	Config config = null;
	/**
	 * Index of the page on screen, copied in by the adapter's startUpdate and by refresh; it is -1
	 * until one of them runs.
	 */
	int currentSelectedItemIndex = -1;
	ArrayList<File> privateFiles = null;
	
	public PrivateGalleryPhotoViewerDialog(Context context) {
		super(context);
		this.context = context;
	}

	public PrivateGalleryPhotoViewerDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * The count must be set before the adapter is attached, because the adapter's getCount reads
	 * it; a null file list gives an empty pager.
	 */
	public PrivateGalleryPhotoViewerDialog(Context mContext, int currentIndex, ArrayList<File> privateFiles) {
		this(mContext, R.style.preview);
	    context = mContext;
	    this.config = Config.getInstance(context);
	    // Publishes this dialog through the shared Config; the cancel listener in show sets the
	    // field back to null.
	    this.config.privateGalleryPhotoViewerDialog = this;
	    this.privateFiles = privateFiles;
	    if(this.privateFiles == null) {
	    	NUM_AWESOME_VIEWS = 0;
	    } else {
	    	NUM_AWESOME_VIEWS = privateFiles.size();
	    }
	    
	    setContentView(R.layout.gallery_photo_full_view_layout);
	    //set adapter for the pager
	  	awesomeAdapter = new AwesomePagerAdapter();
	  	privateGalleryPhotoAwesomePager = (ViewPager) findViewById(R.id.storyline_awesomepager);
	  	privateGalleryPhotoAwesomePager.setAdapter(awesomeAdapter);
	  	// Opens on the page the caller picked, e.g. currentIndex 3 shows privateFiles.get(3).
	  	privateGalleryPhotoAwesomePager.setCurrentItem( currentIndex, true );
	  	
	  	config.publicSelectedItemIndexsList.clear();
	  	
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The context must be a GalleryPhotoVaultActivity, or this cast fails.
        MenuInflater inflater = ((GalleryPhotoVaultActivity)context).getMenuInflater();
        inflater.inflate(R.menu.unhide_full_view_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	MenuInflater inflater = ((GalleryPhotoVaultActivity)context).getMenuInflater();
    	// This runs each time the menu is about to show and inflates the whole menu again, so
    	// clearing first keeps items from being added twice.
    	menu.clear();
        inflater.inflate(R.menu.unhide_full_view_menu, menu);
        //the buy item is only shown to users without the premium version
        MenuItem mitem = menu.findItem(R.id.menu_buy);
        if(config.isPremiumVersion) {
        	mitem.setVisible(false);
        } else {
        	mitem.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_public:
        		//we need to unhide the selected item index
            	config.privateSelectedItemIndexsList.clear();
            	config.privateSelectedItemIndexsList.add(currentSelectedItemIndex);
            	
            	if(privateFiles != null) {
            		File file = privateFiles.get(currentSelectedItemIndex);
            		config.privateSelectedFilesList.clear();
            		config.privateSelectedFilesList.add(file);
                	UnHideAction action = new UnHideAction(config);
                	action.doAction();
                }
            	break;
            case R.id.menu_buy:
            	Logger.i(TAG, "Start request to buy managed item com.selmetix.galleryphotovault.premium_features_786_0.99");
            	Config config = Config.getInstance(context);
                if(config.mBillingService!=null) {
                    config.mBillingService.requestPurchase("com.selmetix.galleryphotovault.premium_features_786_0.99", "com.selmetix.galleryphotovault.premium_features_786_0.99");
                } else {
                    Logger.e(TAG, "Start request fail because billing service is null.");
                }
            	break;
        }
        return super.onOptionsItemSelected(item); 
    }
	
    /**
     * Installs the cleanup listener before showing, so any cancel dismisses the dialog and drops
     * its references to Config, context, adapter and pager.
     */
    public void show() {
    	setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				
				config.privateGalleryPhotoViewerDialog = null;
				config.privateSelectedItemIndexsList.clear();
				config = null;
				context = null;
				awesomeAdapter = null;
				privateGalleryPhotoAwesomePager = null;
			}
    	});
	    super.show();
    }
	
    /**
     * Refreshes the activity's lists first, then either closes the viewer or rebuilds the pager
     * one page shorter.
     */
    public void refresh() {
    	((GalleryPhotoVaultActivity)context).updatePrivateAndPublicView();
    	// With one page left there is nothing to show once it is removed, so the dialog is
    	// dismissed.
    	if(NUM_AWESOME_VIEWS == 1) { //must dismiss because no more image to view
    		dismiss();
    	} else {
    		int currentIndex = privateGalleryPhotoAwesomePager.getCurrentItem();
    		this.currentSelectedItemIndex = currentIndex;
    		// The count is lowered by one here; this method does not change privateFiles itself.
    		NUM_AWESOME_VIEWS = NUM_AWESOME_VIEWS - 1;
    		//set adapter for the pager
    	  	awesomeAdapter = new AwesomePagerAdapter();
    	  	privateGalleryPhotoAwesomePager = (ViewPager) findViewById(R.id.storyline_awesomepager); 
    	  	privateGalleryPhotoAwesomePager.setAdapter(awesomeAdapter);
    	  	//logic to see if the last image is deleted. then set the current index to be the last image
    		if(NUM_AWESOME_VIEWS == currentIndex) { 
    			privateGalleryPhotoAwesomePager.setCurrentItem( NUM_AWESOME_VIEWS - 1, true );
    		} else {
    			privateGalleryPhotoAwesomePager.setCurrentItem( currentIndex, true );
    		}
    	}
    }
    
    /**
     * Supplies one page per file. Each page is a freshly inflated layout holding the decoded
     * image, and its bitmap is recycled when the pager discards the page.
     */
    private class AwesomePagerAdapter extends PagerAdapter{
    	
    	@Override
    	public int getItemPosition(Object object) {
    		return super.getItemPosition(object);
    	};
    	
    	@Override
    	public CharSequence getPageTitle(int position) {
    		return super.getPageTitle(position);
    	};

    	@Override
    	public int getCount() {
    		return NUM_AWESOME_VIEWS;
    	}

    	@Override
    	public Object instantiateItem(View collection, int position) {
    		RelativeLayout convertView = null;
    		
    		// The layout and view ids are looked up by name at runtime through getIdentifier, not
    		// through R constants.
    		convertView= (RelativeLayout) View.inflate(context, context.getResources().getIdentifier("full_image_view", "layout", context.getPackageName()), null);
			ImageView imageView = (ImageView) convertView.findViewById(context.getResources().getIdentifier("imageView", "id", context.getPackageName()));
			imageView.setTag(position);
			File file = privateFiles.get(position);
			
			// Decodes the whole file at full size; decodeFile returns null for a file it cannot
			// decode, which leaves the ImageView empty.
			Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
			imageView.setImageBitmap(b);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setBackgroundResource(R.drawable.title_background);	
			
	    	if (convertView != null)
	    		((ViewPager) collection).addView(convertView);
	    	
	    	return convertView;
    	}

    	@Override
    	public void destroyItem(View collection, int position, Object view) {
    		((ViewPager) collection).removeView((RelativeLayout) view);
    		RelativeLayout convertView = (RelativeLayout) view;
    		if(convertView != null) {
    			ImageView imageView = (ImageView)convertView.findViewById(context.getResources().getIdentifier("imageView", "id", context.getPackageName()));
    			if(imageView != null) {
    				BitmapDrawable d = (BitmapDrawable)imageView.getDrawable();
    				if(d != null) {
    					imageView.setImageDrawable(null);
    					Bitmap bit = d.getBitmap();
		    			if(bit != null && !bit.isRecycled()){
		    				bit.recycle();
		    			}
    				}
    			}
    		}
    	}

    	@Override
    	public boolean isViewFromObject(View view, Object object) {
    		return view == object;
    	}

    	@Override
    	public void finishUpdate(View arg0) {}

    	@Override
    	public void restoreState(Parcelable arg0, ClassLoader arg1) {}

    	@Override
    	public Parcelable saveState() {
    		return null;
    	}

    	@Override
    	public void startUpdate(View arg0) {
    		int p = ((ViewPager) arg0).getCurrentItem();
            if(currentSelectedItemIndex != p) {
	    		//keep track of the index of the current item
	    		currentSelectedItemIndex = p;
            }
    	}
    }
}
