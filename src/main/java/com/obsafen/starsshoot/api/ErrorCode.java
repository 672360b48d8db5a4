/*
 * Turns raw response strings, such as HTTP status codes, connection failure markers, push codes
 * and SMS service codes, into Chinese messages for display. getInstance lazily creates one shared
 * instance and fills a static map the first time. getErrMsg looks a code up in that map, returns a
 * fixed message for empty input, and otherwise hands the input back unchanged. isLoadError marks
 * the three constants that stand for connection problems. ApiClient runs each response it gets
 * while online through getErrMsg.
 */
package com.obsafen.starsshoot.api;

import com.obsafen.starsshoot.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @see 返回代码通用类型
 * 
 */
public class ErrorCode {


	/**
	 * Static and filled only inside getInstance, so getErrMsg works only on an instance obtained
	 * from getInstance.
	 */
	private static Map<String, String> err_map;

	public static final String ZERO = "0";
	public static final String ERROR = "100";
	public static final String NOT_NET = "not_net";
	/**
	 * Compared with equals against the whole body, so any difference in spacing or key order will
	 * not match.
	 */
	public static final String TOKEN_FAIL = "{\"result\":\"000\",\"tag\":\"token失效!\"}";
	// 请求错误代码
	/** api 有问题 */
	public static final String NO_API = "404";
	public static final String NO_500 = "500";
	public final static String NO_403 = "403";
	public final static String SOCKET_TIME_OUT = "socket time out";
	public final static String CANT_RESOLVE_HOST = "can't resolve host";
	//空
	public final static String NULL = "";
	public final static String NULLS = "null";
	// 推送返回类型
	/** 无效的设置，tag/alias 不应参数都为null */
	public static final String PUSH6001 = "6001";
	/** 设置超时 */
	public static final String PUSH6002 = "6002";
	/** alias字符串不合法 */
	public static final String PUSH6003 = "6003";
	/** alias超长。最多 40个字节 */
	public static final String PUSH6004 = "6004";
	/** 某一个 tag字符串不合法 */
	public static final String PUSH6005 = "6005";
	/** 某一个 tag超长。一个 tag最多 40个字节 */
	public static final String PUSH6006 = "6006";
	/** tags数量超出限制。最多 100个 */
	public static final String PUSH6007 = "6007";
	/** tag/alias 超出总长度限制。总长度最多 1K字节 */
	public static final String PUSH6008 = "6008";
	/** 10s内设置tag或alias大于3次 */
	public static final String PUSH6011 = "6011";
	
	// 短信返回类型
	//获取短信成功
	public static final String SMS200 = "200";
	// 验证码服务器拒绝访问，或者拒绝操作
	public static final String SMS512 = "512";
	// 验证码Appkey不存在或被禁用。
	public static final String SMS513 = "513";
	// 验证码服务权限不足
	public static final String SMS514 = "514";
	// 验证码服务器内部错误
	public static final String SMS515 = "515";
	// 缺少必要的请求参数。
	public static final String SMS517 = "517";
	// 请求中用户的手机号格式不正确（包括手机的区号）。
	public static final String SMS518 = "518";
	// 请求发送验证码次数超出限制。
	public static final String SMS519 = "519";
	// 无效的验证码。
	public static final String SMS520 = "520";
	// 返回提交验证结果错误码
	public static final String SMS521 = "521";
	// 余额不足
	public static final String SMS526 = "526";
	
	
	
	
	private static ErrorCode errorCodeResult;

	/**
	 * Synchronized so that concurrent first calls create one instance and one map; the map must
	 * exist before initErrorCode puts into it.
	 */
	public static synchronized ErrorCode getInstance() {
		if (errorCodeResult == null) {
			errorCodeResult = new ErrorCode();
		}
		if (err_map == null) {
			err_map = new HashMap<String, String>();
			errorCodeResult.initErrorCode();
		}
		return errorCodeResult;
	}

