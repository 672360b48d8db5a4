package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Observable;
import java.util.Observer;

/**
 * 横排的主题按钮组。子 View 中实现了 Observer 的（ThemeView）会收到 mObservable 的通知；
 * 点中某个主题时调用 mObservable.notifyObservers(主题名)，各按钮据此更新选中状态。
 */
public class ThemeGroupLayout extends LinearLayout {

	public ThemeObservable mObservable = new ThemeObservable();

	public ThemeGroupLayout(Context context) {
		super(context);
		init();
	}

	public ThemeGroupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				if (child instanceof Observer) {
					mObservable.addObserver((Observer) child);
				}
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
				if (child instanceof Observer) {
					mObservable.deleteObserver((Observer) child);
				}
			}
		});
	}

	/** 每次通知都算作有变化 */
	public static class ThemeObservable extends Observable {
		@Override
		public void notifyObservers(Object data) {
			setChanged();
			super.notifyObservers(data);
		}
	}
}
