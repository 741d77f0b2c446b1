/*
 * Stand-in for the device's media store (the "media" content provider, which Robolectric doesn't
 * have). It indexes real image files: each scanned file gets a row (_ID, DATA); the app queries
 * the rows, deletes one by "_id=?", has files scanned through MediaScannerConnection (which sends
 * call("scan_file", path)), and reads a photo's thumbnail through openFile.
 */
package stubs.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.TreeMap;

public class MediaStoreProvider extends ContentProvider {
	/** DATA (the file's path) by _ID. */
	private final TreeMap<Long, String> images = new TreeMap<>();
	private long nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		// The query ignores selection and its arguments and sorts by _ID alone, descending only
		// for an order ending in DESC. The real media store filters and sorts as asked.
		Map<Long, String> rows = sortOrder != null && sortOrder.endsWith("DESC") ? images.descendingMap() : images;
		for (Map.Entry<Long, String> row : rows.entrySet()) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				values[i] = MediaStore.Images.Media._ID.equals(projection[i]) ? row.getKey() : row.getValue();
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	/** Deletes the row that selection "_id=?" names. */
	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		return images.remove(Long.parseLong(selectionArgs[0])) != null ? 1 : 0;
	}

	/** "scan_file": indexes the file at arg, or drops its row when it is gone. */
	@Override
	public synchronized Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		images.values().remove(arg);
		if ("scan_file".equals(method) && new File(arg).isFile()) {
			long id = nextId++;
			images.put(id, arg);
			out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
		}
		return out;
	}

	@Override
	public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path = images.get(ContentUris.parseId(uri));
		if (path == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Insert adds no row here and returns null, unlike the real media store.
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
