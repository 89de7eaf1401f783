package com.veldatro.plugins.pushnotification;

import android.content.Context;
import android.content.Intent;

import com.veldatro.plugins.utilities.Util;

import org.json.JSONObject;

/**
 * Handles a tapped notification: keeps its payload for the game, tells Unity and brings the app
 * up.
 */
public class NotificationOpenedManager implements KeyConstants {

	public static void onOpen(Context context, Intent intent) {
		String payload = intent.getStringExtra(RGPushNotification.EXTRA_MESSAGE);
		JSONObject json = Util.getJsonObject(payload);
		if (json == null) {
			RGPushNotification.showErrorLog("Opened notification has no JSON payload: " + payload);
			return;
		}
		// This deletes the stored remote data, so it runs before the new data is stored.
		RGPushNotification.clearNotifications(context, payload, true);
		PushNotificationData data = new PushNotificationData(true, payload);
		if (Util.getBooleanFromJson(json, "isRewardNotification")) {
			Util.serializeObject(context, data, "file_.bin");
			RGUnityController.sendRewardDataToUnity(context);
		} else if (Util.getBooleanFromJson(json, "isLocalNotification")) {
			Util.serializeObject(context, data, "local_notification_file.bin");
			RGUnityController.onLocalNotificationOpened(payload);
		} else {
			Util.serializeObject(context, data, "remote_notification_file.bin");
			RGUnityController.onRemoteNotificationOpened(payload);
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		}
	}
}
