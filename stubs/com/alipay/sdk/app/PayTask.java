/*
 * Stand-in for com.alipay.sdk.app.PayTask (a payment SDK), which the registry doesn't serve.
 * Written from the app's calls (ui/activity/BuyVipActivity, GiftFlowersActivity): billing
 * stand-in, no payment is ever made. pay() answers at once with a result string of the form
 * "resultStatus={...};memo={...};result={...}": 4000 (order failed) for an empty order,
 * otherwise 6001 (cancelled by the user). It never answers 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

/**
 * 支付。此替身从不付款：空订单答 4000（订单支付失败），其余答 6001（用户中途取消）。
 */
public class PayTask {

	private static final String TAG = "PayTask";

	public PayTask(Activity activity) {
	}

	/**
	 * 支付一个订单（订单信息字符串），返回结果串。真实实现会阻塞到支付结束，所以调用方在子线程调用。
	 */
	public String pay(String orderInfo) {
		String result;
		if (orderInfo == null || orderInfo.trim().length() == 0 || "null".equals(orderInfo.trim())) {
			result = "resultStatus={4000};memo={订单信息错误};result={}";
		} else {
			result = "resultStatus={6001};memo={用户取消支付};result={}";
		}
		Log.i(TAG, "pay " + orderInfo + " -> " + result);
		return result;
	}
}
