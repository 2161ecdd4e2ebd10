/*
 * Parses the raw string returned by AliPay.pay, taking resultStatus as an int and memo as text.
 * getResult turns them into a message for the user.
 */
package com.bradevio.ee.us.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answer of AliPay.pay: resultStatus={9000};memo={…};result={…}. Status 9000 means paid.
 */
public class Result {

	/**
	 * Stays -1 when the status field is missing or not a number. With no memo, getResult then
	 * falls to its default text.
	 */
	private int resultCode = -1;
	private String memo = "";

	public Result(String raw) {
		String status = field(raw, "resultStatus");
		if (status != null) {
			try {
				resultCode = Integer.parseInt(status.trim());
			} catch (NumberFormatException e) {
				resultCode = -1;
			}
		}
		String m = field(raw, "memo");
		if (m != null) {
			memo = m;
		}
	}

	private static String field(String raw, String key) {
		if (raw == null) {
			return null;
		}
		// Captures everything between the braces after key=, up to the first closing brace. For
		// "resultStatus={9000};memo={}", key resultStatus gives "9000" and key memo gives an empty
		// string.
		Matcher m = Pattern.compile(key + "=\\{([^}]*)\\}").matcher(raw);
		return m.find() ? m.group(1) : null;
	}

	public int getResultCode() {
		return resultCode;
	}

	/**
	 * The memo when there is one, otherwise the meaning of the status.
	 */
	public String getResult() {
		// An empty memo, as in memo={}, falls through to the status text.
		if (memo.length() > 0) {
			return memo;
		}
		switch (resultCode) {
		case 9000:
			return "支付成功";
		case 4000:
			return "系统异常";
		case 4001:
			return "数据格式不正确";
		case 4003:
			return "该用户绑定的支付宝账户被冻结或不允许支付";
		case 4004:
			return "该用户已解除绑定";
		case 4005:
			return "绑定失败或没有绑定";
		case 4006:
			return "订单支付失败";
		case 4010:
			return "重新绑定账户";
		case 6000:
			return "支付服务正在进行升级操作";
		case 6001:
			return "用户中途取消支付操作";
		case 6002:
			return "网络连接异常";
		case 8000:
			return "正在处理中";
		default:
			return "支付失败";
		}
	}
}
