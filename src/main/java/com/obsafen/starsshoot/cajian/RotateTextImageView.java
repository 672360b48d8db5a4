/*
 * A plain ImageView subclass that adds no behavior of its own: each of the three constructors only
 * passes its arguments to the matching ImageView constructor.
 */
package com.obsafen.starsshoot.cajian;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 擦肩卡片上的头像图片。
 */
public class RotateTextImageView extends ImageView {

	public RotateTextImageView(Context context) {
		super(context);
	}

	public RotateTextImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateTextImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
