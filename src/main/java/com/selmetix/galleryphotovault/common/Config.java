/*
 * Holds the app-wide shared state as a single instance: the premium and ad flags, the public and
 * private selection sets, the adapters and viewer dialogs, item counts, the image cursor and the
 * storage folder paths. The constructor builds the folder paths from the package name, creates any
 * folders that are missing, and reads the premium flag through SharedPreferencesController. Other
 * code reads and writes the public fields directly. onDestroy drops the instance and its
 * references, so the next getInstance call rebuilds everything.
 */
package com.selmetix.galleryphotovault.common;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.selmetix.galleryphotovault.GalleryPhotoVaultActivity;
import com.selmetix.galleryphotovault.common.util.Constants;
import com.selmetix.galleryphotovault.dialogs.PrivateGalleryPhotoViewerDialog;
import com.selmetix.galleryphotovault.dialogs.PublicGalleryPhotoViewerDialog;
import com.selmetix.galleryphotovault.inappbilling.BillingService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class Config {

	/**
	 * getInstance creates this on first use, and onDestroy sets it back to null.
	 */
	private static Config config = null;
	public Context context = null;
	public BillingService mBillingService = null;
	public boolean isPremiumVersion = false;
    public boolean removeAd = false;
    public boolean isPrivateMode = false;
    public File privateShownDir = null;
    /**
     * Both selection sets start empty and hold item indexes, so adding an index twice has no
     * effect. onDestroy sets them to null, so any use of this instance after that meets null.
     */
    public HashSet<Integer> publicSelectedItemIndexsList = new HashSet<Integer>(5);
    public HashSet<Integer> privateSelectedItemIndexsList = new HashSet<Integer>(5);
    public GalleryPhotoVaultActivity.PublicFilesAdapter publicFilesAdapter = null;
    public GalleryPhotoVaultActivity.PrivateFilesAdapter privateFilesAdapter = null;
    public ArrayList<File> privateSelectedFilesList = new ArrayList<File>(5);
    public PublicGalleryPhotoViewerDialog publicGalleryPhotoViewerDialog = null;
    public PrivateGalleryPhotoViewerDialog privateGalleryPhotoViewerDialog = null;
    public int publicItemsCount = 0;
    public int privateItemsCount = 0;
    public boolean publicShowCheckBoxes = false;
    public boolean privateShowCheckBoxes = false;
    public Cursor imageCursor = null;
    public int columnIndex = 0;
    public int scanStartValue = 0; 
    public String cachedFolderPath = "";
    public String privateFolderPath = "";
    public String privateThumbnailPath = "";
    
	private Config(Context _context){
		this.context = _context;
        // The private images and thumbnails folders sit under the app's internal data directory
        // for this package. mkdirs runs only when a folder is missing, and its result is not
        // checked.
        privateFolderPath = "/data/data/"+_context.getPackageName()+"/private/images";
        File privateFolderPathDir = new File(privateFolderPath);
        if(privateFolderPathDir.exists() == false){
        	privateFolderPathDir.mkdirs();
        }
        privateThumbnailPath = "/data/data/"+_context.getPackageName()+"/private/thumbnails";
        File privateThumbFolderPath = new File(privateThumbnailPath);
        if(privateThumbFolderPath.exists() == false){
        	privateThumbFolderPath.mkdirs();
        }
        
        // The cache folder is on external storage, under a dot-prefixed directory named after the
        // package.
        cachedFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.cache/."+_context.getPackageName();
		File cachedfolderPathDir = new File(cachedFolderPath);
		if(cachedfolderPathDir.exists() == false){
			cachedfolderPathDir.mkdirs();
		}
        String isPremium = SharedPreferencesController
				.getInstance(_context).getValueFromShPreferences(Constants.IS_PREMIUM_VERSION, "0");
        // When the key is absent the default "0" is used, so premium stays off; any other stored
        // value, such as "1", turns it on.
        if(isPremium.equals("0")){
        	isPremiumVersion	= false;
        } else {
        	isPremiumVersion = true;
        }
	}
	
	/**
	 * Only the first context passed is kept; later ones are ignored until onDestroy clears the
	 * instance.
	 */
	public static Config getInstance(Context _context){
		if(config == null){
			config = new Config(_context);
		}
		return config;
	}
	
	public void onDestroy(){
		// The static reference is cleared first, so the next getInstance builds a new Config,
		// which checks the folders again and rereads the premium flag.
		config = null;
		publicGalleryPhotoViewerDialog = null;
		privateGalleryPhotoViewerDialog = null;
		privateShownDir = null;
		publicSelectedItemIndexsList = null;
		privateSelectedItemIndexsList = null;
		publicFilesAdapter = null;
		privateFilesAdapter = null;
		privateSelectedFilesList = null;
		
		// Closing the cursor here frees its resources, and a cursor that is already closed is
		// skipped.
		if(imageCursor != null && imageCursor.isClosed() == false){
			imageCursor.close();
		}
		imageCursor = null;
		context = null;
		
	}
}
