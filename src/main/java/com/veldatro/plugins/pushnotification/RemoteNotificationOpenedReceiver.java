/*
 * Passes every broadcast it receives, with its context and intent, to
 * NotificationOpenedManager.onOpen.
 */
package com.veldatro.plugins.pushnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RemoteNotificationOpenedReceiver extends BroadcastReceiver  implements KeyConstants {
	

	@Override
	public void onReceive(Context context, Intent intent) {
				NotificationOpenedManager.onOpen(context,intent);
	}

	
}
