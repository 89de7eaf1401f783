package com.veldatro.plugins.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Asks for a runtime permission, with a rationale first where Android says one is due.
 */
public final class PermissionDialog implements RGDebugTags {

	private static final int REQUEST_CODE = 1;

	/**
	 * The context must be an Activity. A granted permission, as every permission is before Android 6,
	 * is not asked again.
	 */
	public static void requestForPermission(Context context, final String permission, String rationalMsg,
			String positiveBtn, String negativeBtn, String neutralBtn) {
		final Activity activity = (Activity) context;
		if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
			return;
		}
		if (!activity.shouldShowRequestPermissionRationale(permission)) {
			activity.requestPermissions(new String[] {permission}, REQUEST_CODE);
			return;
		}
		new AlertDialog.Builder(activity).setMessage(rationalMsg)
				.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.requestPermissions(new String[] {permission}, REQUEST_CODE);
					}
				})
				.setNegativeButton(negativeBtn, null)
				.setNeutralButton(neutralBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Util.openAppSettings(activity);
					}
				})
				.show();
	}
}
