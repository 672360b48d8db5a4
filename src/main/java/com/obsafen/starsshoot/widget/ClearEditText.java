/*
 * Adds a clear icon to an EditText's right compound slot, shown only while the field has focus and
 * contains text. The text watcher and onFocusChanged both toggle the icon through
 * setClearIconVisible. onTouchEvent clears the text when a touch is released inside the icon's
 * horizontal band.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.obsafen.starsshoot.R;

/**
 * 带清除按钮的输入框: 获得焦点且有内容时右侧显示清除图标，点它清空内容。
 * 布局里给了 drawableRight 时用它作清除图标，否则用 R.drawable.search_clear。
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;
	private boolean mFocused;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 is the right drawable. A right drawable set in the layout is reused as the clear
		// icon.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.search_clear);
		}
		// setCompoundDrawables does not size drawables itself, so the bounds are set once to the
		// icon's intrinsic size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text changes while the field is unfocused, such as setText from code, do not
				// show the icon.
				if (mFocused) {
					setClearIconVisible(s.length() > 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		this.mFocused = focused;
		// init 之前(父类构造里)也可能调到这里
		if (mClearDrawable != null) {
			setClearIconVisible(focused && getText().length() > 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The right drawable sits in the band between the total right padding and the plain
			// right padding. A release strictly inside that band clears the text.
			int left = getWidth() - getTotalPaddingRight();
			int right = getWidth() - getPaddingRight();
			if (event.getX() > left && event.getX() < right) {
				setText("");
			}
		}
		// The event still reaches EditText, so cursor and focus handling continue after a clear.
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] ds = getCompoundDrawables();
		// The left, top and bottom drawables are passed through unchanged.
		setCompoundDrawables(ds[0], ds[1], visible ? mClearDrawable : null, ds[3]);
	}
}
