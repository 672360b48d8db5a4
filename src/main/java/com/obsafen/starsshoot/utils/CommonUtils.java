/*
 * Static helpers that ask ConnectivityManager for the active network. They report whether it is
 * available or connected and map it to a type label. They also offer a dialog that leads to system
 * network settings and hide the soft keyboard. Every network check goes through getActiveNetwork,
 * which returns null for a null context, a missing service or no active network.
 */
package com.obsafen.starsshoot.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obsafen.starsshoot.application.Logger;

/**
 * 常用工具：网络状态、网络设置提示、收起软键盘
 */
public class CommonUtils {

	private static NetworkInfo getActiveNetwork(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		return cm.getActiveNetworkInfo();
	}

	/**
	 * 是否有可用的网络
	 */
	public static boolean isNetWorkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Available means the network could be used; it may not be connected yet.
		return info != null && info.isAvailable();
	}

	/**
	 * 当前网络是否已连上
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型："wifi"、"2g"、"3g"、"4g"、"5g"、其他移动网络为 "mobile"，没有网络为 "null"
	 */
	public static String getCurrentNetType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// A network that is present but not connected counts as no network, so the result is the
		// text "null", not a null reference.
		if (info == null || !info.isConnected()) {
			return "null";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// Any non-Wi-Fi, non-mobile type, such as Ethernet, is also reported as "mobile".
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return "mobile";
		}
		// Mobile subtypes are grouped by generation; a subtype not listed falls through to
		// "mobile".
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2g";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "3g";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4g";
		case TelephonyManager.NETWORK_TYPE_NR:
			return "5g";
		default:
			return "mobile";
		}
	}

	/**
	 * 没有网络时提示去系统设置打开网络。context 不是界面时只能提示文字
	 */
	public static void setNetworkMethod(final Context context) {
		// A dialog needs a live Activity window; other contexts or a finishing activity get a
		// toast instead.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			ToastUtils.showLongToast("网络连接不可用，请检查网络设置");
			return;
		}
		try {
			new AlertDialog.Builder(context).setTitle("网络设置提示").setMessage("网络连接不可用，是否进行设置？")
					.setPositiveButton("设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Started from the dialog's Activity, so no new-task flag is needed.
							Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
							context.startActivity(intent);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	/**
	 * 收起软键盘
	 */
	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		// With nothing focused, the decor view still gives a token for this window.
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
