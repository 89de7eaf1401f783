/*
 * Stand-in for the Unity engine's player, which the game supplies on a device. It holds only what
 * the plug-in calls: each message goes to android.util.Log under the tag "Unity".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static final String TAG = "Unity";

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i(TAG, gameObject + "." + methodName + "(" + message + ")");
	}
}
