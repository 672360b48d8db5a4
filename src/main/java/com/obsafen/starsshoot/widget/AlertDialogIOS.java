/*
 * Builds a confirmation dialog whose title, message and buttons start hidden and appear only if
 * the caller sets them. builder inflates the view and creates the Dialog. setTitle, setMsg and the
 * button setters fill in the views and record flags. setLayout then reads those flags to set
 * visibility and button backgrounds, so it must run after the setters and before show. If
 * setLayout is never called, every part stays hidden.
 */
package com.obsafen.starsshoot.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;

/**
 * 仿iOS的提示框: 标题、内容，左边否定按钮、右边肯定按钮。
 * 用法: new AlertDialogIOS(context).builder().setTitle(..).setMsg(..)
 * .setPositiveButton(..).setNegativeButton(..).setLayout(); 然后 show()。
 * 点任一按钮都会先关闭提示框，再回调该按钮的监听。
 */
public class AlertDialogIOS {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	/**
	 * These flags are set by the setters and read only by setLayout. They do not change visibility
	 * themselves.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public AlertDialogIOS(Context context) {
		this.context = context;
	}

	/**
	 * 创建对话框本身，宽度为屏幕宽的 85%。其余方法都要在它之后调用。
	 */
	public AlertDialogIOS builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		// Every part starts as GONE so unused parts take no space. setLayout later reveals the
		// parts that were set.
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The width is fixed at 85% of the screen width. On a screen 1080 px wide this is 918 px.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (dm.widthPixels * 0.85),
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialogIOS setTitle(String title) {
		showTitle = true;
		txt_title.setText(title);
		return this;
	}

	public AlertDialogIOS setMsg(String msg) {
		showMsg = true;
		txt_msg.setText(msg);
		return this;
	}

	/**
	 * 传 false 时提示框只能由按钮关闭: 点外面和按返回键都不关闭。
	 */
	public AlertDialogIOS setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		if (!cancel) {
			// Passing true later does not restore cancelability after an earlier call with false.
			dialog.setCancelable(false);
		}
		return this;
	}

	public AlertDialogIOS setPositiveButton(String text, final OnClickListener listener) {
		showPosBtn = true;
		btn_pos.setText(text);
		btn_pos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, then the listener is called if one was given.
				// With a null listener the button only closes the dialog.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	public AlertDialogIOS setNegativeButton(String text, final OnClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(text);
		btn_neg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	/**
	 * 按已设置的内容显示控件: 两个按钮都有时中间加分隔线，只有一个时它占满整行；
	 * 一个按钮都没设时给一个只关闭提示框的"确定"。
	 */
	public AlertDialogIOS setLayout() {
		txt_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
		txt_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);

		// When neither button was set, the positive button is reused with fixed text, and a click
		// on it only dismisses the dialog.
		if (!showPosBtn && !showNegBtn) {
			btn_pos.setText("确定");
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
			btn_pos.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		} else if (showPosBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		} else {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
		return this;
	}

	public void show() {
		dialog.show();
	}
}
