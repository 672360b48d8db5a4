package com.obsafen.starsshoot.db.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 轻量设置存储（SharedPreferences）。登录后以用户 id 为文件名，各账号的红点、已读等标记分开保存；
 * 登录前用默认文件
 */
public class SharePreferenceHelp {
	private static final String DEFAULT_NAME = "starsshoot";

	private static String sharePreferenceName = DEFAULT_NAME;
	private static SharePreferenceHelp instance;

	private final String name;
	private final SharedPreferences preferences;

	private SharePreferenceHelp(Context context, String name) {
		this.name = name;
		this.preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 当前文件名的实例；文件名改过后取到的是新文件的实例
	 */
	public static synchronized SharePreferenceHelp getInstance(Context context) {
		if (instance == null || !instance.name.equals(sharePreferenceName)) {
			instance = new SharePreferenceHelp(context, sharePreferenceName);
		}
		return instance;
	}

	/**
	 * 登录成功后设为用户 id，之后的读写都落在该用户的文件里；空值时回到默认文件
	 */
	public static synchronized void setSharePreferenceName(String name) {
		if (name == null || name.trim().length() == 0) {
			sharePreferenceName = DEFAULT_NAME;
		} else {
			sharePreferenceName = DEFAULT_NAME + "_" + name.trim();
		}
	}

	/**
	 * 没存过时为 false
	 */
	public boolean getBooleanValue(String key) {
		return preferences.getBoolean(key, false);
	}

	public void setBooleanValue(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}
}
