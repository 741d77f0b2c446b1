package com.selmetix.galleryphotovault.actions;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.selmetix.galleryphotovault.GalleryPhotoVaultActivity;
import com.selmetix.galleryphotovault.common.Config;
import com.selmetix.galleryphotovault.common.GalleryPhoto;
import com.selmetix.galleryphotovault.common.SharedPreferencesController;
import com.selmetix.galleryphotovault.common.util.Constants;
import com.selmetix.galleryphotovault.common.util.Message;
import com.selmetix.galleryphotovault.common.util.Util;
import com.selmetix.galleryphotovault.dialogs.AppRaterDialog;
import com.selmetix.galleryphotovault.dialogs.BuyPremiumAppDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;

/**
 * Move public selected photo to private photo directory
 */

public class HideAction   extends AsyncTask<Object, Object, Object> implements Action  {

	Config config = null;
	
	// hold selected photos from public photos 
	ArrayList<GalleryPhoto> selectedOriginalPhotoFilesList = new ArrayList<GalleryPhoto>(5);
	
	
	/**
	 * Cleared when a copy fails or the task is cancelled mid-loop.
	 */
	boolean isProcessComplete = true;
	
	// Dialog
	ProgressDialog progressDialog = null;
	
	// 1. : Fail to hide photos
	// 2. : Photos can't be hidden
	// 3. : Copying a photo to the private directory, or its original to the cache, failed
	int error = 0;
	
	// It's true when AsyncTask was cancel  
	boolean taskCancel = false;
	
	// hold destination dir
	File destImageDir = null;
	
	// hold destination thumbnail dir
	File destThumbnailDir = null;
	
	// hold cached dir
	File cachedDir = null;
	
	/**
	 * Byte total of the selected files that exist on disk; used for both the free-space check and
	 * the free-tier quota.
	 */
	long movingFilesSize = 0;
	
	// It holds, how many files are hide, It's use only at the time of cancel the operation
	int movedFiles = 0;
	
