/*
 * A pull-to-refresh scroll view that never passes focus to its children and whose inner ScrollView
 * shows no overscroll effect, except when built with the constructor that takes only a Mode.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class PullScrollView extends PullToRefreshScrollView{

	public PullScrollView(Context context) {
		super(context);
		setOnScrollListener();
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener();
	}

	public PullScrollView(Context context, Mode mode,
			AnimationStyle style) {
		super(context, mode, style);
		setOnScrollListener();
	}

	public PullScrollView(Context context, Mode mode) {
		super(context, mode);
	}
	
	public void setOnScrollListener(){
		getRefreshableView().setOverScrollMode( ScrollView.OVER_SCROLL_NEVER );
	}
	
	/**
	 * Returning true reports focus as taken, so no child view receives focus when focus is
	 * requested inside this view.
	 */
	@Override
	protected boolean onRequestFocusInDescendants(int i, Rect r) {
	    return true;
	}
}
