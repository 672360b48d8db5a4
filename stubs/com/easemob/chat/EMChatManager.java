/*
 * Stand-in for com.easemob.chat.EMChatManager (sign-in of a chat-service SDK), which the registry
 * doesn't serve. Written from the app's calls (bus/BaseBus: getInstance().login(user, pwd,
 * callback)): the app's own server has already checked the password when this is called, so any
 * non-empty user name and password sign in; the callback runs on the main thread.
 */
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMCallBack;

/**
 * 聊天服务登录。
 */
public class EMChatManager {

	/** 用户名或密码为空时 onError 的错误码。 */
	public static final int INVALID_USER_NAME_OR_PASSWORD = 202;

	private static final String TAG = "EMChatManager";
	private static EMChatManager instance;

	private EMChatManager() {
	}

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	/**
	 * 登录：用户名、密码都不为空即成功（onSuccess），否则 onError。回调稍后在主线程进行。
	 */
	public void login(final String userName, String password, final EMCallBack callback) {
		final boolean ok = userName != null && userName.trim().length() > 0 && password != null && password.length() > 0;
		if (ok) {
			Log.i(TAG, "login " + userName);
		} else {
			Log.w(TAG, "login refused: empty user name or password");
		}
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					callback.onSuccess();
				} else {
					callback.onError(INVALID_USER_NAME_OR_PASSWORD, "用户名或密码为空");
				}
			}
		});
	}
}
