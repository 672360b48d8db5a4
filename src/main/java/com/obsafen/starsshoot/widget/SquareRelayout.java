package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 高度等于宽度的 RelativeLayout，子控件按这个正方形布局。
 */
public class SquareRelayout extends RelativeLayout {

	public SquareRelayout(Context context) {
		super(context);
	}

	public SquareRelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRelayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int size = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		super.onMeasure(size, size);
	}
}
