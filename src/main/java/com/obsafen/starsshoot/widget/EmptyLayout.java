/*
 * Overlay inflated from view_empty with two panes: a loading pane and an empty-data pane. init
 * caches the child views and starts on the loading pane. showLoading and JudgeEmpty switch panes
 * and set this view's visibility, while CloseEmpty only hides it. The set* methods configure the
 * empty pane's image, texts and button; they return this so calls can be chained, and the image,
 * sub-text and button setters also make their view visible.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;

/**
 * 列表的缺省页: 加载中(转圈+文字)或空数据(图片、文字、副文字、按钮)。
 * 刚创建时内容为加载中(自身可见性按布局)。showLoading() 显示加载中。JudgeEmpty(n) 在 n 为 0 时显示空数据，否则隐藏整个控件；
 * CloseEmpty() 直接隐藏整个控件。
 */
public class EmptyLayout extends FrameLayout {

	/** 空数据按钮的点击监听 */
	public interface OnClickEmptyBtnListener {
		void onClick(View v);
	}

	private LinearLayout ll_loading;
	private LinearLayout ll_empty;
	private ImageView iv_empty;
	private TextView tv_empty;
	private TextView tv_empty1;
	private Button btn_empty;

	public EmptyLayout(Context context) {
		super(context);
		init(context, null);
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public EmptyLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Attaches the inflated views to this layout, so each findViewById below must find a view
		// of the cast type in view_empty.
		LayoutInflater.from(context).inflate(R.layout.view_empty, this, true);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		iv_empty = (ImageView) findViewById(R.id.iv_empty);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		tv_empty1 = (TextView) findViewById(R.id.tv_empty1);
		btn_empty = (Button) findViewById(R.id.btn_empty);
		if (attrs != null) {
			// Only runs when the view comes from XML; emptylayout_text, if set, replaces the main
			// empty text.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyLayout);
			String text = a.getString(R.styleable.EmptyLayout_emptylayout_text);
			if (text != null) {
				tv_empty.setText(text);
			}
			// Returns the TypedArray to the system pool once its value has been read.
			a.recycle();
		}
		// 缺省页盖在列表上时，点它不应落到下面的列表
		setClickable(true);
		// 只切换内容，自身的可见性保持布局里写的
		ll_loading.setVisibility(View.VISIBLE);
		ll_empty.setVisibility(View.GONE);
	}

	/** 显示加载中 */
	public void showLoading() {
		ll_loading.setVisibility(View.VISIBLE);
		ll_empty.setVisibility(View.GONE);
		setVisibility(View.VISIBLE);
	}

	/** 根据数据条数显示空数据页或隐藏自己 */
	public void JudgeEmpty(int count) {
		// Only a count of exactly 0 shows the empty pane. Any other value, negative included,
		// hides the whole view.
		if (count == 0) {
			ll_loading.setVisibility(View.GONE);
			ll_empty.setVisibility(View.VISIBLE);
			setVisibility(View.VISIBLE);
		} else {
			// The panes are left as they are; the next showLoading or JudgeEmpty(0) sets them
			// again.
			setVisibility(View.GONE);
		}
	}

	/** 隐藏整个缺省页(结束加载) */
	public void CloseEmpty() {
		setVisibility(View.GONE);
	}

	public EmptyLayout setEmptyTxt(String text) {
		tv_empty.setText(text);
		return this;
	}

	public EmptyLayout setEmptyTxt(int resId) {
		tv_empty.setText(resId);
		return this;
	}

	/** 主文字下面的副文字 */
	public EmptyLayout setEmptyTxt1(String text) {
		tv_empty1.setText(text);
		tv_empty1.setVisibility(View.VISIBLE);
		return this;
	}

	public EmptyLayout setEmptyImg(int resId) {
		iv_empty.setImageResource(resId);
		iv_empty.setVisibility(View.VISIBLE);
		return this;
	}

	/** 显示空数据按钮 */
	public EmptyLayout setEmptyBtn(String text, final OnClickEmptyBtnListener listener) {
		btn_empty.setText(text);
		btn_empty.setVisibility(View.VISIBLE);
		// A null listener still shows the button, but tapping it does nothing.
		btn_empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	/** 空数据按钮按下和未按下的背景 */
	public EmptyLayout setEmptyBtnBg(int pressRes, int unpressRes) {
		// A StateListDrawable picks the first state set that matches, so the pressed entry must
		// come before the empty set, which matches every state.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(pressRes));
		drawable.addState(new int[] {}, getResources().getDrawable(unpressRes));
		btn_empty.setBackgroundDrawable(drawable);
		return this;
	}

	/**
	 * Exposes the button for changes not covered by the setters.
	 */
	public Button getbtnEmpty() {
		return btn_empty;
	}
}
