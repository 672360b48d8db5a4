/*
 * Stand-in for com.yixia.camera.util.DeviceUtils (device helpers of a video-recording SDK), which
 * the registry doesn't serve. Written from the app's calls (ui/media/PhotoEditActivity:
 * hasGingerbread()).
 */
package com.yixia.camera.util;

import android.os.Build;

/**
 * 设备信息。
 */
public class DeviceUtils {

	private DeviceUtils() {
	}

	/** 系统为 Android 2.3（API 9）或更高。 */
	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
}
