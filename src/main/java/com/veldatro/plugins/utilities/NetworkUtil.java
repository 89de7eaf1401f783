package com.veldatro.plugins.utilities;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests to the push server.
 */
public final class NetworkUtil implements RGDebugTags {

	private static final String TAG = "RG_Network_Nat: ";

	/**
	 * Sends a GET to the URL on a thread of its own and logs the response code. A failure is
	 * logged, not thrown.
	 */
	public static void sendGetRequestToURL(final String url) {
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("GET");
					RGPluginsLog.importantLog(TAG, "GET " + url + ": " + connection.getResponseCode());
				} catch (Exception e) {
					RGPluginsLog.importantLog(TAG, "GET " + url + " failed: " + e);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}
}
