/*
 * Stand-in for cn.smssdk.SMSSDK (an SMS verification-code service SDK), which the registry doesn't
 * serve. Written from the app's calls (ui/register/RegisterActivity, ForgotPwdActivity,
 * ui/activity/EnrollActivity): no SMS is sent; getVerificationCode makes a random 4-digit code,
 * keeps it per phone number and logs it. lastCode lets tests read it, checkCode lets the app's
 * server replacement check a code the app sends it.
 */
package cn.smssdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短信验证码服务。结果在调用线程上、调用返回前同步交给已登记的全部 EventHandler.afterEvent。
 * <p>
 * 失败时 data 为 Throwable，message 是 JSON {"status":码,"detail":"说明"}：517 缺少参数，518 手机号格式不对，
 * 520 验证码无效（没发过、已换新或不对）。
 */
public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final String TAG = "SMSSDK";

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	/** 手机号 -> 最近一次发出的验证码；区号另存。 */
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Map<String, String> countries = new HashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	private SMSSDK() {
	}

	public static void registerEventHandler(EventHandler handler) {
		synchronized (handlers) {
			if (handler != null && !handlers.contains(handler)) {
				handlers.add(handler);
			}
		}
	}

	public static void unregisterEventHandler(EventHandler handler) {
		synchronized (handlers) {
			handlers.remove(handler);
		}
	}

	/**
	 * "发送"验证码：为该手机号生成新的 4 位验证码（旧的作废），写日志，然后报告 EVENT_GET_VERIFICATION_CODE。
	 *
	 * @param country 区号，如 "86"
	 * @param phone   手机号
	 */
	public static void getVerificationCode(String country, String phone) {
		if (isEmpty(country) || isEmpty(phone)) {
			fail(EVENT_GET_VERIFICATION_CODE, 517, "缺少必要的请求参数");
			return;
		}
		phone = phone.trim();
		if (!isValidPhone(country, phone)) {
			fail(EVENT_GET_VERIFICATION_CODE, 518, "手机号码格式错误");
			return;
		}
		String code = String.format("%04d", random.nextInt(10000));
		synchronized (codes) {
			codes.put(phone, code);
			countries.put(phone, country);
		}
		Log.i(TAG, "verification code for +" + country + " " + phone + ": " + code);
		dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
	}

	/**
	 * 提交验证码：与最近一次发给该手机号的验证码相同时报告 RESULT_COMPLETE（data 为含 "country"、"phone" 的
	 * HashMap），否则 RESULT_ERROR。验证码通过后仍有效，直到再次获取。
	 */
	public static void submitVerificationCode(String country, String phone, String code) {
		if (isEmpty(country) || isEmpty(phone) || isEmpty(code)) {
			fail(EVENT_SUBMIT_VERIFICATION_CODE, 517, "缺少必要的请求参数");
			return;
		}
		if (!checkCode(country, phone, code)) {
			fail(EVENT_SUBMIT_VERIFICATION_CODE, 520, "无效的验证码");
			return;
		}
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("country", country);
		data.put("phone", phone);
		dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
	}

	/**
	 * 服务端校验（供应用的服务端替身用）：code 是否为最近一次发给该区号、手机号的验证码。不通知 EventHandler。
	 */
	public static boolean checkCode(String country, String phone, String code) {
		if (phone == null || code == null) {
			return false;
		}
		synchronized (codes) {
			String sent = codes.get(phone.trim());
			String sentCountry = countries.get(phone.trim());
			return sent != null && sent.equals(code.trim()) && sentCountry.equals(country);
		}
	}

	/** 最近一次发给该手机号的验证码，没有发过时为 null（测试用，代替读短信）。 */
	public static String lastCode(String phone) {
		synchronized (codes) {
			return phone == null ? null : codes.get(phone.trim());
		}
	}

	private static boolean isValidPhone(String country, String phone) {
		if ("86".equals(country)) {
			return phone.matches("1\\d{10}");
		}
		return phone.matches("\\d{5,15}");
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static void fail(int event, int status, String detail) {
		String message;
		try {
			message = new JSONObject().put("status", status).put("detail", detail).toString();
		} catch (JSONException e) {
			message = "{\"status\":" + status + "}";
		}
		Log.w(TAG, "event " + event + " failed: " + message);
		dispatch(event, RESULT_ERROR, new Throwable(message));
	}

	private static void dispatch(int event, int result, Object data) {
		List<EventHandler> copy;
		synchronized (handlers) {
			copy = new ArrayList<EventHandler>(handlers);
		}
		for (EventHandler handler : copy) {
			handler.afterEvent(event, result, data);
		}
	}
}
