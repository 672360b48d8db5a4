/*
 * Wraps the platform Log with one default tag. Debug and info lines print only in debug builds,
 * errors always print, and appending "" lets a null message print as "null".
 */
package com.obsafen.starsshoot.application;

import android.util.Log;

import com.obsafen.starsshoot.BuildConfig;

/**
 * 日志输出，调试版才打印 debug 与 info
 */
public class Logger {
	private static final String TAG = "starsshoot";

	public static void d(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, msg + "");
		}
	}

	public static void i(String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(TAG, msg + "");
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg + "");
		}
	}

	public static void e(String msg) {
		Log.e(TAG, msg + "");
	}

	public static void e(Throwable e) {
		Log.e(TAG, e + "", e);
	}
}
