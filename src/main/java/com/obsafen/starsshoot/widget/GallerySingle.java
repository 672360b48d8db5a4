/*
 * A Gallery whose fling moves exactly one item. Instead of scrolling by velocity, onFling sends a
 * D-pad left or right key-down to the Gallery's own key handling, which steps to the neighbouring
 * item.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 一次只翻一张的 Gallery: 快速滑动(fling)时不按速度惯性滚过多张，只移到相邻的一张。
 */
@SuppressWarnings("deprecation")
public class GallerySingle extends Gallery {

	public GallerySingle(Context context) {
		super(context);
	}

	public GallerySingle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GallerySingle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean toLeft;
		if (e1 != null && e2 != null) {
			// Direction comes from the finger positions; when either event is missing, the sign of
			// velocityX is used instead, where a positive value means the finger moved right.
			toLeft = e2.getX() > e1.getX();
		} else {
			toLeft = velocityX > 0;
		}
		// 手指向右划看前一张，向左划看后一张
		int keyCode = toLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// Returning true consumes the fling, so no inertial scroll follows.
		return true;
	}
}
