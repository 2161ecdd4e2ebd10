/* Replacement for afinal's FinalBitmap (net.tsz.afinal), written from its callers: downloads an image on
 * a worker thread "afinal-bitmap", decodes it and shows it on the main thread (no disk cache). */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalBitmap {
	private static FinalBitmap instance;

	/**
	 * ctx is ignored; afinal uses it to place its disk cache.
	 */
	public static synchronized FinalBitmap create(Context ctx) {
		if (instance == null)
			instance = new FinalBitmap();
		return instance;
	}

	public void display(View v, String url) {
		display(v, url, null, null);
	}

	public void display(View v, String url, Bitmap loadingBitmap) {
		display(v, url, loadingBitmap, null);
	}

	/** The view is tagged with the url, so a late result for a recycled view is dropped. */
	public void display(final View v, final String url, Bitmap loadingBitmap, final Bitmap loadFailBitmap) {
		v.setTag(url);
		if (url == null || url.length() == 0) {
			show(v, loadFailBitmap);
			return;
		}
		show(v, loadingBitmap);
		final Handler main = new Handler(Looper.getMainLooper());
		// A new thread for every call, where afinal loads on a pool of worker threads.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bm = null;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					if (c.getResponseCode() / 100 == 2)
						try (InputStream in = c.getInputStream()) {
							bm = BitmapFactory.decodeStream(in);
						}
					c.disconnect();
				} catch (Exception e) {
					bm = null;
				}
				final Bitmap shown = bm != null ? bm : loadFailBitmap;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(v.getTag()))
							show(v, shown);
					}
				});
			}
		}, "afinal-bitmap").start();
	}

	private static void show(View v, Bitmap bm) {
		if (bm == null)
			return;
		if (v instanceof ImageView)
			((ImageView) v).setImageBitmap(bm);
		else
			v.setBackground(new BitmapDrawable(v.getResources(), bm));
	}
}
