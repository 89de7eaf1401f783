package com.veldatro.plugins.pushnotification;

import android.content.Context;

import com.veldatro.plugins.utilities.Util;

/**
 * The stored history of the local and the remote notifications.
 */
public class RGNotificationBuilder implements KeyConstants {

	static final String KEY_LOCAL_HISTORY = "rg_local_noti_history";
	static final String KEY_REMOTE_HISTORY = "rg_remote_noti_history";

	public static void clearLocalNotiHistory(Context context) {
		// A null value removes the key.
		Util.putStringInSharedPref(context, KEY_LOCAL_HISTORY, null);
	}

	public static void clearRemoteNotiHistory(Context context) {
		Util.putStringInSharedPref(context, KEY_REMOTE_HISTORY, null);
	}
}
