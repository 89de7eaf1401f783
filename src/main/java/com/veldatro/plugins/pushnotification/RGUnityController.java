/*
 * Forwards push events to the Unity object RGPluginManager through UnitySendMessage. Each event is
 * sent on its own thread, which retries with growing delays until the send succeeds or is judged
 * impossible.
 */
package com.veldatro.plugins.pushnotification;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class RGUnityController implements KeyConstants{

	private static final String GAME_OBJECT = "RGPluginManager";
	private static final String METHOD_REWARD_NOTI_OPENED = "OnRewardNotificationOpened";
	private static final String METHOD_REMOTE_REGISTRATION = "OnPushNotificationRegistration";
	private static final String METHOD_REMOTE_NOTI_OPENED = "OnRemoteNotificationOpened";
	private static final String METHOD_LOCAL_NOTI_OPENED = "OnLocalNotificationOpened";
	
	
	public static void sendRewardDataToUnity(Context context) {
			// The reward event sends an empty message; the context is not used.
			tryToSendMessageToUnity(METHOD_REWARD_NOTI_OPENED,"");	
	}

	public static void onRemoteRegistration(String message) {
		tryToSendMessageToUnity(METHOD_REMOTE_REGISTRATION, message);
	}

	public static void onRemoteNotificationOpened(String message) {
		tryToSendMessageToUnity(METHOD_REMOTE_NOTI_OPENED, message);
	}

	public static void onLocalNotificationOpened(String message) {
		tryToSendMessageToUnity(METHOD_LOCAL_NOTI_OPENED, message);
	}
	
	public static void tryToSendMessageToUnity(final String functionName,final String message) {
		Thread thread = new Thread(new Runnable() {

			public void run() {
				int tryCount = 0;
				final int MAX_TRY_COUNT = 5;
				long timeToSleep = 1000;
				// A false result means try again. The delays are 5 s, 25 s, 125 s, 625 s and 3125
				// s, so there are at most six attempts. An interrupted sleep is logged and the
				// loop goes on.
				while (!sendMessageToUnity(functionName, message)) {
					RGPushNotification.showLog("Retrying To Send Reward data To Application/Game");
					if (tryCount++ < MAX_TRY_COUNT) {
						timeToSleep = timeToSleep * 5;
						try {
							Thread.sleep(timeToSleep);
						} catch (InterruptedException exception) {
							RGPushNotification.showErrorLog(exception.getMessage());
						}
					} else {
						RGPushNotification.showLog("Retry "
								+ MAX_TRY_COUNT + " time, Stoping thread");
						break;
					}
				}
			}
		});

		thread.start();
	}

	/**
	 * True means stop retrying, not only that the message was sent. A missing UnityPlayer class,
	 * NoClassDefFoundError or any other Error also return true. UnsatisfiedLinkError and
	 * exceptions return false so the send is retried; UnsatisfiedLinkError must be caught before
	 * Error because it is a subclass of Error.
	 */
	public static boolean sendMessageToUnity(String functionName, String message) {
		boolean isMessageSend = false;
		try {
			Class.forName("com.unity3d.player.UnityPlayer");
		} catch (Exception e) {
				RGPushNotification.showErrorLog(e.getMessage());					
				return true;
		}

			try {
				UnityPlayer.UnitySendMessage(GAME_OBJECT, functionName,message);
				isMessageSend = true;
				RGPushNotification.showLog("Message Sent To Unity");
			} catch (UnsatisfiedLinkError error) {
				RGPushNotification.showErrorLog(error.getMessage());
				isMessageSend = false;
			}catch (Exception exception) {
				RGPushNotification.showErrorLog(exception.getMessage());
				isMessageSend = false;
			} 
			catch (NoClassDefFoundError error) {
				RGPushNotification.showErrorLog(error.getMessage());
				isMessageSend = true;
			} catch (Error error) {
				RGPushNotification.showErrorLog(error.getMessage());
				isMessageSend = true;
			}			
		return isMessageSend;
	}
}
