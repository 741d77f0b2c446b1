/*
 * Passes each call unchanged to android.util.Log at info, debug or error level, with the tag and
 * message as given.
 */
package com.selmetix.galleryphotovault.common.util;

import android.util.Log;

/**
 * The one place every class logs through.
 */
public class Logger {

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
