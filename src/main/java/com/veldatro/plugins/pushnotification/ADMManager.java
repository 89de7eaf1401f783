package com.veldatro.plugins.pushnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.device.messaging.ADM;
import com.veldatro.plugins.utilities.Util;

/**
 * Takes the id that ADM hands the app after startRegister, keeps it under "rg_reg_id" and sends it
 * on the way a GCM id goes: to the push server and to Unity.
 */
public class ADMManager extends BroadcastReceiver implements KeyConstants {

	@Override
	public void onReceive(Context context, Intent intent) {
		String regId = intent.getStringExtra(ADM.EXTRA_REGISTRATION_ID);
		Util.putStringInSharedPref(context, "rg_reg_id", regId);
		sendRegIdToRelianceServer(context, regId);
	}

	public static void sendRegIdToRelianceServer(Context context, String regId) {
		PushNotificationListener listener = new RGPushNotification();
		listener.onRegistrationReceived(context, regId);
	}
}
