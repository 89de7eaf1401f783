/*
 * Stand-in for Amazon Device Messaging, which Fire devices supply. It holds only what the plug-in
 * calls. It keeps its id in the app's preferences file "adm_stand_in", and like the service it
 * answers startRegister later, in a broadcast to the app's own package carrying the new id.
 */
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class ADM {

	public static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String PREFS = "adm_stand_in";

	private final Context context;
	private final SharedPreferences prefs;

	public ADM(Context context) {
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public String getRegistrationId() {
		return prefs.getString(EXTRA_REGISTRATION_ID, null);
	}

	public void startRegister() {
		String id = "amzn1.adm-registration." + UUID.randomUUID().toString().replace("-", "");
		prefs.edit().putString(EXTRA_REGISTRATION_ID, id).commit();
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, id);
		context.sendBroadcast(intent);
	}

	public void startUnregister() {
		prefs.edit().remove(EXTRA_REGISTRATION_ID).commit();
	}
}
