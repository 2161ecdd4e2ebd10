/* Stand-in for the Alipay (old) payment SDK: billing. pay() answers unpaid (user cancelled, 6001)
 * unless a test's own call setPaid(true) made it answer paid (9000). No real payment. */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	private static volatile boolean paid;
	private static volatile String lastOrder;

	public AliPay(Activity activity, Handler handler) {
	}

	/** Blocking in the real SDK, so callers run it on a worker thread. */
	public String pay(String orderInfo) {
		lastOrder = orderInfo;
		// Only the flag decides the answer; Alipay's depends on the order and the payment.
		if (paid)
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		return "resultStatus={6001};memo={用户取消};result={}";
	}

	/** For tests only: makes pay() answer paid (true) or unpaid (false, the default). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** For tests: the orderInfo of the last pay() call. */
	public static String getLastOrder() {
		return lastOrder;
	}
}
