/*
 * Static helpers that turn Config's folder path strings into File objects, wrap file arrays in a
 * mutable list, report usable storage space, and decode a bitmap shrunk toward a requested size.
 * None keeps state; each reads Config or the platform afresh.
 */
package com.selmetix.galleryphotovault.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.selmetix.galleryphotovault.common.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * File and memory helpers of the hide, unhide and restore actions.
 */
public class Util {

	/**
	 * Copies into a new ArrayList, so callers can add and remove, which the fixed-size
	 * Arrays.asList view alone would not allow.
	 */
	public static ArrayList<File> toFileArrayList(File[] files) {
		return new ArrayList<File>(Arrays.asList(files));
	}

	public static File toPrivateFilePath(Config config) {
		return new File(config.privateFolderPath);
	}

	public static File toPrivateThumbnailFilePath(Config config) {
		return new File(config.privateThumbnailPath);
	}

	public static File toCachedDir(Config config) {
		return new File(config.cachedFolderPath);
	}

	/**
	 * Free bytes on the external storage, or -1 when it is not mounted.
	 */
	public static long sdcardFreeMemorySize() {
		// The -1 lets callers tell an unmounted card from a full one, which reports 0.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return -1;
		}
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	/**
	 * Free bytes on the phone's internal storage.
	 */
	public static long phoneFreeMemorySize() {
		return Environment.getDataDirectory().getUsableSpace();
	}

	/**
	 * Decodes the file at the largest power-of-two reduction that still covers reqWidth x
	 * reqHeight; null when the file doesn't decode.
	 */
	public static Bitmap decodeSampledBitmapFromFile(File file, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass fills only outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		options.inSampleSize = 1;
		// Doubles the sample size while the next halving still meets both bounds. Example:
		// 4000x3000 with 1000x700 requested: 2 (2000x1500), then 4 (1000x750), then 8 would give
		// 500, below 1000, so it stays at 4.
		while (options.outWidth / (options.inSampleSize * 2) >= reqWidth && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
			options.inSampleSize *= 2;
		}
		// Must be reset, or the second decode would again return only bounds and no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
}
