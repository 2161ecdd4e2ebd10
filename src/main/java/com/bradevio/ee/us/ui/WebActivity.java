/*
 * Opens the url extra in a WebView with JavaScript on and keeps link navigation inside it. The
 * back key walks the page history before it leaves the activity.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.view.MenuItem;
import com.bradevio.ee.us.R;

/**
 * Shows the "url" extra in a full-screen WebView, titled with the "title" extra.
 */
public class WebActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		bar.setTitle(getIntent().getStringExtra("title"));
		bar.setDisplayHomeAsUpEnabled(true);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this page instead of another browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow always closes the screen and skips the page history that the back key
		// walks.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back steps through the visited pages first and leaves only from the first page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
