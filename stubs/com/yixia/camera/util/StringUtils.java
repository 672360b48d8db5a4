/*
 * Stand-in for com.yixia.camera.util.StringUtils (string helpers of a video-recording SDK), which
 * the registry doesn't serve. Written from the app's calls (ui/media/PhotoEditActivity:
 * isNotEmpty(String)).
 */
package com.yixia.camera.util;

/**
 * 字符串工具。
 */
public class StringUtils {

	private StringUtils() {
	}

	/** 不为 null 也不是空串。 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
