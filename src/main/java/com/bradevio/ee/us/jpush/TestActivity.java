/*
 * Shows the string extra named "extra" from the launching intent, after a label, in a TextView
 * that fills the screen.
 */
package com.bradevio.ee.us.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

public class TestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText("显示extra值");
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = getIntent().getExtras();
			// A missing bundle or key leaves ex null, and string concatenation then prints it as
			// "null".
			String ex = bundle != null ? bundle.getString("extra") : null;
			tv.setText("json值是：" + ex);
		}
		addContentView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}
}
