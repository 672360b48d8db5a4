/*
 * Runs a GET request on a new background thread for each call and posts the outcome to the main
 * thread through a Handler bound to the main Looper. Status 200 sends the body, read as UTF-8, to
 * ok. Any other status or any exception sends a short message to error. The connection is
 * disconnected in every case.
 */
package com.obsafen.starsshoot.utils;

import android.os.Handler;
import android.os.Looper;

import com.obsafen.starsshoot.application.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的 GET 请求：在后台线程访问完整的 url，结果回到主线程交给 OnNetWorkResponse
 */
public class HttpUtils {
	private static final int TIMEOUT = 15 * 1000;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface OnNetWorkResponse {
		/** 服务器返回 200 时的响应正文 */
		void ok(String result);

		/** 失败原因，如 "请求失败:404" 或 "网络异常" */
		void error(String result);
	}

	/**
	 * A malformed url throws inside the thread, so it also ends in error("网络异常").
	 */
	public static void RequestNetWork(final String url, final OnNetWorkResponse response) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						deliver(response, true, read(conn.getInputStream()));
					} else {
						deliver(response, false, "请求失败:" + code);
					}
				} catch (Exception e) {
					Logger.e(e);
					deliver(response, false, "网络异常");
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * Reads the whole body into memory and always decodes it as UTF-8, whatever charset the
	 * response declares. The stream is closed even if reading fails.
	 */
	private static String read(InputStream in) throws java.io.IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * A null listener drops the result. Otherwise ok and error always run on the main thread, so
	 * listeners may touch views.
	 */
	private static void deliver(final OnNetWorkResponse response, final boolean ok, final String result) {
		if (response == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					response.ok(result);
				} else {
					response.error(result);
				}
			}
		});
	}
}
