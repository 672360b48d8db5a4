/*
 * Pull-to-refresh wrapper from the handmark library whose refreshable view is a
 * GridViewWithHeaderAndFooter. The base class calls createRefreshableView to build the inner grid
 * and passes the wrapper's attributes along.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * 下拉刷新 / 上拉加载的 GridViewWithHeaderAndFooter（可加整行头部的 GridView）。
 * 布局里写的 GridView 属性（numColumns、间距等）交给里面的 GridView。
 */
public class PullToRefreshGridViewHeadAndFooter extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

	public PullToRefreshGridViewHeadAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
		// Passing attrs gives the grid the wrapper's XML attributes, its android:id included; the
		// next step clears that id so it names only the wrapper.
		GridViewWithHeaderAndFooter gv = attrs == null ? new GridViewWithHeaderAndFooter(context)
				: new GridViewWithHeaderAndFooter(context, attrs);
		// 不沿用外壳在布局里的 id
		gv.setId(View.NO_ID);
		return gv;
	}
}
