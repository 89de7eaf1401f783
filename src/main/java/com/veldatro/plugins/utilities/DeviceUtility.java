/*
 * Answers questions about the device and this app by asking the package manager and the secure
 * settings: whether Google Play services are installed, whether the ADM class loads, the app's
 * version name and code, and the Android id. Both version lookups go through getPackageInfo, which
 * turns a lookup failure into null, so callers get null or 0 instead of an exception.
 */
package com.veldatro.plugins.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Facts about the device and this app that the push registration reports.
 */
public final class DeviceUtility implements RGDebugTags {

	private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	/**
	 * True when Google Play services are installed.
	 */
	public static boolean checkPlayServices(Context context) {
		try {
			// Presence is decided only by whether this lookup throws; the returned info is not
			// used.
			context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * True when the Amazon Device Messaging library can be loaded.
	 */
	public static boolean isADMAvailable() {
		try {
			// Loading by name means a missing ADM library shows up as a caught
			// ClassNotFoundException rather than a failure at class load.
			Class.forName("com.amazon.device.messaging.ADM");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? null : info.versionName;
	}

	@SuppressWarnings("deprecation")
	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Gives 0 when the package info could not be read.
		return info == null ? 0 : info.versionCode;
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			RGPluginsLog.e(e);
			return null;
		}
	}
}
