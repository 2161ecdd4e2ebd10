/*
 * Builds, but does not show, a dialog with a translucent theme and no title bar.
 */
package com.bradevio.ee.us.util;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.bradevio.ee.us.R;

/**
 * The full-screen loading dialog: a translucent window with a progress indicator in the middle.
 */
public class LightProgressDialog {

	public static Dialog createFillScreen(Context c) {
		Dialog dialog = new Dialog(c, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_loading_full);
		// The window would otherwise wrap its content; MATCH_PARENT makes it cover the whole
		// screen.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return dialog;
	}
}
