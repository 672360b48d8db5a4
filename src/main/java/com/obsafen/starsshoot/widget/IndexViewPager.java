/*
 * Turns off swiping in a ViewPager by refusing every touch, so pages change only through
 * setCurrentItem and child views get the whole gesture.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 只能按序号切换页面的 ViewPager: 不响应左右滑动，页面只随 setCurrentItem(由标签按钮调用)改变。
 * 页面里的控件(如上下滚动的选择轮)因此能完整收到自己的手势。
 */
public class IndexViewPager extends ViewPager {

	public IndexViewPager(Context context) {
		super(context);
	}

	public IndexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so children always receive the touch stream.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returns false so no drag starts here and the touch goes back up to the parent.
		return false;
	}
}
