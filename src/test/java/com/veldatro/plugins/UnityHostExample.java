/*
 * Drives the plug-in from start to finish the way a host game would. It registers for GCM against
 * the push server URL taken from the push.url property, polls for the registration id and prints
 * what the push server answered, as logged under the network tag. It then shows and destroys the
 * scooter progress bar. Last, it prints every message logged under the Unity player's tag, which
 * is where calls into Unity appear here.
 */
package com.veldatro.plugins;

import static com.veldatro.plugins.progressbar.ProgressBarTest.png;
import static com.veldatro.plugins.pushnotification.RGPushNotificationTest.installPlayServices;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.veldatro.plugins.progressbar.hoteltran2.RGProgressBar;
import com.veldatro.plugins.pushnotification.RGPushNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the Unity player's part, not a test: starts an Activity under Robolectric and calls the
 * plug-in as a game's C# does. Start a push server first, then:
 * mvn -B test -Dtest=UnityHostExample [-Dpush.url=http://127.0.0.1:8000/]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityHostExample {

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Without a package of this name, registration never reaches the server, as
		// RGPushNotificationTest checks.
		installPlayServices(activity);

		String url = System.getProperty("push.url", "http://127.0.0.1:8000/");
		System.out.println("registerForGCM(" + url + ") -> "
				+ RGPushNotification.registerForGCM(activity, "123456789", "42", url));
		// Waits up to 100 × 50 ms = 5 s for the id, since registration finishes off this thread.
		for (int i = 0; i < 100 && RGPushNotification.getRegistrationId() == null; i++) {
			Thread.sleep(50);
		}
		System.out.println("getRegistrationId() -> " + RGPushNotification.getRegistrationId());
		// The GET to the push server runs on a thread of its own, so this pause gives it time to
		// log a response code or a failure.
		Thread.sleep(2000);
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RG_Network_Nat: ")) {
			System.out.println("push server: " + item.msg);
		}

		RGProgressBar.show(activity, png(Color.DKGRAY), png(Color.YELLOW));
		System.out.println("RGProgressBar.show -> " + RGProgressBar.progressBarView);
		RGProgressBar.destroy(activity);
		// Runs the work queued on the main looper, so the removal is done before the line below
		// reports it.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("RGProgressBar.destroy -> bar removed");

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			System.out.println("Unity message: " + item.msg);
		}
	}
}
