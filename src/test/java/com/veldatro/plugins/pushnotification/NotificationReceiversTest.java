/*
 * Sends broadcasts straight to the receivers for tapped and dismissed notifications and checks
 * what each one leaves behind. A tap must store the payload in the file for its kind, tell Unity
 * and start the launch activity, and each stored payload can be read only once. A dismissal must
 * cancel the matching notification and clear the history for its kind. A payload that is not JSON
 * must change nothing.
 */
package com.veldatro.plugins.pushnotification;

import static com.veldatro.plugins.pushnotification.RGPushNotificationTest.waitForUnity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.veldatro.plugins.progressbar.ProgressBarActivity;
import com.veldatro.plugins.utilities.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiversTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void testTappedNotificationLeavesItsDataOnceTellsUnityAndBringsTheAppUp() throws Exception {
		String remote = "{\"title\":\"Hi\"}";
		// A payload with neither flag set is handled as a remote notification.
		tap(remote);
		// The two reads are evaluated in order, so the second finds the data already used up by
		// the first and must get null.
		assertReadOnce(remote, RGPushNotification.getDataForRemoteNotification(app),
				RGPushNotification.getDataForRemoteNotification(app));
		waitForUnity("RGPluginManager.OnRemoteNotificationOpened(" + remote + ")");
		Intent started = shadowOf(app).getNextStartedActivity();
		// The launch intent for this test app resolves to ProgressBarActivity.
		assertEquals(ProgressBarActivity.class.getName(), started.getComponent().getClassName());

		String local = "{\"isLocalNotification\":true}";
		tap(local);
		assertReadOnce(local, RGPushNotification.getDataForLocalNotification(app),
				RGPushNotification.getDataForLocalNotification(app));
		waitForUnity("RGPluginManager.OnLocalNotificationOpened(" + local + ")");

		// On the reward path Unity gets no payload, hence the empty argument list.
		tap("{\"isRewardNotification\":true}");
		assertReadOnce("{\"isRewardNotification\":true}", RGPushNotification.getDataForReward(app),
				RGPushNotification.getDataForReward(app));
		waitForUnity("RGPluginManager.OnRewardNotificationOpened()");
	}

	@Test
	public void testDismissedNotificationIsCancelledWithItsHistory() {
		// Ids 2, 3 and 5 are posted; remote dismissal is expected to cancel 2 and local dismissal
		// 3, which leaves only 5.
		ShadowNotificationManager notifications = postNotifications(app, 2, 3, 5);
		Util.putStringInSharedPref(app, RGNotificationBuilder.KEY_REMOTE_HISTORY, "remote");
		Util.putStringInSharedPref(app, RGNotificationBuilder.KEY_LOCAL_HISTORY, "local");
		// The remote dismissal must delete this stored remote data too.
		Util.serializeObject(app, new PushNotificationData(true, "{}"), "remote_notification_file.bin");

		dismiss("{\"title\":\"Hi\"}");
		assertNull(notifications.getNotification(2));
		assertNull(Util.getStringFromPref(app, RGNotificationBuilder.KEY_REMOTE_HISTORY));
		assertNull(RGPushNotification.getDataForRemoteNotification(app));
		assertNotNull(notifications.getNotification(3));
		assertEquals("local", Util.getStringFromPref(app, RGNotificationBuilder.KEY_LOCAL_HISTORY));

		dismiss("{\"isLocalNotification\":true}");
		assertNull(notifications.getNotification(3));
		assertNull(Util.getStringFromPref(app, RGNotificationBuilder.KEY_LOCAL_HISTORY));

		// This is not JSON, so nothing more is cancelled and only notification 5 remains.
		dismiss("not json");
		assertEquals(1, notifications.size());
	}

	private void tap(String payload) {
		// The receivers read the payload from the "message" extra; idling runs the broadcast on
		// the main looper before the assertions.
		app.sendBroadcast(new Intent(app, RemoteNotificationOpenedReceiver.class).putExtra("message", payload));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void dismiss(String payload) {
		app.sendBroadcast(new Intent(app, RemoteNotificationCancelReceiver.class).putExtra("message", payload));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertReadOnce(String payload, String first, String second) throws Exception {
		JSONObject data = new JSONObject(first);
		assertTrue(data.getBoolean("pushClicked"));
		assertEquals(payload, data.getString("pushData"));
		assertNull(second);
	}

	static ShadowNotificationManager postNotifications(Context context, int... ids) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// This builder needs a channel id; the same notification object is posted under each id.
		Notification notification = new Notification.Builder(context, "push")
				.setSmallIcon(android.R.drawable.ic_dialog_info).build();
		for (int id : ids) {
			manager.notify(id, notification);
		}
		return shadowOf(manager);
	}
}
