/*
 * A styled Dialog that inflates the loading layout and keeps a reference to its text line for
 * later updates. setMessage returns this so calls can be chained.
 */
package com.obsafen.starsshoot.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obsafen.starsshoot.R;

/**
 * 加载中的小对话框: 一个转圈进度条和一行提示文字。
 */
public class CustomProgressDialog extends Dialog {
	private TextView loding_tv;

	public CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.progress_dialog_loding);
		getWindow().setGravity(Gravity.CENTER);
		loding_tv = (TextView) findViewById(R.id.loding_tv);
	}

	/**
	 * 设置提示文字，为空时隐藏文字行。
	 */
	public CustomProgressDialog setMessage(String strMessage) {
		loding_tv.setText(strMessage);
		// TextUtils.isEmpty is true for both null and "", so either one hides the line instead of
		// leaving an empty gap.
		loding_tv.setVisibility(TextUtils.isEmpty(strMessage) ? View.GONE : View.VISIBLE);
		return this;
	}
}
