/*
 * Tests the push plug-in's public calls under Robolectric against a local HTTP server that queues
 * each request path, so the test can check what reaches the push server. Every test builds its own
 * Activity, and a server on a free port. tearDown unregisters from GCM because the plug-in keeps
 * the id in a static field. Helpers give the device Play services by installing a package of that
 * name, read the SharedPreferences named by GoogleCloudMessaging.PREFS, and poll Robolectric's log
 * for messages sent to Unity.
 */
package com.veldatro.plugins.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.amazon.device.messaging.ADM;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sun.net.httpserver.HttpServer;
import com.veldatro.plugins.utilities.Util;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class RGPushNotificationTest {

	private HttpServer server;
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
	private String url;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; the port actually bound is read back to build
		// the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			// Answers 200 with no body (length -1), so the plug-in's GET completes.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/push/";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// The plug-in keeps the id in a static field, which outlives the test.
		RGPushNotification.unregisterFromGCM(activity);
		server.stop(0);
	}

	@Test
	public void testPushStateIsOnByDefaultAndFollowsTheGame() {
		// Nothing is stored yet, so notifications read as enabled by default.
		assertTrue(RGPushNotification.isNotificationEnabled(activity));
		RGPushNotification.setPushNotificationState(activity, false);
		assertFalse(RGPushNotification.isNotificationEnabled(activity));
		RGPushNotification.setPushNotificationState(activity, true);
		assertTrue(RGPushNotification.isNotificationEnabled(activity));
	}

	@Test
	public void testBackgroundFlagIsStored() {
		// The background flag reads false until it is set.
		assertFalse(RGPushNotification.isAppInBackground(activity));
		RGPushNotification.setIsGameInBackground(activity, true);
		assertTrue(RGPushNotification.isAppInBackground(activity));
		RGPushNotification.setIsGameInBackground(activity, false);
		assertFalse(RGPushNotification.isAppInBackground(activity));
	}

	@Test
	public void testGcmRegistrationReachesPushServerAndUnity() throws Exception {
		// Without Play services nothing is registered: Unity gets an empty id and the server nothing.
		RGPushNotification.registerForGCM(activity, "sender42", "game7", url);
		waitForUnity("RGPluginManager.OnPushNotificationRegistration()");
		// Waits 300 ms to confirm that no request arrives.
		assertNull(requests.poll(300, TimeUnit.MILLISECONDS));

		installPlayServices(activity);
		RGPushNotification.registerForGCM(activity, "sender42", "game7", url);
		// The GET runs on its own thread, so the request is awaited for up to 10 s.
		String request = requests.poll(10, TimeUnit.SECONDS);
		String id = RGPushNotification.getRegistrationId();
		// The test expects the issued id to begin with the sender id and a dash.
		assertTrue(id.startsWith("sender42-"));
		// The app parameter comes first and carries the version name, 1.0 here; reg carries the
		// id, and gid the game id at the end.
		assertTrue(request, request.startsWith("/push/enterDetailsAndroid1.0.php?app=1.0&"));
		assertTrue(request, request.contains("&reg=" + id + "&"));
		assertTrue(request, request.endsWith("&gid=game7"));
		assertEquals("sender42", RGPushNotification.getApplicationId());
		waitForUnity("RGPluginManager.OnPushNotificationRegistration(" + id + ")");

		// The stored id is sent again without a new registration.
		RGPushNotification.registerForGCM(activity, "sender42", "game7", url);
		// The same id must be sent again.
		assertTrue(requests.poll(10, TimeUnit.SECONDS).contains("&reg=" + id + "&"));
		assertEquals(id, RGPushNotification.getRegistrationId());
		// The id must also match the one the GCM library stored under registration_id.
		assertEquals(id, gcmStandIn().getString("registration_id", null));
	}

	@Test
	public void testGcmUnregisterMakesTheServiceAndThePluginForgetTheId() throws Exception {
		// In a fresh process, before any registerForGCM.
		GoogleCloudMessaging.getInstance(activity).register("sender42");
		RGPushNotification.unregisterFromGCM(activity);
		// Unregistering must remove the id the library stored.
		assertFalse(gcmStandIn().contains("registration_id"));

		installPlayServices(activity);
		RGPushNotification.registerForGCM(activity, "sender42", "game7", url);
		assertNotNull(requests.poll(10, TimeUnit.SECONDS));
		String id = RGPushNotification.getRegistrationId();
		RGPushNotification.unregisterFromGCM(activity);
		RGPushNotification.registerForGCM(activity, "sender42", "game7", url);
		String request = requests.poll(10, TimeUnit.SECONDS);
		// After unregistering, the next registration must send a new id, not the old one.
		assertFalse(request, request.contains("&reg=" + id + "&"));
		assertTrue(request, request.contains("&reg=" + RGPushNotification.getRegistrationId() + "&"));
	}

	@Test
	public void testAdmRegistrationReachesPushServerAndUnityThroughADMManager() throws Exception {
		// The registration result is delivered through the main looper, so idling lets ADMManager
		// store the id and send it on.
		RGPushNotification.registerForADM(activity, "game9", url);
		shadowOf(Looper.getMainLooper()).idle();
		String id = new ADM(activity).getRegistrationId();
		String request = requests.poll(10, TimeUnit.SECONDS);
		assertTrue(request, request.contains("&reg=" + id + "&"));
		assertTrue(request, request.endsWith("&gid=game9"));
		// ADMManager keeps the id under rg_reg_id.
		assertEquals(id, Util.getStringFromPref(activity, "rg_reg_id"));
		waitForUnity("RGPluginManager.OnPushNotificationRegistration(" + id + ")");

		RGPushNotification.unregisterFromADM(activity);
		assertNull(new ADM(activity).getRegistrationId());
		// Unregistering must clear both the service's id and the stored copy.
		assertNull(Util.getStringFromPref(activity, "rg_reg_id"));
	}

	@Test
	public void testClearNotificationCancelsAll() {
		ShadowNotificationManager notifications = NotificationReceiversTest.postNotifications(activity, 2, 3);
		RGPushNotification.clearNotification(activity);
		// Both notifications, 2 and 3, must be gone.
		assertEquals(0, notifications.size());
	}

	/** The player's device has Google Play services. */
	public static void installPlayServices(Activity activity) {
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		// DeviceUtility.checkPlayServices only looks this package name up, so a bare PackageInfo
		// with just the name is enough.
		shadowOf(activity.getPackageManager()).installPackage(playServices);
	}

	private android.content.SharedPreferences gcmStandIn() {
		return activity.getSharedPreferences(GoogleCloudMessaging.PREFS, Context.MODE_PRIVATE);
	}

	static void waitForUnity(String message) throws InterruptedException {
		// Polls up to 200 × 25 ms = 5 s for a message logged under the Unity tag; the whole
		// message is compared, so the argument text must match exactly.
		for (int i = 0; i < 200; i++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
				if (message.equals(item.msg)) {
					return;
				}
			}
			Thread.sleep(25);
		}
		throw new AssertionError("Unity never got " + message);
	}
}
