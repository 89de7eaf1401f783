package com.veldatro.plugins.utilities;

import android.util.Log;

/**
 * Plug-in logs. d and e write only while the logging switch is on (Util.isLoggerEnabled);
 * importantLog always writes.
 */
public final class RGPluginsLog implements RGDebugTags {

	private static final String TAG = "RG_Plugins_Nat: ";

	/**
	 * The switch, read once. Package-private so that the tests can make it read again.
	 */
	static Boolean loggerEnabled = null;

	private static boolean isLoggerEnabled() {
		if (loggerEnabled == null) {
			// Reading the switch logs through d when the file is missing; those calls see off.
			loggerEnabled = false;
			loggerEnabled = Util.isLoggerEnabled();
		}
		return loggerEnabled;
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (isLoggerEnabled()) {
			Log.d(tag, msg);
		}
	}

	public static void e(Exception exception) {
		if (isLoggerEnabled()) {
			Log.e(TAG, String.valueOf(exception.getMessage()), exception);
		}
	}

	public static void importantLog(String tag, String msg) {
		Log.i(tag, msg);
	}
}
