/*
 * Builds the app's loading dialog with a message and can show it at once. The dialog is returned
 * in every case, so the caller can dismiss it later even when showing was skipped or failed.
 */
package com.obsafen.starsshoot.utils;

import android.app.Activity;
import android.content.Context;

import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.widget.CustomProgressDialog;

/**
 * 界面工具：加载中对话框
 */
public class UIUtils {

	/**
	 * 创建并立即显示加载中对话框
	 */
	public static CustomProgressDialog progressDialog(Context context, String message) {
		return progressDialog(context, message, true);
	}

	/**
	 * 创建加载中对话框，isShow 为 false 时只创建，由调用方在需要时 show()。
	 * 点对话框外不会关闭，返回键可取消
	 */
	public static CustomProgressDialog progressDialog(Context context, String message, boolean isShow) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setMessage(message);
		// The dialog stays cancelable by default, so the back key still closes it while outside
		// taps do not.
		dialog.setCanceledOnTouchOutside(false);
		if (isShow) {
			// 界面已结束或 context 不是界面时无法显示，只记日志，仍返回对话框供调用方 dismiss
			if (context instanceof Activity && ((Activity) context).isFinishing()) {
				return dialog;
			}
			try {
				// Any exception thrown by show is logged instead of passed to the caller.
				dialog.show();
			} catch (Exception e) {
				Logger.e(e);
			}
		}
		return dialog;
	}
}
