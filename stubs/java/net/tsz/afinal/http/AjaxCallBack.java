/* Replacement for afinal's AjaxCallBack (net.tsz.afinal.http), written from its callers:
 * the callbacks FinalHttp calls on the main thread; callers override them and call super. */
package net.tsz.afinal.http;

/**
 * Has no onStart, unlike afinal's.
 */
public abstract class AjaxCallBack<T> {

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
