package com.veldatro.plugins.pushnotification;

import java.io.Serializable;

/**
 * What a tapped notification leaves for the game to read once.
 */
public class PushNotificationData implements Serializable {

	private static final long serialVersionUID = 1L;

	boolean isPushMsgClicked;
	String pushData;

	PushNotificationData(boolean isPushMsgClicked, String pushData) {
		this.isPushMsgClicked = isPushMsgClicked;
		this.pushData = pushData;
	}
}
