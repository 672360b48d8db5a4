package com.obsafen.starsshoot.ui.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * 通知栏着色：把状态栏设为给定的颜色或颜色资源
 */
public class SystemBarTintManager {
	private final Activity activity;

	public SystemBarTintManager(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintColor(int color) {
		activity.getWindow().setStatusBarColor(color);
	}

	public void setTintColor(int color) {
		setStatusBarTintColor(color);
	}

	public void setStatusBarTintResource(int res) {
		Drawable drawable = activity.getResources().getDrawable(res);
		setStatusBarTintColor(drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor() : Color.TRANSPARENT);
	}
}
