package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * 尺寸随内容的 SlidingDrawer(系统的 SlidingDrawer 总是占满父布局给的空间)。
 * 竖向时高度 = 把手高度 + 内容高度，横向时宽度 = 把手宽度 + 内容宽度。
 */
@SuppressWarnings("deprecation")
public class WrapSlidingDrawer extends SlidingDrawer {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private boolean mVertical;
	private int mTopOffset;

	public WrapSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WrapSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// android:orientation 的 horizontal 为 0、vertical 为 1，SlidingDrawer 默认竖向
		mVertical = attrs.getAttributeIntValue(ANDROID_NS, "orientation", ORIENTATION_VERTICAL) == ORIENTATION_VERTICAL;
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset });
		mTopOffset = a.getDimensionPixelSize(0, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		View handle = getHandle();
		View content = getContent();
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);

		if (mVertical) {
			int height = heightSpecSize - handle.getMeasuredHeight() - mTopOffset;
			int contentHeightSpec = heightSpecMode == MeasureSpec.UNSPECIFIED
					? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
					: MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.AT_MOST);
			content.measure(widthMeasureSpec, contentHeightSpec);
			heightSpecSize = handle.getMeasuredHeight() + mTopOffset + content.getMeasuredHeight();
			widthSpecSize = Math.max(content.getMeasuredWidth(), handle.getMeasuredWidth());
			if (widthSpecMode == MeasureSpec.EXACTLY) {
				widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
			}
		} else {
			int width = widthSpecSize - handle.getMeasuredWidth() - mTopOffset;
			int contentWidthSpec = widthSpecMode == MeasureSpec.UNSPECIFIED
					? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
					: MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.AT_MOST);
			content.measure(contentWidthSpec, heightMeasureSpec);
			widthSpecSize = handle.getMeasuredWidth() + mTopOffset + content.getMeasuredWidth();
			heightSpecSize = Math.max(content.getMeasuredHeight(), handle.getMeasuredHeight());
			if (heightSpecMode == MeasureSpec.EXACTLY) {
				heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
			}
		}
		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}
}
