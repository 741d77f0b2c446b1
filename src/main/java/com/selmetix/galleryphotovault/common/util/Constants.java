package com.selmetix.galleryphotovault.common.util;

/**
 * Shared constants. static final Strings and primitives are copied into callers at compile time,
 * so changing one needs dependents rebuilt. Fields declared without final are plain statics: they
 * can be reassigned at runtime and cannot serve as switch case labels.
 */
public class Constants {
    /**
     * Name of the preferences file used by SharedPreferencesController. Changing it points reads
     * at a different file, so values saved under the old name, such as the premium flag, are no
     * longer seen.
     */
    public static final String WIND_EXPLORER_SP = "WIND_EXPLORER_SHARED_PREFERNCES";
    public static final String SETTING_PREFERNCES = "SETTING_PREFERNCES";
    public static final String SHOW_CONFIRMATION_MESSAGE = "CONFIRMATION_MESSAGE";
    public static final String SHOW_HIDDEN_FILES = "SHOW_HIDDEN_FILES";
    public static final String PREFERENCES_EULA = "eula";
    public static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted";
    public static final String SHOW_TUTORIAL = "SHOW_TUTORIAL";
    public static final String ICON_VIEW_SIZE_SP = "ICON_VIEW_SIZE";
    /**
     * Eula Accepted
     */
    public final static String ACCEPT_EULA = "ACCEPT_EULA";
    /**
     * Eula Refused
     */
    public final static String REFUSE_EULA = "REFUSE_EULA";
    /*
    * Number of Times Promotion Shown
    */
    public final static String NUMBER_OF_TIMES_PROMOTION_SHOWN = "NUMBER_OF_TIMES_PROMOTION_SHOWN";
    /*
    * Promotion URL
    */
    public final static String PROMOTION_URL = "PROMOTION_URL";
    /*
    * Show App Rate Start From
    */
    public final static String APP_RATER = "APP_RATER";
    /**
     * Maximum limit of time interval of while loop for canceling operation
     */
    public static final int CANCEL_OPERATION_TIME = 3000;
    /**
     * Time interval for request for canceling current operation
     */
    public static final int CANCEL_OPERATION_INTERVAL = 1000;
    /**
     * Canceling operation message
     */
    public static final String CANCEL_OPERATION_MESSAGE = "Canceling current operation...";
    /**
     * Copying files message
     */
    public static final String COPYING_MESSAGE = "Coping files";
    /**
     * It is used to check that back comes from option menu or not.
     */
    public static final int BACK_FROM_OPTION_MENU = 3;
    /**
     * It is used to check that back comes from top bar or not.
     */
    public static final int BACK_FROM_TOP_BAR = 1;
    /**
     * It is used to check that back comes from device hard back button or not.
     */
    public static final int BACK_FROM_DEVICE_HARD_BACK_BUTTTON = 2;

    /**
     * google account name key for shared preference
     */
    public static String GOOGLE_ACCOUNT_NAME = "GOOGLE_ACCOUNT_NAME";

    /**
     * It is used to specify that particular file is not touched yet.
     */
    public static int DEFAULT_STATE = 0;
    /**
     * It is used to specify that particular file is touched.
     */
    public static int SINGLE_ITEM_SELECTED_STATE = 1;
    /**
     * It is used to specify that any file section has selected items.
     */
    public static int MULTIPLE_ITEMS_SELECTED_STATE = 2;
    /**
     * It is used to specify that move option is available for put files.
     */
    public static int PASTE_HERE_STATE = 3;

