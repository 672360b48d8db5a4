package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.entity.POThemeSingle;

import java.util.Observable;
import java.util.Observer;

/**
 * 照片编辑里的一个主题按钮：图标 + 主题名。放在 ThemeGroupLayout 中时，
 * 组里通知的主题名与自己的相同就显示为选中（图标加边框），否则取消选中。
 */
public class ThemeView extends LinearLayout implements Observer {

	private static final int SELECTED_COLOR = 0xFFE45848;

	private POThemeSingle mTheme;
	private ThemeIcon mIcon;
	private TextView mTitle;
	private int mBorder;

	public ThemeView(Context context, POThemeSingle theme) {
		super(context);
		mTheme = theme;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setClickable(true);

		int iconSize = dp(56);
		mBorder = dp(2);
		mIcon = new ThemeIcon(context);
		mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mIcon.setImageResource(android.R.drawable.ic_menu_gallery);
		mIcon.setPadding(mBorder, mBorder, mBorder, mBorder);
		addView(mIcon, new LayoutParams(iconSize, iconSize));

		mTitle = new TextView(context);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mTitle.setTextColor(0xFF666666);
		mTitle.setSingleLine(true);
		mTitle.setGravity(Gravity.CENTER);
		if (theme != null && theme.themeName != null) {
			mTitle.setText(theme.themeName);
		}
		LayoutParams lp = new LayoutParams(iconSize, LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp(4);
		addView(mTitle, lp);
		updateSelectedState();
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** 主题图标 */
	public ThemeIcon getIcon() {
		return mIcon;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		updateSelectedState();
	}

	private void updateSelectedState() {
		if (mIcon != null) {
			mIcon.setBackgroundColor(isSelected() ? SELECTED_COLOR : 0);
			mTitle.setTextColor(isSelected() ? SELECTED_COLOR : 0xFF666666);
		}
	}

	/** ThemeGroupLayout 通知选中的主题名 */
	@Override
	public void update(Observable observable, Object data) {
		setSelected(mTheme != null && mTheme.themeName != null && mTheme.themeName.equals(data));
	}

	/** 可直接按文件路径显示图片的图标 */
	public static class ThemeIcon extends ImageView {

		public ThemeIcon(Context context) {
			super(context);
		}

		public ThemeIcon(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/** 显示 path 处的图片；读不出来时保持原图 */
		public void setImagePath(String path) {
			if (path == null) {
				return;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				setImageBitmap(bitmap);
			}
		}
	}
}
