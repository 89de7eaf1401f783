/*
 * Stand-in for the GCM service, which Google Play services supply on a device. It holds only what
 * the plug-in calls. The id it hands out is kept in the app's own preferences file "gcm_stand_in",
 * as the service would keep it on the device, until unregister forgets it.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String PREFS = "gcm_stand_in";
	private static final String KEY_ID = "registration_id";

	private final SharedPreferences prefs;

	private GoogleCloudMessaging(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
			throw new IOException("INVALID_SENDER");
		}
		String id = senderIds[0] + "-" + UUID.randomUUID().toString().replace("-", "");
		prefs.edit().putString(KEY_ID, id).commit();
		return id;
	}

	public void unregister() throws IOException {
		prefs.edit().remove(KEY_ID).commit();
	}
}