	/**
	 * Constructor
	 * <br/>
	 * Initialize variables
	 * 
	 * @param config
	 */
	public HideAction(Config config) {
		this.config = config;
		
      	 destImageDir = Util.toPrivateFilePath(config);
      	 destThumbnailDir = Util.toPrivateThumbnailFilePath(config);
      	 cachedDir = Util.toCachedDir(config);
		
		if(config != null) {
			// With no selection the list stays empty and doInBackground returns at once.
			if(config.publicSelectedItemIndexsList == null || config.publicSelectedItemIndexsList.size() <= 0) {
				return;
			}
			else {
				Iterator<Integer> itr = config.publicSelectedItemIndexsList.iterator();
				while(itr.hasNext()) {
					GalleryPhoto obj = new GalleryPhoto();
					
					int position = itr.next();
					// Selection indexes are positions in the current imageCursor, so the cursor
					// must not be requeried between selecting and building this action.
					this.config.imageCursor.moveToPosition(position);
					int id = this.config.imageCursor.getInt(this.config.imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
					 
					obj.setId(id);
					
				    String fullPath = this.config.imageCursor.getString(this.config.imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
				    
				    File file = new File(fullPath);
				    
				    // Rows whose file is gone from disk are dropped and not counted in
				    // movingFilesSize.
				    if(file != null && file.exists()) {
				    	obj.setFile(file);
				    	obj.setFileName(file.getName());
				    	
				    	movingFilesSize = movingFilesSize + FileUtils.sizeOf(file);
				    	
						selectedOriginalPhotoFilesList.add(obj);
				    }
				}
			}
		}
		
		
	}
	
	
	/**
	 * Entry function to call Hide action 
	 */
	@Override
	public void doAction() {

		// Check whether user has already used 30 MB
		if(!config.isPremiumVersion) {
			// Stored as a decimal string: bytes already hidden by a non-premium user.
			long userAvailedBytes =  Long.parseLong(SharedPreferencesController.getInstance(config.context ).getValueFromShPreferences( 
					"USER_AVAILED_SIZE", "0"));
		
			// 31457280 = 30 × 1024 × 1024; e.g. 29 MB used plus a 2 MB selection opens the buy
			// dialog and hides nothing.
			if(31457280L <= (movingFilesSize + userAvailedBytes)) {
				BuyPremiumAppDialog buyPremiumAppDialog  = new BuyPremiumAppDialog();
				buyPremiumAppDialog.show((GalleryPhotoVaultActivity) config.context);
				return;
			}
		}
			
		/**
		 * 1. Check Sd Card/Phone memory is available or not
		 */
			File sdCardPath = Environment.getExternalStorageDirectory();
			if(sdCardPath != null) {
				String sdCard = sdCardPath.getAbsolutePath();
				
		    	// Whether the destination lies under external storage decides which volume's free
		    	// space is checked.
		    	if (destImageDir.getAbsolutePath().contains(sdCard)) {
		    		long sdCardMemory = Util.sdcardFreeMemorySize(); 
					
		    		// -1 means the card size could not be read; a free size equal to the need is
		    		// also rejected.
		    		if(sdCardMemory == -1 || sdCardMemory <= movingFilesSize) {
		    			Message.showToast(config.context, "SD card memory is less than actual required." );
						return;
					}
				}
		    	else {
					long phoneMemory = Util.phoneFreeMemorySize(); 
					
					if(phoneMemory <= movingFilesSize) {
						 Message.showToast(config.context, "Phone memory is less than actual required." );
							return;
					}
		    	}
			}
			else  {
				// Activate phone memory calculation
				long phoneMemory = Util.phoneFreeMemorySize(); 
				
				if(phoneMemory <= movingFilesSize) {
					 Message.showToast(config.context, "Phone memory is less than actual required." );
						return;
				}
			}
	    
	    // An AsyncTask can be executed only once, so each HideAction instance performs a single
	    // hide.
	    this.execute(null, null, null);
	}
	
	
	@Override
	protected Object doInBackground(Object... arg0) {
		
		if(config == null || selectedOriginalPhotoFilesList == null || selectedOriginalPhotoFilesList.size() <= 0) {
			return null;
		}
		else {
			
			for(int i=0; i < selectedOriginalPhotoFilesList.size(); i++) {
				
				GalleryPhoto photo = selectedOriginalPhotoFilesList.get(i);
				
				// A name already taken in private storage or among the backups, e.g. by a
				// same-named photo of another folder, gets a number in front, so that neither
				// photo overwrites the other.
				for(int copy = 1; new File(destImageDir, photo.getFileName()).exists() || new File(cachedDir, "." + photo.getFileName() + ".bak").exists(); copy++) {
					photo.setFileName(copy + "_" + photo.getFile().getName());
				}
				
				boolean isCreateThumbnail = true;
				
			 	File thumbnailFile = new File(config.privateThumbnailPath + "/" + photo.getFileName());
			 	if(thumbnailFile != null) {
					int originalImageId = photo.getId();
					
					 //Get thumbnail
					Bitmap bit = MediaStore.Images.Thumbnails.getThumbnail(
							config.context.getContentResolver(),
							originalImageId,
					        MediaStore.Images.Thumbnails.MINI_KIND,
					        null 
					        );

					
					try {
						OutputStream fOut = new FileOutputStream(thumbnailFile);
						try {
							// A photo with no thumbnail, such as a corrupt file, is not hidden.
							isCreateThumbnail = bit != null && bit.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
							fOut.flush();
						} finally {
							fOut.close();
						}
					} catch (FileNotFoundException e) {
						isCreateThumbnail = false;
		
						e.printStackTrace();
					} catch (IOException e) {
						isCreateThumbnail = false;
						e.printStackTrace();
					}
					
					// Recycling frees the pixel memory now rather than waiting for garbage
					// collection across many photos.
					if(bit != null) {
						if(!bit.isRecycled()) {
							bit.recycle();
						}
						bit = null;
					}
					
				}
				
				    // A photo is moved only after its thumbnail was written; otherwise the partial
				    // thumbnail is removed and the photo stays public.
				    if(isCreateThumbnail) {
				   
						File src = photo.getFile();
						if(src != null) {
		    	
					    File cachedFileName = null;
					    
							try {
								// Counted before the copy so the back-key handler already sees the
								// photo in flight; decremented again on failure.
								movedFiles++;
								
								// Copy first, then move the original into the cache, then delete
								// its MediaStore row; if the copy or the move throws, the original
								// is untouched and keeps its row.
								FileUtils.copyFile(src, new File(destImageDir, photo.getFileName()));
							
								// rename
								cachedFileName = new File(cachedDir, "." + photo.getFileName() + ".bak" );
								
								// The original keeps a dot-prefixed .bak name in cachedDir, e.g.
								// IMG_1.jpg becomes .IMG_1.jpg.bak; where a rename can't, as across
								// volumes, it is copied and deleted.
								FileUtils.moveFile(src, cachedFileName);
								
							    int id = photo.getId(); 
								ContentResolver cr = config.context.getContentResolver();
								// Deleting the row removes the photo from the public gallery
								// query.
								cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{Long.toString(id)} );
								
							
							} catch (IOException e) {
								if(thumbnailFile != null) {
									thumbnailFile.delete();
								}

								// Stops at the first failed copy or move; photos already handled stay
								// hidden.
								movedFiles--;
								isProcessComplete = false;
								//3. Fail to hide photo(s).
								error = 3;
								
								e.printStackTrace();
								return null;
							}
					   
					}
				    }
				    else {
				    	if(thumbnailFile != null && thumbnailFile.exists()) {
				    		thumbnailFile.delete();
				    	}
				   
				    }
				    
					// cancel(false) does not interrupt, so the current photo always finishes and
					// the loop stops here.
					if (isCancelled()) {
						isProcessComplete = false;
						 return null;
					 }
				}
		}
	
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		
		Context context = config.context;
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		
		
		if(error == 1) {
			//1. Fail to hide photo(s).
			Message.showToast(context, "Fail to hide photo(s)." );
		}
		else if(error == 2) {
			//2. Photo(s) can't be hidden.
			Message.showToast(context, "You can't hide photo(s)." );
		}
		else if(error == 3) {
			//3. Copying a photo failed
			Message.showToast(context, "Fail to hide photo(s)." );
		}
		
		
		progressDialog.dismiss();
		
		super.onPostExecute(result);
		
		
		
		// Quota, cursor and rating counter change only when no copy failed; a cancelled task gets
		// onCancelled instead of onPostExecute, so none of this runs then.
		if(error == 0) {
			// Store user size
			if(!config.isPremiumVersion) {
				long userAvailedBytes =  Long.parseLong(SharedPreferencesController.getInstance(config.context ).getValueFromShPreferences( 
						"USER_AVAILED_SIZE", "0"));
					
				userAvailedBytes = userAvailedBytes + movingFilesSize;
				// Keeps a negative stored value or a long overflow from being saved.
				if(userAvailedBytes < 0) {
					userAvailedBytes = 0;
				}
					
				SharedPreferencesController.getInstance(config.context).saveValueToShPreferences("USER_AVAILED_SIZE", "" + userAvailedBytes);
			}
			
			
			// Close image cursor, unmanaged first: the activity requeries the cursors it manages
			// when it restarts.
			((GalleryPhotoVaultActivity) config.context).stopManagingCursor(config.imageCursor);
			config.imageCursor.close();
			config.imageCursor = null;
			
			String[] imageColumns =	{
			        MediaStore.Images.Media._ID,
			        MediaStore.Images.Media.DATA
			        };
					
			// New query in _ID DESC order so later selection positions match the refreshed view.
			config.imageCursor  = ((GalleryPhotoVaultActivity) config.context).managedQuery (
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			        imageColumns,
			       null,
			       null,
			        MediaStore.Images.Media._ID + " DESC");
			
			// Refresh the open public dialog if there is one, else the main activity views.
			if(config.publicGalleryPhotoViewerDialog != null) {
				config.publicGalleryPhotoViewerDialog.refresh();		
			}
			else {
				((GalleryPhotoVaultActivity) config.context).updatePrivateAndPublicView();
			}
		
			// Increase moving action counter
    		
    		SharedPreferencesController sp = SharedPreferencesController.getInstance(config.context);
    		// Counts successful hide runs, not photos.
    		int moveActionCounter = Integer.parseInt(
    				sp.getValueFromShPreferences( 
    				"MOVE_ACTION_COUNTER", "0"));
    		
    		moveActionCounter++;
    		
    		sp.saveValueToShPreferences("MOVE_ACTION_COUNTER", "" + moveActionCounter);
    		
    		// Offer rating the app every 50 moves
    		if(moveActionCounter % Constants.SHOW_APP_RATER == 0) {
		  		AppRaterDialog appRaterDialog = new AppRaterDialog(config.context);
		  		appRaterDialog.show();
    		}
			
		}
		

	}
	
	
	@Override
	protected void onCancelled() {
		// Back cancels the task, so onPostExecute never runs; the cancel dialog is closed here.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onCancelled();
	}
	
	
	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(config.context, "", "Hiding selected photo(s)...");
		// The back key cancels the task instead of only closing the dialog.
		progressDialog.setOnKeyListener(new BackKeyHandler());
		
		super.onPreExecute();
	}
	
	
	private class BackKeyHandler implements DialogInterface.OnKeyListener  {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
            boolean consumed = false;
            // Only the back key is consumed; other keys go on to the dialog.
            if(keyCode == KeyEvent.KEYCODE_BACK) {
            	consumed = true;
            	//1. Cancel operation here
            	// Cancel the async task
            	HideAction.this.cancel(false);
            	
            	// Make is null
            	config.publicGalleryPhotoViewerDialog = null;
            	
            
            	taskCancel = true;
            	
            	// cancel the dialog
            	progressDialog.dismiss();
            	
            	// With no photo moved yet nothing needs unhiding; otherwise the user is told some
            	// photos may already be private.
            	if(movedFiles == 0) {
	            	
            		// 1. Now create a new progress dialog
	                progressDialog = ProgressDialog.show(config.context, "", 
	                		"Cancel operation...");
            	}
            	else {
        	    	
        	    	progressDialog = ProgressDialog.show(config.context, "",
            		"Cancel operation...");
        	    	
        	    	progressDialog.setTitle("Cancel operation");
        	    	progressDialog.setMessage("It might be possible, few photos are hide. To unhide these photos, check private photos.");
                	
            		
            	}
        	
            }
            return consumed; 
        }
	}

}
