/*
 * Wraps the caller's view in a Dialog with the action-sheet style. It then stretches the window to
 * full width, wraps its height and anchors it to the bottom of the screen.
 */
package com.obsafen.starsshoot.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.obsafen.starsshoot.R;

/**
 * 以给定的 View 为内容、横向铺满屏幕、从底部弹出的对话框(如选择器)。
 */
public class DialogFullScreen extends Dialog {

	public DialogFullScreen(Context context, View view) {
		super(context, R.style.ActionSheetDialogStyle);
		setContentView(view);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
