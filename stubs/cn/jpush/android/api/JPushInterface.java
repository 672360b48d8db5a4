/*
 * Stand-in for cn.jpush.android.api.JPushInterface (the client of a push-notification service),
 * which the registry doesn't serve as an Android client (io.github.jpush:jiguang-sdk is the
 * service's server-side REST SDK). Written from the app's calls: stopPush (bus/BaseBus,
 * ui/login/LogoutActivity) and the ACTION_* / EXTRA_* names that receiver/JpushReceiver reads.
 * Delivery: sendNotification / sendMessage broadcast a push to the app the way the service's
 * client would, for the app's server replacement and tests.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

/**
 * 推送客户端。推送以广播交给应用（Intent 的包名为本应用，receiver/JpushReceiver 在清单里按 action 接收）。
 * <p>
 * extras 是 JSON 字符串，原样放进 EXTRA_EXTRA；JpushReceiver 要的格式是 {"extra":"{\"number\":1000,...}"}
 * （"extra" 的值本身又是 JSON 字符串）。stopPush 之后（直到 resumePush）推送一律丢弃，此状态存在
 * SharedPreferences 里，重启应用仍有效。
 */
public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION_CHANGE";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String TAG = "JPushInterface";
	private static final String PREFS = "push_client";
	private static final String KEY_STOPPED = "stopped";
	private static final String CHANNEL_ID = "push";

	private JPushInterface() {
	}

	/** 停止接收推送（直到 resumePush）。 */
	public static void stopPush(Context context) {
		// In this stub stopPush only stores a flag that sendNotification and sendMessage below
		// check; the JPush SDK's stopPush stops its push service.
		prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
		Log.i(TAG, "push stopped");
	}

	/** 恢复接收推送。 */
	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
		Log.i(TAG, "push resumed");
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean(KEY_STOPPED, false);
	}

	/**
	 * 推来一条通知：在状态栏显示 alert（点开时广播 ACTION_NOTIFICATION_OPENED），并广播
	 * ACTION_NOTIFICATION_RECEIVED（EXTRA_NOTIFICATION_ID、EXTRA_ALERT、EXTRA_EXTRA）。
	 *
	 * @return 已停止推送时为 false，什么都不做
	 */
	public static boolean sendNotification(Context context, int notificationId, String alert, String extras) {
		// The JPush SDK has no sendNotification or sendMessage; in this stub a push arrives only
		// when code calls one of them.
		if (isPushStopped(context)) {
			Log.i(TAG, "push stopped, notification dropped: " + alert);
			return false;
		}
		showNotification(context, notificationId, alert, extras);
		context.sendBroadcast(notificationIntent(context, ACTION_NOTIFICATION_RECEIVED, notificationId, alert, extras));
		return true;
	}

	/**
	 * 推来一条自定义消息（不显示通知）：广播 ACTION_MESSAGE_RECEIVED（EXTRA_MESSAGE、EXTRA_EXTRA）。
	 *
	 * @return 已停止推送时为 false，什么都不做
	 */
	public static boolean sendMessage(Context context, String message, String extras) {
		if (isPushStopped(context)) {
			Log.i(TAG, "push stopped, message dropped: " + message);
			return false;
		}
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extras);
		context.sendBroadcast(intent);
		return true;
	}

	private static Intent notificationIntent(Context context, String action, int notificationId, String alert,
			String extras) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
		intent.putExtra(EXTRA_ALERT, alert);
		intent.putExtra(EXTRA_EXTRA, extras);
		return intent;
	}

	private static void showNotification(Context context, int notificationId, String alert, String extras) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent opened = PendingIntent.getBroadcast(context, notificationId,
				notificationIntent(context, ACTION_NOTIFICATION_OPENED, notificationId, alert, extras), flags);
		int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
				: android.R.drawable.stat_notify_chat;
		CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			if (nm.getNotificationChannel(CHANNEL_ID) == null) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
			}
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon).setContentTitle(title).setContentText(alert).setContentIntent(opened)
				.setAutoCancel(true);
		nm.notify(TAG, notificationId, builder.build());
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