    public static final String EMULATOR_DEVICE_ID = "EMULATOR_DEVICE_ID";
    public static final String FIRST_RUN = "FIRST_RUN";
    /**
     * Read by Config with default "0"; any other stored value turns premium on. As with every key
     * string, changing its text loses what was saved under the old text.
     */
    public static final String IS_PREMIUM_VERSION = "IS_PREMIUM_VERSION";
    /**
     * File extensions
     */
    public static final String FILE_EXTENSION_TXT = "txt";
    /**
     * Lower case with no dot. CommonUtilities.getFileExtension keeps case and splits at the first
     * dot, so "IMG.JPG" yields "JPG" and "a.tar.gz" yields "tar.gz". Matching "JPG" against these
     * needs a case-insensitive compare.
     */
    public static final String FILE_EXTENSION_PDF = "pdf";
    public static final String FILE_EXTENSION_JPEG = "jpeg";
    public static final String FILE_EXTENSION_JPG = "jpg";
    public static final String FILE_EXTENSION_PNG = "png";
    public static final String FILE_EXTENSION_GIF = "gif";
    public static final String FILE_EXTENSION_MP3 = "mp3";
    public static final String FILE_EXTENSION_MP4 = "mp4";
    public static final String FILE_EXTENSION_HTML = "html";
    public static final String FILE_EXTENSION_HTM = "htm";
    public static final String FILE_EXTENSION_XML = "xml";
    public static final String FILE_EXTENSION_3GP = "3gp";
    public static final String FILE_EXTENSION_APK = "apk";
    public static final String FILE_EXTENSION_FLV = "flv";
    public static final String FILE_EXTENSION_WEBM = "webm";
    public static final int SORT_BY_NAME = 0;
    public static final int SORT_BY_TYPE = 1;
    public static final int SORT_BY_MODIFIED_DATE = 2;
    public static final int SORT_BY_SIZE = 3;
    /**
     * Date time formats
     */
    public static final String DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";
    public static final String OPEN_FOLDER_AT_DOUBLE_TAP = "OPEN_FOLDER_AT_DOUBLE_TAP";
    public static final String SEARCH_AT_ROOT = "SEARCH_AT_ROOT";
    public static final String SEARCH_SUB_FOLDER = "SEARCH_SUB_FOLDER";
    public static final String RESTORE_ONCE_AT_INSTALL = "RESTORE_ONCE_AT_INSTALL";

    public static final String DEFAULT_VIDEO_CATEGORY = "News";
    public static final String DEFAULT_VIDEO_TAGS = "mobile";

    public static final String INITIAL_UPLOAD_URL = "http://uploads.gdata.youtube.com/resumable/feeds/api/users/default/uploads";

    // to be used for uploading files on server.
    public static final int UPLOAD_CHUNK_SIZE = 1024 * 100;
    /*
    "State" hold the current state of the object. More state can be added.
     */
    public static final int INITIAL_STATE = 0;
    public static final int LAST_STATE = 4;
    public static final int BACKOFF = 4;
    // Parameters for exponential backoff
    public static final int MAX_RETRIES = 5;
    /**
     * Each group of ints here reuses small numbers, so a value only means something together with
     * its group. SD_CARD and SELECTED are both 2.
     */
    public static final int FOLDER = 0;
    public static final int DRIVE = 1;
    public static final int SD_CARD = 2;
    public static final int NORMAL = 0;
    /**
     * By value TOUCHED (1) sits between NORMAL (0) and SELECTED (2), although it is declared last.
     */
    public static final int SELECTED = 2;
    public static final int TOUCHED = 1;
    public static final int EVENT_DEFAULT_VALUE = 0;

    //Delay for app rater
    public static final int SHOW_APP_RATER = 50;

    // Log session type to store in SharedPreferences
    public static final int LOG_SESSION_VISITOR = 1;
    public static final int LOG_SESSION_SCOPE = 2;
    public static final int LOG_SESSION_PAGE = 3;

    //Log types
    public static final int LOG_SLOT_FOR_ACTIONS = 1;

    public final static int OVER_LAPPED = 4;
    public static final int MOVE = 3;

