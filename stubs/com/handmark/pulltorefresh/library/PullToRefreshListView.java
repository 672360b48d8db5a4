/*
 * Stand-in for PullToRefreshListView of the pull-to-refresh library
 * (com.handmark.pulltorefresh.library), which the registry doesn't serve.
 * Written from the app's calls: a ListView in the pull-to-refresh wrapper. The list gets one
 * (empty, zero-height) header row and footer row of its own, as the app's click handlers expect:
 * they subtract that header row from the position.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 下拉刷新的 ListView。列表自带一个高度为 0 的头部行（position 0）和尾部行，应用自己 addHeaderView
 * 加的头部排在它后面，所以应用的 onItemClick 里数据下标 = position - 1 - 应用的头部数。
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = attrs == null ? new ListView(context) : new ListView(context, attrs);
		// 不沿用外壳在布局里的 id
		lv.setId(android.R.id.list);
		lv.addHeaderView(new FrameLayout(context), null, false);
		lv.addFooterView(new FrameLayout(context), null, false);
		return lv;
	}

	/** 自带的头部行高度为 0：它上面没露出来、但第一行贴着顶边时也算到顶。 */
	@Override
	protected boolean isReadyForPullStart() {
		if (super.isReadyForPullStart()) {
			return true;
		}
		ListView lv = getRefreshableView();
		if (lv.getFirstVisiblePosition() != 1) {
			return false;
		}
		View first = lv.getChildAt(0);
		return first != null && first.getTop() >= lv.getPaddingTop();
	}

	/** 自带的尾部行高度为 0：它没排进来、但最后一行贴着底边时也算到底。 */
	@Override
	protected boolean isReadyForPullEnd() {
		if (super.isReadyForPullEnd()) {
			return true;
		}
		ListView lv = getRefreshableView();
		if (lv.getLastVisiblePosition() != lv.getCount() - 2) {
			return false;
		}
		View last = lv.getChildAt(lv.getChildCount() - 1);
		return last != null && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}
}
