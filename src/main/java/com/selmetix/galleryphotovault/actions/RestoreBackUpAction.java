/*
 * Restores photos from the hidden backup cache into the private photo folder and builds a
 * thumbnail for each one. The constructor lists the cache once, keeps only the backups whose
 * private photo is missing, and sums their sizes. doAction then checks a free-version usage
 * counter kept in shared preferences, and the free space where the private folder lives, before it
 * runs the task. In the background each backup gets a JPEG thumbnail and is then copied under its
 * name with the leading dot and the .bak suffix removed. When no error is recorded, onPostExecute
 * raises the usage counter, requeries the media cursor and refreshes the view.
 */
package com.selmetix.galleryphotovault.actions;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.selmetix.galleryphotovault.GalleryPhotoVaultActivity;
import com.selmetix.galleryphotovault.common.Config;
import com.selmetix.galleryphotovault.common.SharedPreferencesController;
import com.selmetix.galleryphotovault.common.util.Message;
import com.selmetix.galleryphotovault.common.util.Util;
import com.selmetix.galleryphotovault.dialogs.BuyPremiumAppDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class RestoreBackUpAction extends AsyncTask<Object, Object, Object> implements
		Action {

	Config config = null;
	ArrayList<File> selectedOriginalPhotoFilesList = new ArrayList<File>(5);
	boolean isProcessComplete = true;

	ProgressDialog progressDialog = null;
	int error = 0;
	boolean taskCancel = false;
	File destImageDir = null;
	File destThumbnailDir = null;
	File cachedDir = null;

	long movingFilesSize = 0;

	/**
	 * Count of files handled so far. It goes up before each copy and down when a copy throws, and
	 * the back-key handler reads it to choose its cancel message.
	 */
	int movedFiles = 0;

	File[] cachedFiles = null;

	public RestoreBackUpAction(Config config) {

		this.config = config;

		destImageDir = Util.toPrivateFilePath(config);
		destThumbnailDir = Util.toPrivateThumbnailFilePath(config);
		cachedDir = Util.toCachedDir(config);
		File file = null;
		if (config != null) {
			cachedFiles = cachedDir.listFiles();
			// listFiles gives null when the cache folder is missing, e.g. removed; nothing is
			// selected then.
			for (int i = 0; cachedFiles != null && i < cachedFiles.length; i++) {
				file = cachedFiles[i];
				String fileName = file.getName();
				// cached backups are named "." + name + ".bak"
				fileName = fileName.substring(1, fileName.length() - 4);
				// For example, a backup named .a.jpg.bak gives a.jpg. If a.jpg is already in the
				// private folder, the backup is skipped and its size is not counted.
				File privateFile = new File(destImageDir, fileName);
				if (privateFile != null && !privateFile.exists()) {
					movingFilesSize = movingFilesSize + FileUtils.sizeOf(file);
					selectedOriginalPhotoFilesList.add(file);
				}
			}
		}
	}

	/**
	 * On the back key, cancel(false) marks the task cancelled without interrupting it, so the file
	 * in progress still finishes. The progress dialog is then swapped for a cancel notice, which
	 * onCancelled later closes.
	 */
	private class BackKeyHandler implements DialogInterface.OnKeyListener {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				cancel(false);
				config.publicGalleryPhotoViewerDialog = null;
				taskCancel = true;
				progressDialog.dismiss();
				// When no file has been counted yet, the plain notice is enough; otherwise the
				// notice warns that some photos may already be in the private folder.
				if (movedFiles == 0) {
					progressDialog = ProgressDialog.show(config.context, "",
							"Cancel operation...");
				} else {
					progressDialog = ProgressDialog.show(config.context, "",
							"Cancel operation...");
					progressDialog.setTitle("Cancel operation");
					progressDialog
							.setMessage("It might be possible, few photos are restored. To check these photos, check private photos.");
				}
				return true;
			} else {
				return false;
			}
		}

	}

	@Override
	public void doAction() {
		if (!config.isPremiumVersion) {
			long userAvailedSize = Long.parseLong(SharedPreferencesController
					.getInstance(config.context).getValueFromShPreferences(
							"USER_AVAILED_SIZE", "0"));
			// Free version only: the stored counter plus this batch must stay below the fixed
			// limit. Reaching the limit exactly also shows the premium dialog, and nothing is
			// restored.
			if (31457280L <= userAvailedSize + movingFilesSize) {
				BuyPremiumAppDialog buyPremiumAppDialog = new BuyPremiumAppDialog();
				buyPremiumAppDialog.show((GalleryPhotoVaultActivity) config.context);
				return;

			}
		}
		File mSdCard = Environment.getExternalStorageDirectory();
		if (mSdCard != null) {
			String path = mSdCard.getAbsolutePath();
			// The private folder counts as being on the SD card when its absolute path contains
			// the external storage path. In that case, a free-space result of -1, or free space
			// not larger than the batch, stops the restore.
			if (destImageDir.getAbsolutePath().contains(path)) {
				long sdCardAvailableSize = Util.sdcardFreeMemorySize();
				if (sdCardAvailableSize == -1
						|| sdCardAvailableSize <= movingFilesSize) {
					Message.showToast(config.context,
							"SD card memory is less than actual required.");
					return;
				}
			} else {
				long phoneAvailableSize = Util.phoneFreeMemorySize();
				if (phoneAvailableSize <= movingFilesSize) {
					Message.showToast(config.context,
							"Phone memory is less than actual required.");
					return;
				}
			}

		} else {
			long phoneAvailableSize = Util.phoneFreeMemorySize();
			if (phoneAvailableSize <= movingFilesSize) {
				Message.showToast(config.context,
						"Phone memory is less than actual required.");
				return;
			}
		}

		// The empty-selection message appears only after the space checks have passed. execute
		// runs onPreExecute on this thread and doInBackground on a worker, and a task instance can
		// be executed only once.
		if (selectedOriginalPhotoFilesList != null
				&& selectedOriginalPhotoFilesList.size() == 0) {
			Message.showToast(config.context,
					"No photo(s) available as backup or photos are alreday restored.");
			return;
		} else {
			execute(null, null, null);
		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		boolean isThumbnailCreated = true;
		if (config != null && selectedOriginalPhotoFilesList != null
				&& selectedOriginalPhotoFilesList.size() > 0) {

			File file = null;
			Bitmap bitmap = null;
			for (int i = 0; i < selectedOriginalPhotoFilesList.size(); i++) {
				file = selectedOriginalPhotoFilesList.get(i);
				try {
					// The file is decoded with 256 by 256 as the requested size. When decoding
					// returns null, the file is skipped entirely: no thumbnail, no copy, and no
					// change to movedFiles.
					bitmap = Util.decodeSampledBitmapFromFile(file, 256, 256);
					if (bitmap != null) {
						File destThumbnailFile = null;
						isThumbnailCreated = true;
						String fileName = file.getName();
						fileName = fileName.substring(1, fileName.length() - 4);
						try {
							destThumbnailFile = new File(destThumbnailDir,
									fileName);
							OutputStream fOut = new FileOutputStream(
									destThumbnailFile);
							try {
								bitmap.compress(Bitmap.CompressFormat.JPEG, 90,
										fOut);
								fOut.flush();
							} finally {
								fOut.close();
							}

						} catch (FileNotFoundException e) {
							isThumbnailCreated = false;
							e.printStackTrace();
						} catch (IOException e) {
							isThumbnailCreated = false;
							e.printStackTrace();
						}
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
							bitmap = null;
						}
						movedFiles++;
						// The photo is copied only after its thumbnail was written. A failed
						// thumbnail is deleted and that photo skipped while the loop goes on, but
						// a failed copy throws into the outer catch and ends the batch.
						if (isThumbnailCreated) {
							FileUtils.copyFile(file, new File(destImageDir,
									fileName));

						} else {
							if (destThumbnailFile != null
									&& destThumbnailFile.exists()) {
								destThumbnailFile.delete();
							}
						}

					}

				} catch (IOException e) {
					// The copy failed: its thumbnail goes too, so none is left without its photo.
					String fileName = file.getName();
					new File(destThumbnailDir, fileName.substring(1, fileName.length() - 4)).delete();
					movedFiles--;
					isProcessComplete = false;
					// Error 3 makes onPostExecute show the failure toast and skip the counter and
					// view update. Photos restored before this one stay restored.
					error = 3;
					e.printStackTrace();
					return null;
				}

				// cancel(false) does not interrupt, so the current file always finishes and the
				// loop stops here.
				if (isCancelled()) {
					isProcessComplete = false;
					return null;
				}
			}
			return null;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (error == 1) {

			Message.showToast(config.context, "Fail to restore photo(s).");
		} else if (error == 2) {
			Message.showToast(config.context, "You can't restore photo(s).");
		} else if (error == 3) {

			Message.showToast(config.context, "Fail to restore photo(s).");
		}

		progressDialog.dismiss();
		super.onPostExecute(result);

		// Only error 0 updates the counter and the views, so a batch stopped by a copy failure
		// leaves the counter as it was.
		if (error == 0) {
			if (!config.isPremiumVersion) {
				// update availed size on shared preferences
				long userAvailedSize = Long
						.parseLong(SharedPreferencesController.getInstance(
								config.context).getValueFromShPreferences(
								"USER_AVAILED_SIZE", "0"));
				// Restoring adds the batch size to the counter that the check in doAction reads.
				// For example, 1000 stored plus 500 restored saves 1500, written back as a decimal
				// string.
				userAvailedSize = userAvailedSize + movingFilesSize;
				if (userAvailedSize < 0) {
					userAvailedSize = 0;
				}

				SharedPreferencesController.getInstance(config.context)
						.saveValueToShPreferences("USER_AVAILED_SIZE",
								userAvailedSize + "");
			}
			String[] projection = { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA };
			// The gallery cursor is closed and requeried newest first by _ID so the public view
			// reflects the change. It is unmanaged first: the activity requeries the cursors it
			// manages when it restarts.
			((GalleryPhotoVaultActivity) config.context).stopManagingCursor(config.imageCursor);
			config.imageCursor.close();
			config.imageCursor = null;
			// Get the cursor
			config.imageCursor = ((GalleryPhotoVaultActivity) config.context)
					.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, null, null, MediaStore.Images.Media._ID
									+ " DESC");
			if (config.publicGalleryPhotoViewerDialog != null) {
				config.publicGalleryPhotoViewerDialog.refresh();
			} else {
				((GalleryPhotoVaultActivity) config.context)
						.updatePrivateAndPublicView();
			}

		}

	}

	@Override
	protected void onCancelled() {
		// Back cancels the task, so onPostExecute never runs; the cancel dialog is closed here.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {

		// Runs on the UI thread before doInBackground; the key listener lets the back key cancel
		// the task.
		progressDialog = ProgressDialog.show(config.context, "",
				"Restoring backup photo(s)...");
		progressDialog.setOnKeyListener(new BackKeyHandler());
		super.onPreExecute();
	}

}
