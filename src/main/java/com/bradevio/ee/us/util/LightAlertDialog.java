/*
 * Returns a dialog that is not yet shown; the caller sets the title, message and buttons, then
 * calls show.
 */
package com.bradevio.ee.us.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain AlertDialog in the Holo Light theme, for the caller to fill.
 */
public class LightAlertDialog {

	public static AlertDialog create(Context c) {
		return new AlertDialog.Builder(c, AlertDialog.THEME_HOLO_LIGHT).create();
	}
}
