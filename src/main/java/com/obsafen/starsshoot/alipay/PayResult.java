/*
 * Splits a payment result string on semicolons and keeps the resultStatus and memo values.
 * getResultStr then maps the status to a message for the user, and an unknown status falls back to
 * the memo.
 */
package com.obsafen.starsshoot.alipay;

/**
 * 解析支付宝 PayTask.pay 返回的结果串：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus")) {
				resultStatus = getValue(item, "resultStatus");
			} else if (item.startsWith("memo")) {
				memo = getValue(item, "memo");
			}
		}
	}

	/** 取 key={value} 中的 value */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		if (!content.startsWith(prefix) || !content.endsWith("}")) {
			return null;
		}
		// For the item memo={balance low} with key memo, the prefix "memo={" has 6 characters, so
		// the substring from 6 to length-1 is "balance low". An item without the braces gives
		// null.
		return content.substring(prefix.length(), content.length() - 1);
	}

	/**
	 * 给用户看的支付结果
	 */
	public String getResultStr() {
		if ("9000".equals(resultStatus)) {
			return "支付成功";
		} else if ("8000".equals(resultStatus)) {
			// 渠道原因或系统原因，结果还在确认
			return "支付结果确认中";
		} else if ("6001".equals(resultStatus)) {
			return "支付已取消";
		} else if ("6002".equals(resultStatus)) {
			return "网络连接出错";
		} else if (memo != null && memo.length() > 0) {
			return "支付失败：" + memo;
		} else {
			return "支付失败";
		}
	}
}
