/*
 * Keeps a ListView as the scrolling root, with the zoom header container as its first row. Whether
 * a pull can begin depends on how far the list is scrolled. The zoom start and zoom end hooks are
 * passed on to an optional listener, and the over-scroll mode is copied onto the inner list.
 */
package com.obsafen.starsshoot.widget.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 头部可下拉放大的列表。列表本身是 mRootView，第 0 行是头部（放大图 + setHeaderView 给的头部）。
 * 列表在顶部时下拉：头部变高、放大图放大，并回调 OnScrolListener.onScrollStart；松手回弹并回调 onScrollEnd。
 */
public class PullToZoomListViewEx extends PullToZoomBase {

	public ListView mRootView;
	private OnScrolListener mOnScrolListener;

	/** 下拉开始 / 松手 */
	public interface OnScrolListener {
		void onScrollStart();

		void onScrollEnd();
	}

	public PullToZoomListViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRootView = new ListView(context);
		// The header container is added before any adapter is set, so it sits at position 0, which
		// is the position isReadyForPull checks.
		mRootView.addHeaderView(mHeaderContainer);
		addView(mRootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The list takes the over-scroll mode this view already has, because the setOverScrollMode
		// override skipped the list while mRootView was still null.
		mRootView.setOverScrollMode(getOverScrollMode());
	}

	public void setOnScrolListener(OnScrolListener listener) {
		mOnScrolListener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		mRootView.setAdapter(adapter);
	}

	/** 放大图换了以后按新图重新算头部（回到原高度） */
	public void pullEvent() {
		// Asks the header container for a new layout after the reset, so its height is worked out
		// again from the current zoom view.
		resetZoom();
		mHeaderContainer.requestLayout();
	}

	@Override
	public void setOverScrollMode(int mode) {
		super.setOverScrollMode(mode);
		// mRootView is assigned only after super(...) returns, so any call made during superclass
		// construction must not touch the inner list.
		if (mRootView != null) {
			mRootView.setOverScrollMode(mode);
		}
	}

	@Override
	protected boolean isReadyForPull() {
		// A pull is allowed only when position 0 (the header) is the first visible row and its top
		// has not scrolled above the list's top padding. An empty list with no child view also
		// counts as ready.
		if (mRootView.getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = mRootView.getChildAt(0);
		return first == null || first.getTop() >= mRootView.getPaddingTop();
	}

	@Override
	protected void onPullZoomStart() {
		if (mOnScrolListener != null) {
			mOnScrolListener.onScrollStart();
		}
	}

	@Override
	protected void onPullZoomEnd() {
		if (mOnScrolListener != null) {
			mOnScrolListener.onScrollEnd();
		}
	}
}
