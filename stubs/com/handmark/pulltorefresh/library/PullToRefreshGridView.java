/*
 * Stand-in for PullToRefreshGridView of the pull-to-refresh library
 * (com.handmark.pulltorefresh.library), which the registry doesn't serve.
 * Written from the app's calls: a GridView in the pull-to-refresh wrapper; the layout's attributes
 * (numColumns, spacing…) go to the GridView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 下拉刷新的 GridView。
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshGridView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshGridView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gv = attrs == null ? new GridView(context) : new GridView(context, attrs);
		// 不沿用外壳在布局里的 id
		gv.setId(View.NO_ID);
		return gv;
	}
}
