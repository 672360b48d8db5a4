/*
 * Measures the GridView with a huge AT_MOST height, so it reports the full height of all its rows
 * and leaves scrolling to its scrolling parent.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView / ListView 里的 GridView: 高度展开到能放下全部格子，自身不再滚动。
 */
public class GridViewScroll extends GridView {

	public GridViewScroll(Context context) {
		super(context);
	}

	public GridViewScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the size is shifted right by 2 to fit
		// the remaining bits without touching the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
