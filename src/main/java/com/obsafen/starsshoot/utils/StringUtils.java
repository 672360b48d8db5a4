/*
 * Provides blank checks, regex checks for phone numbers and passwords, cleanup of contact numbers,
 * joining of numbers for upload, and chat digest text. Both patterns are compiled once and
 * anchored at both ends, so a match must cover the whole input.
 */
package com.obsafen.starsshoot.utils;

import android.content.Context;

import com.obsafen.starsshoot.entity.ChatBody;
import com.obsafen.starsshoot.entity.UserInfo;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、手机号与密码校验、号码整理
 */
public class StringUtils {
	/** 大陆手机号：1 开头共 11 位 */
	private final static Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 密码：6-16 位字母、数字或下划线 */
	private final static Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9_]{6,16}$");

	/**
	 * null、空串、只有空白字符，或是 "null"（调用方常把可能为 null 的值拼成 x + "" 再判断）时为空
	 */
	public static boolean isEmpty(String input) {
		// Only space, tab, CR and LF count as blank. Any other character, such as a full-width
		// space, makes the string non-empty.
		if (input == null || input.length() == 0 || "null".equals(input)) {
			return true;
		}
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotEmpty(String input) {
		return !isEmpty(input);
	}

	/**
	 * null 显示为空串
	 */
	public static String nullToEmpty(String input) {
		return input == null ? "" : input;
	}

	/**
	 * 手机号校验，首尾空白不计
	 */
	public static boolean phoneValidate(String phone) {
		if (isEmpty(phone)) {
			return false;
		}
		// Outer spaces are trimmed before matching, so " 13800138000 " passes.
		return PHONE.matcher(phone.trim()).matches();
	}

	/**
	 * 密码校验：6-16 位字母、数字或下划线
	 */
	public static boolean passwordValidate(String pwd) {
		if (pwd == null) {
			return false;
		}
		// Passwords are not trimmed, so a leading or trailing space fails the pattern.
		return PASSWORD.matcher(pwd).matches();
	}

	/**
	 * 整理通讯录里的号码：去掉空格、横线等非数字字符和国家码 86，
	 * 例如 "+86 138-0013-8000" 得到 "13800138000"。null 得到空串
	 */
	public static String replaceMobile(String mobile) {
		if (mobile == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mobile.length(); i++) {
			char c = mobile.charAt(i);
			if (c >= '0' && c <= '9') {
				sb.append(c);
			}
		}
		// Example: "+86 138-0013-8000" keeps the digits "8613800138000" (13 digits), and the 86
		// branch removes the prefix. The 86 strip requires exactly 13 digits, so shorter numbers
		// that start with 86 are left alone.
		String number = sb.toString();
		if (number.startsWith("0086") && number.length() > 4) {
			number = number.substring(4);
		} else if (number.startsWith("86") && number.length() == 13) {
			number = number.substring(2);
		}
		return number;
	}

	/**
	 * 上传通讯录用：各联系人的号码（username）以英文逗号连接，空号码跳过
	 */
	public static String listPhoneToString(List<UserInfo> list) {
		StringBuilder sb = new StringBuilder();
		if (list == null) {
			return "";
		}
		for (UserInfo userInfo : list) {
			if (userInfo == null || isEmpty(userInfo.username)) {
				continue;
			}
			// A comma goes only before the second and later numbers, so none leads or trails.
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(userInfo.username.trim());
		}
		return sb.toString();
	}

	/**
	 * 会话列表里显示的消息摘要：消息正文，没有消息或正文为空时为空串
	 */
	public static String getMessageDigest(ChatBody chatBody, Context context) {
		if (chatBody == null || chatBody.content == null) {
			return "";
		}
		return chatBody.content;
	}
}