    public static final String LOG_CUSROM_ACTION = "ACTION";
    public static final String LOG_CUSROM_ACTION_FROM_TOOLBAR = "CUSROM_ACTION_FROM_TOOLBAR";
    public static final String LOG_CUSROM_ACTION_FROM_MENU = "CUSROM_ACTION_FROM_MENU";
    public static final String LOG_FOLDERS_VIEW = "FOLDERS_VIEW";
    public static final String LOG_DRIVE_AND_FOLDERS_VIEW = "DRIVE_AND_FOLDERS_VIEW";
    /**
     * Max number of tiems promotion can be shown
     */
    public static final int MAX_NUMBER_OF_TIMES_PROMOTION_SHOWN = 10;

    /**
     * Estimated change for load notification bar.
     */
    public static final int NOTIFIATION_UPDATE_DELAY_SECONDS = 2;
    /**
     * Free MB in M.B
     */
    public static final long FREE_LIMIT = 30 * 1024 * 1024;
    /**
     * FREE_MB is FREE_LIMIT in megabytes: 30 * 1024 * 1024 = 31,457,280 bytes. The two are
     * separate literals, so change them together.
     */
    public static final int FREE_MB = 30;
    /**
     * Message to notify user that don't show again check box and its current status
     */
    public static final String DO_NOT_SHOW_AGAIN = "DO_NOT_SHOW_AGAIN";

    public static final String TELL_A_FRIEND_SUBJECT = "Wind File Manager | New document management application";

    /**
     * The body is plain text: paragraphs are split by "\n\n" and list items by "\n".
     */
    public static final String TELL_A_FRIEND_BODY = "Hi,\n\n" +
            "I have found a great document management application (i.e. Wind File Manager).\n\n" +
            "This application has following great features.\n\n" +
            "1. Share documents at Facebook wall, Bluetooth and email to friends or family.\n" +
            "2. Lot of add-ons to increase features of application in single application.\n" +
            "3. Drag and drop files or folders with great user experience.\n" +
            "4. Simple and easily user friendly UI that provide most appropriate operations according to user action at top bar and phone ption menus.\n" +
            "5. Send add-ons to friends and family.\n" +
            "6. Fling folders views from left to right or right to left.\n" +
            "7. Many more.\n\n" +
            "Hopefully you enjoy this.";
    /**
     * Preferences key for User email id
     */
    public static final String USER_EMAIL_ID = "USER_EMAIL_ID";
    /**
     * Preferences key for User password
     */
    public static final String USER_PASSWORD = "USER_PASSWORD";
    /**
     * Preferences keys for user action, coins and points
     */
    public static final String USER_ACTION = "USER_ACTION";
    public static final String USER_COINS = "USER_COINS";
    public static final String USER_POINTS = "USER_POINTS";
    /**
     * Identifier/code to get the gmail account id of the user.
     */
    public static final int USER_GAMIL_ACCOUNT_QUERY_CODE = 1000;
    /**
     * User gmail account message
     */
    public static final String GAMIL_ACCOUNT_REQUIRED_MESSAGE = "Please provide your gmail id. This gmail id used as a user identity with device unique id and help us to track your all in-app purchases or bought add-ons.";

