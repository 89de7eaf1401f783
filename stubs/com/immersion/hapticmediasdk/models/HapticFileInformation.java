/*
 * Stand-in for the haptics SDK's file model, which the SDK supplies. It holds only what the
 * plug-in calls: the Parcel constructor, which reads the file's path and length.
 */
package com.immersion.hapticmediasdk.models;

import android.os.Parcel;

public class HapticFileInformation {

	private final String filePath;
	private final long fileLength;

	public HapticFileInformation(Parcel parcel) {
		filePath = parcel.readString();
		fileLength = parcel.readLong();
	}
}
