/*
 * Puts a ScrollView into the zoom base. Inside it, a vertical LinearLayout holds the zoom header
 * container on top and a FrameLayout for caller content below. A scroll listener moves the zoom
 * view down by half the scroll distance while parallax is on, so it travels at half speed. It
 * reads the parallax flag on every scroll change, so toggling it takes effect at the next scroll.
 * A pull can begin only while the ScrollView is at scroll position 0.
 */
package com.obsafen.starsshoot.widget.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 头部可下拉放大的 ScrollView：自上而下是头部（放大图 + headerView）和内容（setScrollContentView）。
 * 滚到顶后继续下拉，头部变高、放大图放大，松手回弹。setParallax(true) 时滚动中放大图以一半速度移动。
 */
public class PullToZoomScrollViewEx extends PullToZoomBase {

	private ScrollView mRootView;
	private LinearLayout mRootContainer;
	private FrameLayout mContentContainer;
	private boolean mParallax = true;

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRootView = new ScrollView(context);
		// With fill viewport on, short content still stretches the container to the full visible
		// height.
		mRootView.setFillViewport(true);
		mRootContainer = new LinearLayout(context);
		mRootContainer.setOrientation(LinearLayout.VERTICAL);
		mRootContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mContentContainer = new FrameLayout(context);
		mRootContainer.addView(mContentContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mRootView.addView(mRootContainer, new ScrollView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mRootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mRootView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				View zoom = getZoomView();
				if (zoom != null) {
					int y = mRootView.getScrollY();
					// Example: with parallax on and scrollY 300, the zoom view is shifted down by
					// 150 px. A scroll position of 0, or parallax off, puts it back at 0.
					zoom.setTranslationY(mParallax && y > 0 ? y / 2f : 0f);
				}
			}
		});
	}

	/** 头部的宽和基础高度 */
	public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
		// Non-positive heights such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) become a fixed
		// height of 0. The params are copied, so the caller's object is left unchanged, and the
		// container itself is set to WRAP_CONTENT.
		mHeaderContainer.fixedHeight = layoutParams.height > 0 ? layoutParams.height : 0;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layoutParams);
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mHeaderContainer.setLayoutParams(lp);
	}

	/** 头部下面的内容 */
	public void setScrollContentView(View contentView) {
		// Old content is always removed first, so passing null just empties the content area.
		mContentContainer.removeAllViews();
		if (contentView != null) {
			// A view can have only one parent, and addView throws for a view that already has one,
			// so the view is detached first.
			if (contentView.getParent() instanceof ViewGroup) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			mContentContainer.addView(contentView);
		}
	}

	public void setParallax(boolean parallax) {
		mParallax = parallax;
		View zoom = getZoomView();
		// When parallax is turned off, the current offset is cleared right away instead of at the
		// next scroll.
		if (!parallax && zoom != null) {
			zoom.setTranslationY(0f);
		}
	}

	@Override
	protected boolean isReadyForPull() {
		return mRootView.getScrollY() == 0;
	}
}
