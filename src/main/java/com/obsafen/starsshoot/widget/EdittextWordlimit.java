/*
 * Caps an EditText's length and mirrors the current count into a bound TextView as "count/max字". A
 * TextWatcher refreshes the count after every edit. setTextlenght installs a LengthFilter and
 * setTextView sets the target; they can be called in either order because each one refreshes the
 * count itself.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 限制字数的输入框。setTextlenght 设最多字数，setTextView 绑定计数文字，
 * 之后内容每次变化计数都显示为 "已输入字数/最多字数字"，如 "5/14字"。
 */
public class EdittextWordlimit extends EditText {
	/**
	 * Stays 0 until setTextlenght is called, so the counter reads for example "3/0字" until then.
	 */
	private int maxLength = 0;
	private TextView tvCount;

	public EdittextWordlimit(Context context) {
		super(context);
		init();
	}

	public EdittextWordlimit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EdittextWordlimit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateCount();
			}
		});
	}

	/** 设置最多可输入的字数 */
	public void setTextlenght(int length) {
		this.maxLength = length;
		// Replaces every filter previously set on this view with this single length filter.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		updateCount();
	}

	/** 绑定显示字数的 TextView，并立即显示当前字数 */
	public void setTextView(TextView textView) {
		this.tvCount = textView;
		updateCount();
	}

	private void updateCount() {
		// Before setTextView is called there is no target, and the count is simply not shown.
		if (tvCount != null) {
			// Length is counted in chars. For example, "hello" with a limit of 14 shows "5/14字".
			tvCount.setText(getText().length() + "/" + maxLength + "字");
		}
	}
}