	private void initErrorCode() {
		// These literal keys equal the constants above, e.g. "404" is NO_API, so a status code
		// produced by ApiClient's failure path finds its message.
		err_map.put("", "网络异常，请检查网络");
		err_map.put("null", "数据异常");
		err_map.put("can't resolve host", "网络异常，请检查网络");
		err_map.put("socket time out", "连接超时");
		err_map.put("0", "连接异常");

		err_map.put("not_net", "网络异常，请检查网络");
		// 请求错误代码
		err_map.put("404", "服务器异常");
		err_map.put("403", "服务器403异常");
		err_map.put("500", "服务器500异常");

		
		// 推送返回类型
		/** 无效的设置，tag/alias 不应参数都为null */
		err_map.put(PUSH6001, "无效的设置，tag/alias 不应参数都为 null");
		/** 设置超时 */
		err_map.put(PUSH6002, "设置超时");
		/** alias字符串不合法 */
		err_map.put(PUSH6003, "alias 字符串不合法");
		/** alias超长。最多 40个字节 */
		err_map.put(PUSH6004, "alias超长。最多 40个字节");
		/** 某一个 tag字符串不合法 */
		err_map.put(PUSH6005, "某一个 tag 字符串不合法");
		/** 某一个 tag超长。一个 tag最多 40个字节 */
		err_map.put(PUSH6006, "某一个 tag 超长。一个 tag 最多 40个字节");
		/** tags数量超出限制。最多 100个 */
		err_map.put(PUSH6007, "tags 数量超出限制。最多 100个");
		/** tag/alias 超出总长度限制。总长度最多 1K字节 */
		err_map.put(PUSH6008, "tag/alias 超出总长度限制。总长度最多 1K 字节\t");
		/** 10s内设置tag或alias大于3次 */
		err_map.put(PUSH6011, "10s内设置tag或alias大于3次");
		
		
		// 短信返回类型
		//获取短信成功
		err_map.put(SMS200, "短信发送成功");
		
		// 验证码服务器拒绝访问，或者拒绝操作
		err_map.put(SMS512, "验证码服务器拒绝访问，或者拒绝操作");
		// 验证码Appkey不存在或被禁用。
		err_map.put(SMS513, "验证码Appkey不存在或被禁用。");
		// 验证码服务权限不足
		err_map.put(SMS514, "验证码服务权限不足");
		// 验证码服务器内部错误
		err_map.put(SMS515, "验证码服务器内部错误");
		// 缺少必要的请求参数。
		err_map.put(SMS517, "缺少必要的请求参数");
		// 请求中用户的手机号格式不正确（包括手机的区号）。
		err_map.put(SMS518, "请求中用户的手机号格式不正确（包括手机的区号）");
		// 请求发送验证码次数超出限制。
		err_map.put(SMS519, "请求发送验证码次数超出限制");
		// 无效的验证码。
		err_map.put(SMS520, "无效的验证码。");
		// 返回提交验证结果错误码
		err_map.put(SMS521, "提交验证结果错误");
		// 余额不足。
		err_map.put(SMS526, "余额不足");
		
		
	}

	/**
	 * @see 查询错误信息，
	 * @param err_code
	 *            错误信息 如果初始化字典有 该信息，提取其错误值。否则
	 *            如果该值不为空，返回该值。如果该值为空，返回JSON异常
	 */
	public String getErrMsg(String err_code) {
		// Map lookup comes first: "500" gives the server 500 message, while an unlisted non-empty
		// string such as a JSON body comes back unchanged.
		if (err_map.containsKey(err_code)) {
			return err_map.get(err_code);
		} else if (StringUtils.isEmpty(err_code)) {
			return "数据异常";
		} else {
			return err_code;
		}
	}

	/**
	 * @see 判断错误代码，是否为为系统异常
	 * @param err_code
	 * @return true 系统异常
	 */
	public boolean isLoadError(String err_code) {
		// err_code must not be null because equals is called on it; HTTP status codes such as
		// "404" return false here.
		if (err_code.equals(NOT_NET) || err_code.equals(CANT_RESOLVE_HOST)
				|| err_code.equals(NULL)) {
			return true;
		}
		return false;
	}

}
