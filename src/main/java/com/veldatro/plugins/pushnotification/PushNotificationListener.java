package com.veldatro.plugins.pushnotification;

import android.content.Context;

/**
 * Told when a push registration or unregistration completes.
 */
public interface PushNotificationListener {

	void onRegistrationReceived(Context context, String registrationId);

	void onUnregistrationReceived(Context context);
}
