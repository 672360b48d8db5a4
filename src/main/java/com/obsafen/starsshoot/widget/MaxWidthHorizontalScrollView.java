/*
 * Caps a HorizontalScrollView's width at maxWidth. It follows the content width until it reaches
 * that cap, and anything wider scrolls. onMeasure only rewrites the width spec when a cap is set
 * and the parent would allow more than it.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.obsafen.starsshoot.R;

/**
 * 宽度不超过 maxWidth 的 HorizontalScrollView: 内容不宽时随内容，变宽到 maxWidth 后不再变宽，
 * 多出的内容横向滚动。maxWidth 未配置(0)时不限宽。
 */
public class MaxWidthHorizontalScrollView extends HorizontalScrollView {
	/**
	 * 0 means no cap. The one-argument constructor never reads attributes, so the width stays
	 * uncapped there.
	 */
	private int maxWidth = 0;

	public MaxWidthHorizontalScrollView(Context context) {
		super(context);
	}

	public MaxWidthHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MaxWidthHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// The value comes from the maxWidth attribute in the MaxWidthLinearLayout styleable; it
		// defaults to 0 when missing.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout);
		maxWidth = a.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxWidth, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = MeasureSpec.getSize(widthMeasureSpec);
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		// For example, with maxWidth 300, EXACTLY 500 or UNSPECIFIED becomes AT_MOST 300, while
		// AT_MOST 200 stays unchanged.
		if (maxWidth > 0 && (mode == MeasureSpec.UNSPECIFIED || size > maxWidth)) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
