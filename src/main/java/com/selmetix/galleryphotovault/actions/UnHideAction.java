/*
 * Moves selected private photos out to the public Pictures directory and has the media scanner
 * index them so the gallery can show them. The constructor keeps the selected files that still
 * exist and sums the sizes of the same-named files in the private folder. doAction fills in the
 * destination and cache folders, checks the free-version counter, SD card space and that Pictures
 * exists, and then runs the task. The background loop moves each file, deletes its selected entry
 * and its cached backup, and records the new path. After completion or cancellation, a
 * MediaScannerWrapper scans those paths, and its last callback refreshes the views and closes the
 * dialog.
 */
package com.selmetix.galleryphotovault.actions;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;

import com.selmetix.galleryphotovault.GalleryPhotoVaultActivity;
import com.selmetix.galleryphotovault.common.Config;
import com.selmetix.galleryphotovault.common.SharedPreferencesController;
import com.selmetix.galleryphotovault.common.util.Message;
import com.selmetix.galleryphotovault.common.util.Util;
import com.selmetix.galleryphotovault.dialogs.BuyPremiumAppDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class UnHideAction extends AsyncTask<Object, Object, Object> implements
		Action {

	Config config = null;
	ArrayList<File> selectedPrivatePhotoFilesList = new ArrayList<File>(5);
	boolean isProcessComplete = true;

	ProgressDialog progressDialog = null;
	int error = 0;
	boolean taskCancel = false;
	File destImageDir = null;
	long movingFilesSize = 0;
	MediaScannerWrapper mediaScannerWrapper = null;
	/**
	 * Destination paths of the files moved so far. Both onPostExecute and onCancelled hand this
	 * list to the media scanner.
	 */
	ArrayList<File> movedFiles = new ArrayList<File>();
	File cachedDir = null;

	public UnHideAction(Config config) {

		this.config = config;

		if (config != null && config.privateSelectedFilesList != null
				&& config.privateSelectedFilesList.size() > 0) {
			for (int i = 0; i < config.privateSelectedFilesList.size(); i++) {
				File file = config.privateSelectedFilesList.get(i);
				// Only files that still exist are selected; the private photo of the same name, which
				// is the file moved, is counted toward movingFilesSize.
				if (file != null && file.exists()) {
					movingFilesSize = movingFilesSize + new File(config.privateFolderPath, file.getName()).length();
					selectedPrivatePhotoFilesList.add(file);
				}

			}
		}
	}

	/**
	 * The back key calls cancel(false) and sets taskCancel, which the loop checks after each file,
	 * so the file being moved always finishes. The progress dialog is then swapped for a cancel
	 * notice.
	 */
	private class BackKeyHandler implements DialogInterface.OnKeyListener {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				cancel(false);
				config.publicGalleryPhotoViewerDialog = null;
				taskCancel = true;
				progressDialog.dismiss();
				progressDialog = ProgressDialog.show(config.context, "",
						"Cancel operation...");
				return true;
			} else {
				return false;
			}
		}

	}

	@Override
	public void doAction() {
		// The destination and cache folders are set here rather than in the constructor, so
		// doInBackground relies on doAction having run first.
		destImageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		cachedDir = Util.toCachedDir(config);
		if (!config.isPremiumVersion) {
			long userAvailedSize = Long.parseLong(SharedPreferencesController
					.getInstance(config.context).getValueFromShPreferences(
							"USER_AVAILED_SIZE", "0"));
			// The same free-version check as the restore action: if the stored counter plus this
			// batch reaches the fixed limit, the premium dialog is shown instead.
			if (31457280L <= userAvailedSize + movingFilesSize) {
				BuyPremiumAppDialog buyPremiumAppDialog = new BuyPremiumAppDialog();
				buyPremiumAppDialog.show((GalleryPhotoVaultActivity) config.context);
				return;

			}
		}
		File mSdCard = Environment.getExternalStorageDirectory();
		// Free space must be strictly greater than the batch, and -1 is rejected. Pictures must
		// already exist, since it is never created here and the move below is told not to create
		// it.
		if (mSdCard != null && mSdCard.exists()) {
			long sdCardAvailableSize = Util.sdcardFreeMemorySize();
			if (sdCardAvailableSize != -1
					&& sdCardAvailableSize > movingFilesSize) {
				if (destImageDir != null && destImageDir.exists()) {
					execute(null, null, null);
				} else {
					Message.showToast(config.context,
							destImageDir.getAbsolutePath()
									+ " directory does not exists");

				}
			} else {
				Message.showToast(config.context,
						"SD card memory is less than actual required.");
			}

		} else {
			Message.showToast(config.context, "SD card not available.");
		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		if (config != null && selectedPrivatePhotoFilesList != null
				&& selectedPrivatePhotoFilesList.size() > 0) {

			File file = null;
			File tempPrivateFilePhoto = null;
			for (int i = 0; i < selectedPrivatePhotoFilesList.size(); i++) {
				file = selectedPrivatePhotoFilesList.get(i);
				try {
					// The file moved is the one under config.privateFolderPath with the selected
					// file's name, not the selected File object itself.
					tempPrivateFilePhoto = new File(config.privateFolderPath
							+ "/" + file.getName());

					if (file != null) {
						// With createDestDir false, the move throws IOException when Pictures is
						// missing or the move fails. The catch then ends the batch with error 3
						// and leaves the earlier files moved.
						FileUtils.moveFileToDirectory(tempPrivateFilePhoto,
								destImageDir, false);
					}

					if (file != null && file.exists()) {
						// The selected entry is deleted once the same-named file under
						// config.privateFolderPath has moved, so a photo whose move fails, e.g.
						// to a name that Pictures already has, stays listed as private.
						file.delete();

					}
					// Backups are named "." + name + ".bak", so a.jpg has .a.jpg.bak. Deleting it
					// means a later restore no longer finds this photo.
					File cachedFile = new File(cachedDir, "." + file.getName()+".bak");
					if(cachedFile!=null && cachedFile.exists()){
						cachedFile.delete();
					}
					
					movedFiles.add(new File(destImageDir, tempPrivateFilePhoto
							.getName()));

				} catch (IOException e) {
					isProcessComplete = false;
					error = 3;
					e.printStackTrace();
					return null;
				}

				// taskCancel is set by the back key on the UI thread and is read here only after
				// the current file has finished.
				if (taskCancel) {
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
			Message.showToast(config.context, "Fail to unhide photo(s).");
		} else if (error == 2) {
			Message.showToast(
					config.context,
					"You can't unhide private photos to read only directory. Please choose another public directory.");
		} else if (error == 3) {

			Message.showToast(config.context, "Fail to unhide photo(s).");
		}

		super.onPostExecute(result);
		// The scan runs even after error 3, so files moved before the failure still reach the
		// gallery.
		if (movedFiles.size() > 0) {
			mediaScannerWrapper = new MediaScannerWrapper(config.context,
					movedFiles);
			mediaScannerWrapper.scan();
		}

		if (error == 0) {
			if (!config.isPremiumVersion) {
				// update availed size on shared preferences
				long userAvailedSize = Long
						.parseLong(SharedPreferencesController.getInstance(
								config.context).getValueFromShPreferences(
								"USER_AVAILED_SIZE", "0"));
				// Unhiding frees usage. For example, 100 stored minus a 150-byte batch gives -50,
				// which is clamped to 0 before it is saved.
				userAvailedSize = userAvailedSize - movingFilesSize;
				if (userAvailedSize < 0) {
					userAvailedSize = 0;
				}

				SharedPreferencesController.getInstance(config.context)
						.saveValueToShPreferences("USER_AVAILED_SIZE",
								userAvailedSize + "");
			}

		}

	}

	@Override
	protected void onCancelled() {
		// Back cancels the task, so onPostExecute never runs: the files moved so far are still
		// scanned, and the last scan refreshes the views and closes the cancel dialog.
		if (movedFiles.size() > 0) {
			mediaScannerWrapper = new MediaScannerWrapper(config.context,
					movedFiles);
			mediaScannerWrapper.scan();
		} else if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(config.context, "",
				"Unhiding selected photo(s)...");
		progressDialog.setOnKeyListener(new BackKeyHandler());
		super.onPreExecute();
	}

	/**
	 * Connects to the media scanner, asks it to scan every moved file, and counts the completion
	 * callbacks to know when the whole list is done.
	 */
	private class MediaScannerWrapper implements
			MediaScannerConnection.MediaScannerConnectionClient {
		private MediaScannerConnection mConnection;
		private ArrayList<File> files = null;
		int noOfScannedFiles = 0;

		public MediaScannerWrapper(Context ctx, ArrayList<File> files) {
			this.files = files;
			mConnection = new MediaScannerConnection(ctx, this);
			noOfScannedFiles = 0;
		}

		// do the scanning
		public void scan() {
			if (files != null && files.size() > 0) {
				// config.scanStartValue is set to 1 here and to 2 when the scanner disconnects
				// after the last file.
				config.scanStartValue = 1;
				mConnection.connect();
			}

		}

		// start the scan when scanner is ready
		public void onMediaScannerConnected() {
			for (int i = 0; i < files.size(); i++) {
				File file = files.get(i);
				// The mime type comes from the extension of the file's URI, so photo.jpg maps to
				// image/jpeg; an unknown extension passes null.
				String extension = MimeTypeMap.getFileExtensionFromUrl(Uri
						.fromFile(file.getAbsoluteFile()).toString());
				String mimetype = MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(extension);
				mConnection.scanFile(file.getAbsolutePath(), mimetype);
			}
		}

		public void onScanCompleted(String path, Uri uri) {
			noOfScannedFiles++;
			// onScanCompleted fires once per file; the scanner is disconnected and the views refresh
			// only after the last callback, posted to the UI thread because scanner callbacks arrive
			// on another thread.
			if (noOfScannedFiles == files.size()) {
				if (mConnection != null && mConnection.isConnected()) {
					mConnection.disconnect();
					config.scanStartValue = 2;
				}
				mConnection = null;
				((GalleryPhotoVaultActivity) config.context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (config.privateGalleryPhotoViewerDialog != null) {
							config.privateGalleryPhotoViewerDialog.refresh();
						} else {
							((GalleryPhotoVaultActivity) config.context).updatePrivateAndPublicView();
						}
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				});
			}
		}
	}

}
