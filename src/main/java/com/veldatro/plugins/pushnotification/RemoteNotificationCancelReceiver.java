/*
 * Takes the push payload from the broadcast and cancels the matching local or remote notification,
 * clearing its history as well.
 */
package com.veldatro.plugins.pushnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RemoteNotificationCancelReceiver extends BroadcastReceiver implements KeyConstants{

	
	@Override
	public void onReceive(Context context, Intent intent) {
		String pushPayload = intent.getStringExtra(RGPushNotification.EXTRA_MESSAGE);
		RGPushNotification.clearNotifications(context, pushPayload, true);
		System.out.println("Called delete Receiver");
	}

}
