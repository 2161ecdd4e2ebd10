/* Replacement for afinal's FinalHttp (net.tsz.afinal), written from its callers: real HTTP with
 * HttpURLConnection, one worker thread "afinal-http" per request, callbacks on the main thread.
 * (The JVM's http.proxyHost/http.proxyPort apply through HttpURLConnection.) */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		get(url, null, callBack);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<?> callBack) {
		String query = params == null ? "" : params.encoded();
		if (query.length() > 0)
			url += (url.indexOf('?') >= 0 ? "&" : "?") + query;
		send("GET", url, null, callBack);
	}

	public void post(String url, AjaxCallBack<?> callBack) {
		post(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<?> callBack) {
		send("POST", url, params == null ? new AjaxParams() : params, callBack);
	}

	@SuppressWarnings("unchecked")
	private void send(final String method, final String url, final AjaxParams body, AjaxCallBack<?> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		final Handler main = new Handler(Looper.getMainLooper());
		// A new thread per request, where afinal runs requests on a shared thread pool.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Runnable result;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					c.setRequestMethod(method);
					if (body != null) {
						c.setDoOutput(true);
						c.setRequestProperty("Content-Type", body.contentType());
						try (OutputStream out = c.getOutputStream()) {
							body.writeBody(out);
						}
					}
					final int status = c.getResponseCode();
					InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
					final String text = in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
					if (in != null)
						in.close();
					c.disconnect();
					if (status >= 200 && status < 300)
						result = () -> cb.onSuccess(text);
					else
						result = () -> cb.onFailure(new IOException("HTTP " + status), status, text);
				} catch (IOException e) {
					result = () -> cb.onFailure(e, 0, e.toString());
				}
				if (cb != null)
					main.post(result);
			}
		}, "afinal-http").start();
	}
}
