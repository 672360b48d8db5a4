/*
 * Vertical root layout with a hidden header container tagged ACTION_BAR_TAG on top and a content
 * frame below that takes the rest of the height.
 */
package com.obsafen.starsshoot.ui.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 界面根布局：上方是标题栏容器（带 ACTION_BAR_TAG 标记，默认隐藏），下方是内容区
 */
public class FWRootLayout extends LinearLayout {
	public static final String ACTION_BAR_TAG = "fw_action_bar";
	public LinearLayout actionBar;
	public FrameLayout content;

	public FWRootLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setFitsSystemWindows(true);
		actionBar = new LinearLayout(context);
		actionBar.setOrientation(VERTICAL);
		actionBar.setTag(ACTION_BAR_TAG);
		actionBar.setVisibility(View.GONE);
		addView(actionBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		content = new FrameLayout(context);
		// Height 0 with weight 1 lets the content frame fill whatever space the header leaves,
		// whether the header is shown or GONE.
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}
}
