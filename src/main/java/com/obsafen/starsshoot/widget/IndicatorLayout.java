/*
 * Draws a centred row of dots, one per slideshow page, with the current page's dot in the
 * highlight drawable. The constructors only set padding and gravity. setImpagePoint builds the
 * dots and must run before updatePositionIndex, which moves the highlight.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsafen.starsshoot.R;

/**
 * 轮播图指示器
 *
 */
public class IndicatorLayout extends LinearLayout {

	/**
	 * These are the highlight and normal drawables. setImagePoint changes them, but dots already
	 * built keep their images until the next update or rebuild.
	 */
	private int change = R.drawable.point_red;
	private int unChange = R.drawable.point_gray;
	private int imageCount = 0;
	private Context context;
	private ImageView[] imagePoint;

	public IndicatorLayout(Context context) {
		super(context);
		initView(context);
	}

	public IndicatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public IndicatorLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void initView(Context context) {
		this.context = context;
		float scale = context.getResources().getDisplayMetrics().density;
		// Five density-independent pixels, rounded to the nearest pixel; for example, density 2.0
		// gives 10.5, which is cast to 10.
		int padding = (int) (5.0f * scale + 0.5f);
		setPadding(padding, padding, padding, padding);
		setGravity(Gravity.CENTER);
	}

	/**
	 * 设置显示状态图片
	 */
	public void setImagePoint(int change,int unChange){
		this.change = change;
		this.unChange = unChange;
	}
	/**
	 * 根据布局文件的个数来设置相应的状态数目
	 */
	public void setImpagePoint(int length) {
		// Old dots are cleared so that repeated calls replace the row rather than append to it; a
		// length of 0 leaves an empty row.
		removeAllViews();
		imageCount = length;
		imagePoint = new ImageView[length];
		for (int i = 0; i < length; i++) {
			ImageView mImageView = new ImageView(context);
			// The dot size and margins here are raw pixels and are not scaled by density.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
			layoutParams.setMargins(5, 0, 5, 0);
			mImageView.setLayoutParams(layoutParams);
			imagePoint[i] = mImageView;
			if (i == 0) {
				imagePoint[i].setBackgroundResource(change);
			} else {
				imagePoint[i].setBackgroundResource(unChange);
			}
			addView(imagePoint[i]);
		}
	}

	/**
	 * 更新当前状态
	 */
	public void updatePositionIndex(int position) {
		// position must lie between 0 and length-1 of the last build, or the array access throws.
		imagePoint[position].setBackgroundResource(change);
		for (int i = 0; i < imageCount; i++) {
			if (position != i) {
				imagePoint[i].setBackgroundResource(unChange);
			}
		}
	}
}
