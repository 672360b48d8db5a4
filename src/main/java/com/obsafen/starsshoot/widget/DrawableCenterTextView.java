/*
 * Draws the left and right compound drawables and the text as one block centered horizontally.
 * Horizontal gravity is always forced to LEFT, and onDraw measures the text plus the drawables and
 * their padding, then shifts the canvas right by half the leftover width before the normal
 * TextView drawing.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;


/**
 * 左侧图标和文字作为一个整体水平居中的 TextView(普通 TextView 的居中只居中文字，图标贴在左边)。
 * 水平方向的 gravity 固定为靠左，由绘制时平移画布来居中；竖直方向的 gravity 照常生效。
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context) {
		super(context);
		// Runs the current gravity back through the override below, so its horizontal part becomes
		// LEFT while the vertical part is kept.
		setGravity(getGravity());
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(getGravity());
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGravity(getGravity());
	}

	@Override
	public void setGravity(int gravity) {
		// Keeps only the vertical bits and adds LEFT. For example, CENTER becomes CENTER_VERTICAL
		// | LEFT, so the centering done in onDraw is not doubled by TextView's own.
		super.setGravity((gravity & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.LEFT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		// This is the width of the whole text laid out on a single line.
		float bodyWidth = getPaint().measureText(getText().toString());
		Drawable left = drawables[0];
		Drawable right = drawables[2];
		if (left != null) {
			bodyWidth += left.getBounds().width() + getCompoundDrawablePadding();
		}
		if (right != null) {
			bodyWidth += right.getBounds().width() + getCompoundDrawablePadding();
		}
		// Leftover width inside the padding. For example, width 300, paddings 10 and 10, and body
		// 180 give space 100, so the canvas moves right by 50.
		float space = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
		// When the content is as wide as the area or wider, it is drawn unshifted from the left.
		if (space > 0) {
			canvas.save();
			canvas.translate(space / 2, 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