    /**
     * Preferences key for user gmail account
     */
    public static final String USER_GMAIL_ACCOUNT = "USER_GMAIL_ACCOUNT";
    public static final String INCOMPATIBLE_GITF_ADD_ONS_MSG = "INCOMPATIBLE_GITF_ADD_ONS_MSG";
    /**
     * USER_GAMIL_ACCOUNT_QUERY_CODE is 1000 and this is 2000. Keep any new code distinct from both
     * so results cannot be confused.
     */
    public static final int SHARE_CODE = 2000;
    /**
     * Preference for checking that move action information is accepted
     */
    public static final String PREFERENCE_MOVE_ACTION_INFORMATION_ACCEPTED = "PREFERENCE_MOVE_ACTION_INFORMATION_ACCEPTED";
    /**
     * Preference for checking move action operation
     */
    public static final String MOVE_ACTION_COUNTER = "MOVE_ACTION_COUNTER";
    public static final String USER_CONSUMED_POINTS = "USER_CONSUMED_POINTS";
    public static final String USER_AVAILED_SIZE = "USER_AVAILED_SIZE";
    /**
     * Purchase transaction types
     */
    public static final String TRANS_TYPE_PURCHASE_ADD_ON = "PAO";
    public static final String TRANS_TYPE_PURCHASE_CURRENCY_ITEM = "PCI";
    /**
     * In-app product id for premium features
     */
    public static final String WIND_SAFE_MANAGED_ITEM_PRODUCT_ID = "com.selmetix.galleryphotovault.premium_features_786_0.99";
    /**
     * No of images for help
     */
    public static final int TUTORIAL_NUMBER_OF_IMAGES = 8;
    /**
     * It is used to identify current app version
     */
    public static final float APP_VERSION = 1.0f;
    /**
     * Identifier for ad mob publisher ID
     */
    public static final String AD_MOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
    /**
     * Identifiers for icon view sizes
     */
    public static int ICON_VIEW_SMALL = 1;
    /**
     * Icon view ids run 1 to 3 and pair with the SMALL, MEDIUM and LARGE sizes below.
     */
    public static int ICON_VIEW_MEDIUM = 2;
    public static int ICON_VIEW_LARGE = 3;
    /**
     * Icons are square. Selection sizes are roughly 1.45 times the icon size: 50 to 72, 65 to 95,
     * 91 to 133.
     */
    public static int SMALL_ICON_WIDTH = 50;
    public static int SMALL_ICON_HEIGHT = 50;
    public static int MEDIUM_ICON_WIDTH = 65;
    public static int MEDIUM_ICON_HEIGHT = 65;
    public static int LARGE_ICON_WIDTH = 91;
    public static int LARGE_ICON_HEIGHT = 91;
    public static int SMALL_ICON_SELECTION_WIDTH = 72;
    public static int SMALL_ICON_SELECTION_HEIGHT = 72;
    public static int MEDIUM_ICON_SELECTION_WIDTH = 95;
    public static int MEDIUM_ICON_SELECTION_HEIGHT = 95;
    public static int LARGE_ICON_SELECTION_WIDTH = 133;
    public static int LARGE_ICON_SELECTION_HEIGHT = 133;
    /**
     * These layout values are not final. MAX_NO_OF_FILES_PER_PAGE below is computed once at class
     * load as NO_OF_ROWS * NO_OF_COLS = 3 * 2 = 6 and does not follow later changes to either.
     */
    public static int PAGE_LEFT_MARGIN = 20;
    public static int PAGE_RIGHT_MARGIN = 20;
    public static int ICON_CENTER_HORIZONTAL_SPACING = 20;
    public static int ICON_CENTER_VERTICAL_SPACING = 20;
    /**
     * No of rows to be shown on views
     */
    public static int NO_OF_ROWS = 3;
    /**
     * No of cols to be shown on views
     */
    public static int NO_OF_COLS = 2;
    /**
     * Starting X for left margin of icon view
     */
    public static int START_X = 0;
    /**
     * Starting Y for top margin of icon view
     */
    public static int START_Y = 0;
    /**
     * Max no. of files/folders to be shown on current view (no of cols multiply by no of rows).
     */
    public static int MAX_NO_OF_FILES_PER_PAGE = NO_OF_ROWS * NO_OF_COLS;
    /**
     * Length used to truncate file name at small icon view
     */
    public static int FILE_NAME_TRUNCATE_LENGTH_SMALL_ICON = 4;
    /**
     * Length used to truncate file name at medium ison view
     */
    public static int FILE_NAME_TRUNCATE_LENGTH_MEDIUM_ICON = 7;
    /**
     * Length used to truncate file name at large icon view
     */
    public static int FILE_NAME_TRUNCATE_LENGTH_LARGE_ICON = 10;
}
