/*
 * Builds a view intent for a file, taking the MIME type from its extension, and starts whichever
 * activity the system matches; when none matches it logs the error and shows a toast. One instance
 * is kept for the process.
 */
package com.selmetix.galleryphotovault.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Opens a file in the app that the system picks for its type.
 */
public class OpenFileActionHandler {

	private static final String TAG = "OpenFileActionHandler";
	private static OpenFileActionHandler openFileActionHandler = null;
	private Context context = null;

	private OpenFileActionHandler(Context context) {
		this.context = context;
	}

	/**
	 * Lazy and unsynchronized; the context passed on later calls is ignored, so every open uses
	 * the first caller's context.
	 */
	public static OpenFileActionHandler getInstance(Context context) {
		if (openFileActionHandler == null) {
			openFileActionHandler = new OpenFileActionHandler(context);
		}
		return openFileActionHandler;
	}

	public void openFileWithDefaultApp(File file) {
		// Lower-cased before lookup, so an upper-case extension such as JPG finds the same type as
		// jpg.
		String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase();
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mimeType == null ? "*/*" : mimeType);
		// Required when starting an activity from a context that is not an Activity, which the
		// kept context may be.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Logger.e(TAG, ex.toString());
			Message.showToast(context, "No application found to open " + file.getName());
		}
	}
}
