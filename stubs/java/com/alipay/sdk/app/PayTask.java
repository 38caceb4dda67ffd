// Stand-in for the Alipay SDK (billing stand-in, not served): no payment can be made here, so every order answers unpaid (6001), never 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/**
	 * Answers in the SDK's result format. The order stays unpaid: resultStatus 6001 (the payment
	 * was not made), with the order's trade number in the memo when it has one, and an empty result.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		String trade = "";
		int at = orderInfo == null ? -1 : orderInfo.indexOf("out_trade_no=\"");
		if (at >= 0) {
			int from = at + "out_trade_no=\"".length();
			int to = orderInfo.indexOf('"', from);
			if (to > from) {
				trade = "订单" + orderInfo.substring(from, to);
			}
		}
		return "resultStatus={6001};memo={" + trade + "未支付：本机没有支付宝支付服务};result={}";
	}
}
