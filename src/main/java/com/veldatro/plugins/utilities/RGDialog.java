package com.veldatro.plugins.utilities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

/**
 * The message dialog of Util.showDialog: the message and a button for each label given. Every
 * button closes it.
 */
@SuppressWarnings("deprecation")
public class RGDialog extends DialogFragment implements RGDebugTags {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		return getDialog(getActivity(), bundle.getString("message"), bundle.getString("txtPositiveBtn"),
				bundle.getString("txtNegativeBtn"), bundle.getString("txtNeutralBtn"));
	}

	/**
	 * A null or empty label leaves its button out.
	 */
	public static Dialog getDialog(Context context, String message, String positiveBtn,
			String negativeBtn, String neutralBtn) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
		if (!Util.isStringValid(positiveBtn)) {
			builder.setPositiveButton(positiveBtn, null);
		}
		if (!Util.isStringValid(negativeBtn)) {
			builder.setNegativeButton(negativeBtn, null);
		}
		if (!Util.isStringValid(neutralBtn)) {
			builder.setNeutralButton(neutralBtn, null);
		}
		return builder.create();
	}
}
