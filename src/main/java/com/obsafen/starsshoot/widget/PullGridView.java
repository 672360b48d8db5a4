/*
 * Adds no behaviour to the pull-to-refresh library's grid view; each constructor hands its
 * arguments straight to the parent, so the widget can be built from XML or in code.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * 自定义的Pulltorefresh.GirdView
 *
 */
public class PullGridView extends PullToRefreshGridView {

	public PullGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullGridView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	public PullGridView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullGridView(Context context) {
		super(context);
	}

}
