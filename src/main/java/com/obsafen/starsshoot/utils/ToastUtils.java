/*
 * Shows toast messages from any thread. Every public method hands its work to runOnMain, which
 * runs it at once on the main thread or posts it to a handler bound to the main looper. The
 * text-only methods share one static Toast and cancel it before showing the next, so a new message
 * replaces the current one. The resource and icon variants build separate toasts with the caller's
 * Context and leave that shared toast alone.
 */
package com.obsafen.starsshoot.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.obsafen.starsshoot.application.AppContext;

/**
 * 提示工具：文字提示用应用的 Context 显示，同一时间只留一条，后来的替换先前的。
 * 在后台线程调用时转到主线程显示
 */
public class ToastUtils {
	/**
	 * Holds the last text toast shown by show. It is only read and written on the main thread,
	 * because show always runs through runOnMain.
	 */
	private static Toast toast;
	/**
	 * Created when the class loads. It is bound to the main looper, so runnables posted from any
	 * thread run on the UI thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 短时提示
	 */
	public static void showToast(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 长时提示，任意对象按其字符串形式显示
	 */
	public static void showLongToast(Object msg) {
		show(String.valueOf(msg), Toast.LENGTH_LONG);
	}

	/**
	 * 用给定 Context 显示字符串资源，短时
	 */
	public static void showToast(final Context context, final int resId) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 带图标的短时提示：四个 Drawable 依次放在文字的左、上、右、下，可为 null
	 */
	public static void showToast(final Context context, final String msg, final Drawable left, final Drawable top,
			final Drawable right, final Drawable bottom) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				float density = context.getResources().getDisplayMetrics().density;
				// This is 12 dp in pixels. At density 2.0 it gives 24 px, so the horizontal
				// padding is 48 px, the vertical padding 24 px and the icon gap 12 px.
				int padding = (int) (12 * density);
				TextView textView = new TextView(context);
				textView.setText(msg);
				textView.setTextColor(Color.WHITE);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(padding * 2, padding, padding * 2, padding);
				textView.setCompoundDrawablePadding(padding / 2);
				textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
				GradientDrawable bg = new GradientDrawable();
				// Alpha 0xCC over black gives a translucent dark background, so the white text
				// stays readable.
				bg.setColor(0xCC000000);
				bg.setCornerRadius(8 * density);
				textView.setBackgroundDrawable(bg);

				Toast iconToast = new Toast(context);
				iconToast.setView(textView);
				iconToast.setGravity(Gravity.CENTER, 0, 0);
				iconToast.setDuration(Toast.LENGTH_SHORT);
				iconToast.show();
			}
		});
	}

	private static void show(final String msg, final int duration) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				Context context = AppContext.getInstance();
				// If there is no application context yet, the message is dropped silently.
				if (context == null) {
					return;
				}
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(context, msg, duration);
				toast.show();
			}
		});
	}

	private static void runOnMain(Runnable runnable) {
		// Comparing loopers tells whether the caller is already on the main thread. Running
		// directly in that case keeps the toast in order with the caller's own code.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}
}
