/*
 * Application subclass whose onCreate runs before any activity: it stores the instance for
 * getInstance, reads the Android ID into IEMI, and sets up the image loader once. Activities
 * register through addActivity and removeActivity, and the static stack they fill lets
 * finishActivity and exit close screens by class or all at once. The getImageOptions variants
 * share one cached builder and differ only in displayer or bitmap config.
 */
package com.obsafen.starsshoot.application;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Stack;

/**
 * 全局应用程序类：保存打开的界面栈、设备标识与图片加载配置
 */
public class AppContext extends Application {
	/**
	 * This is null until onCreate runs, so getInstance returns null before the application is
	 * created.
	 */
	private static AppContext instance;
	/** 设备标识，登录时上传 */
	public static String IEMI = "";
	private static Stack<Activity> activityStack = new Stack<Activity>();

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Appending "" turns a null Android ID into the four-letter string "null" instead of
		// leaving the field null.
		IEMI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "";
		// The guard makes sure the loader is initialized only when nothing has done so yet.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
		}
	}

	public static DisplayImageOptions getImageOptions(int loadingRes, int failRes) {
		return builder(loadingRes, failRes).build();
	}

	public static DisplayImageOptions getImageOptions(int loadingRes, int failRes, int round) {
		return builder(loadingRes, failRes).displayer(new RoundedBitmapDisplayer(round)).build();
	}

	public static DisplayImageOptions getImageOptions(int loadingRes, int failRes, Bitmap.Config config) {
		return builder(loadingRes, failRes).bitmapConfig(config).build();
	}

	/**
	 * The empty-URI and failure cases share failRes, and loadingRes is shown only while loading.
	 */
	private static DisplayImageOptions.Builder builder(int loadingRes, int failRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes)
				.showImageForEmptyUri(failRes).showImageOnFail(failRes)
				.cacheInMemory(true).cacheOnDisk(true);
	}

	/** 界面打开时入栈 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 界面销毁时出栈 */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** 该类界面是否在栈中 */
	public boolean getActivty(Class<?> cls) {
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				return true;
			}
		}
		return false;
	}

	/** 结束该类的所有界面 */
	public void finishActivity(Class<?> cls) {
		// This iterates over a copy because finish() can lead to removeActivity on the live stack
		// during the loop, which would break a direct iterator.
		for (Activity activity : new java.util.ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				activity.finish();
			}
		}
	}

	/** 结束所有界面 */
	public void exit() {
		for (Activity activity : new java.util.ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		// The stack is cleared right away instead of waiting for each activity's removeActivity,
		// so getActivty reports false at once.
		activityStack.clear();
	}
}
