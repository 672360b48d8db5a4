/*
 * Colours the activity's status bar from either a colour value or a resource; on versions below
 * API 21 the calls change nothing.
 */
package com.obsafen.starsshoot.ui.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * 通知栏着色：把状态栏设为给定的颜色或颜色资源
 */
public class SystemBarTintManager {
	private final Activity activity;

	public SystemBarTintManager(Activity activity) {
		this.activity = activity;
	}

	/** 状态栏颜色 API 21 起才能设置，之前的版本保持主题的颜色 */
	public void setStatusBarTintColor(int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(color);
		}
	}

	public void setTintColor(int color) {
		setStatusBarTintColor(color);
	}

	public void setStatusBarTintResource(int res) {
		Drawable drawable = activity.getResources().getDrawable(res);
		// Only a plain colour drawable yields a colour; any other kind of drawable, such as a
		// gradient or a bitmap, tints the bar transparent.
		setStatusBarTintColor(drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor() : Color.TRANSPARENT);
	}
}
