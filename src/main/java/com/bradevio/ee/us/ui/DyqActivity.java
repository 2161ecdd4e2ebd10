/*
 * Hosts DyqFragment, forwarding the "type" and "hdid" intent extras (both default 0). It adds an
 * action-bar item that opens WebActivity on the voucher rules page, and the home button finishes
 * the activity.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradevio.ee.us.R;

/**
 * 抵用券
 */
public class DyqActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it=getIntent();
		int type=it.getIntExtra("type", 0);
		int hdid=it.getIntExtra("hdid", 0);
		BaseFragment f=DyqFragment.getInstance(type, hdid);
		Log.e("tupe", type+":"+hdid);
		setContent(f);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, R.id.share, 1, "使用规则").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.share:
			Intent it=new Intent(DyqActivity.this, QcodeChargeActivity.class);
			// setClass replaces the target given in the constructor, so WebActivity is the
			// activity that starts.
			it.setClass(this, WebActivity.class);
			it.putExtra("url", "http://www.shop.example/help/yxt-dyq.html");
			it.putExtra("title", "抵用券规则");
			this.startActivity(it);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Returning true marks the home and rules items as handled. Other items are passed to the
		// superclass.
		return true;
	}
}
