/*
 * All overloads lead to the seven-argument form, which passes null for whatever a shorter form
 * leaves out. A null negativeText means there is no second button at all.
 */
package com.bradevio.ee.us.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs with one or two buttons. The title is set only when it is not null, and a null
 * callback just closes the dialog.
 */
public class SimpleDialog {

	public static void showAlertDialog(Context c, String title, String message, String positiveText) {
		showAlertDialog(c, title, message, positiveText, null, null, null);
	}

	public static void showAlertDialog(Context c, String title, String message, String positiveText,
			IPositive onPositive) {
		showAlertDialog(c, title, message, positiveText, onPositive, null, null);
	}

	public static void showAlertDialog(Context c, String title, String message, String positiveText,
			IPositive onPositive, String negativeText, IPositive onNegative) {
		// A finishing activity has no window to show the dialog in.
		if (c instanceof Activity && ((Activity) c).isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		// The dialog closes on any button click by itself; the wrapper only adds the callback.
		builder.setPositiveButton(positiveText, listener(onPositive));
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, listener(onNegative));
		}
		builder.show();
	}

	/**
	 * Wraps an IPositive in a click listener that checks for null at click time, so any callback
	 * may be left out.
	 */
	private static DialogInterface.OnClickListener listener(final IPositive callback) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					callback.onClicked();
				}
			}
		};
	}
}
