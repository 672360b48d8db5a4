/*
 * Stand-in for the loading indicator of the pull-to-refresh library
 * (com.handmark.pulltorefresh.library), which the registry doesn't serve.
 * Written from the app's calls: an arrow and a label while pulling, a spinner while refreshing.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;

/**
 * 下拉/上拉时显示的提示条。start 为 true 时在列表上方（下拉刷新），否则在下方（上拉加载）。
 */
class LoadingLayout extends FrameLayout {

	private final boolean mStart;
	private final AnimationStyle mStyle;
	private final TextView mArrow;
	private final ProgressBar mProgress;
	private final TextView mLabel;

	LoadingLayout(Context context, boolean start, AnimationStyle style) {
		super(context);
		mStart = start;
		mStyle = style == null ? AnimationStyle.ROTATE : style;

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);

		// The arrow is a text glyph and the labels are fixed strings, while the library's
		// indicator draws an arrow image and takes its labels from resources, with setters to
		// change them.
		mArrow = new TextView(context);
		mArrow.setText(start ? "↓" : "↑");
		mArrow.setTextColor(Color.GRAY);
		mArrow.setTextSize(18);
		row.addView(mArrow);

		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgress.setVisibility(View.GONE);
		row.addView(mProgress);

		mLabel = new TextView(context);
		mLabel.setTextColor(Color.GRAY);
		mLabel.setTextSize(14);
		mLabel.setPadding((int) (8 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
		row.addView(mLabel);

		addView(row, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		reset();
	}

	/** 拉动的距离与触发刷新距离之比（0 到 1 以上）。ROTATE 样式的箭头随之转动。 */
	void onPull(float scale) {
		if (mStyle == AnimationStyle.ROTATE) {
			mArrow.setRotation(Math.min(1f, Math.max(0f, scale)) * 180f);
		}
	}

	void pullToRefresh() {
		mLabel.setText(mStart ? "下拉刷新" : "上拉加载更多");
		if (mStyle == AnimationStyle.FLIP) {
			mArrow.setRotation(0f);
		}
	}

	void releaseToRefresh() {
		mLabel.setText(mStart ? "松开立即刷新" : "松开立即加载");
		if (mStyle == AnimationStyle.FLIP) {
			mArrow.setRotation(180f);
		}
	}

	void refreshing() {
		mArrow.setVisibility(View.GONE);
		mProgress.setVisibility(View.VISIBLE);
		mLabel.setText(mStart ? "正在刷新…" : "正在加载…");
	}

	void reset() {
		mArrow.setRotation(0f);
		mArrow.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
		pullToRefresh();
	}
}
