/*
 * Extends a text view so that layout attributes produce state-dependent backgrounds, left icons
 * and text colors, plus optional square sizing and rotated drawing. init reads every attribute
 * once, then builds StateListDrawables in which a missing pressed entry falls back to the normal
 * one, and the other way round. An image background takes priority over the color and dashed
 * settings. Otherwise updateBackground builds two rounded GradientDrawables from the color fields,
 * and setLeftImg reuses updateBackground when it recolors this view.
 */
package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obsafen.starsshoot.R;

/**
 * 可在布局里配置外观的按钮:
 * 圆角(radius)，按下/未按下的背景色(press_color/unpress_color)或背景图(press_res/unpress_res)，
 * 虚线边框(dashed 及 dashed_*)，按下/未按下的文字颜色(txt_*_color)，
 * 按下/未按下的左侧图标(src_press/src_unpress)，正方形(square)，旋转角度(degrees)。
 * 没有配置的项保持 TextView 的默认样子。
 */
public class ButtonCustom extends TextView {
	private static final int NONE = 0x00FFFFFF; // 未配置颜色的标记(全透明的白)

	private float radius;
	/**
	 * Fill colors stay NONE unless set, and shape turns NONE into a transparent fill. An attribute
	 * whose value equals NONE counts as unset.
	 */
	private int pressColor = NONE;
	private int unpressColor = NONE;
	private boolean dashed;
	private int dashedPressColor = NONE;
	private int dashedUnpressColor = NONE;
	private float dashedWidth;
	private float dashedHeight;
	private float dashedGap;
	private boolean square;
	private float degrees;

	public ButtonCustom(Context context) {
		// When built without attributes, init is skipped and every field keeps its declared
		// default.
		super(context);
	}

	public ButtonCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ButtonCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonCustom);
		radius = a.getDimension(R.styleable.ButtonCustom_radius, 0);
		pressColor = a.getColor(R.styleable.ButtonCustom_press_color, NONE);
		unpressColor = a.getColor(R.styleable.ButtonCustom_unpress_color, NONE);
		dashed = a.getBoolean(R.styleable.ButtonCustom_dashed, false);
		dashedPressColor = a.getColor(R.styleable.ButtonCustom_dashed_press_color, NONE);
		dashedUnpressColor = a.getColor(R.styleable.ButtonCustom_dashed_unpress_color, NONE);
		float density = getResources().getDisplayMetrics().density;
		// Dashes default to 4 dp long, 1 dp thick and 2 dp apart. At density 2.0 that is 8, 2 and
		// 4 px.
		dashedWidth = a.getDimension(R.styleable.ButtonCustom_dashed_width, 4 * density);
		dashedHeight = a.getDimension(R.styleable.ButtonCustom_dashed_height, 1 * density);
		dashedGap = a.getDimension(R.styleable.ButtonCustom_dashed_gap, 2 * density);
		square = a.getBoolean(R.styleable.ButtonCustom_square, false);
		degrees = a.getFloat(R.styleable.ButtonCustom_degrees, 0);
		Drawable pressRes = a.getDrawable(R.styleable.ButtonCustom_press_res);
		Drawable unpressRes = a.getDrawable(R.styleable.ButtonCustom_unpress_res);
		Drawable srcPress = a.getDrawable(R.styleable.ButtonCustom_src_press);
		Drawable srcUnpress = a.getDrawable(R.styleable.ButtonCustom_src_unpress);
		int txtPressColor = a.getColor(R.styleable.ButtonCustom_txt_press_color, NONE);
		int txtUnpressColor = a.getColor(R.styleable.ButtonCustom_txt_unpress_color, NONE);
		a.recycle();

		// Image backgrounds win. If press_res or unpress_res is set, the colors and dashed border
		// are ignored for the background.
		if (pressRes != null || unpressRes != null) {
			setBackgroundDrawable(stateList(pressRes, unpressRes));
		} else if (pressColor != NONE || unpressColor != NONE || dashed) {
			updateBackground();
		}
		if (srcPress != null || srcUnpress != null) {
			Drawable left = stateList(srcPress, srcUnpress);
			Drawable[] ds = getCompoundDrawables();
			// Keeps any top, right and bottom drawables from the layout and replaces only the left
			// one.
			setCompoundDrawablesWithIntrinsicBounds(left, ds[1], ds[2], ds[3]);
		}
		if (txtPressColor != NONE || txtUnpressColor != NONE) {
			// Missing text colors fall back. With only txt_press_color set, the normal state keeps
			// the current text color and the pressed state uses the given one.
			int normal = txtUnpressColor != NONE ? txtUnpressColor : getCurrentTextColor();
			int pressed = txtPressColor != NONE ? txtPressColor : normal;
			// The pressed state is listed first because the state list picks the first entry that
			// matches. The empty state set matches every other case.
			setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} },
					new int[] { pressed, normal }));
		}
	}

	/** 按下状态用 press，其余用 unpress；缺一个时两种状态用同一个 */
	private static Drawable stateList(Drawable press, Drawable unpress) {
		StateListDrawable d = new StateListDrawable();
		// The same order rule applies here: the pressed entry must come before the empty state
		// that matches everything.
		d.addState(new int[] { android.R.attr.state_pressed }, press != null ? press : unpress);
		d.addState(new int[] {}, unpress != null ? unpress : press);
		return d;
	}

	private GradientDrawable shape(int fill, int strokeColor) {
		GradientDrawable d = new GradientDrawable();
		d.setCornerRadius(radius);
		// A fill of 0 is fully transparent, so an unset fill leaves only the optional border
		// visible.
		d.setColor(fill == NONE ? 0 : fill);
		if (dashed && strokeColor != NONE) {
			// Stroke thickness is cut to an int and kept at 1 px or more. dashedWidth and
			// dashedGap set the dash length and the spacing.
			d.setStroke(Math.max(1, (int) dashedHeight), strokeColor, dashedWidth, dashedGap);
		}
		return d;
	}

	private void updateBackground() {
		// Each state borrows the other's color when its own is unset. With only press_color set to
		// red, both states fill red.
		int normal = unpressColor != NONE ? unpressColor : pressColor;
		int pressed = pressColor != NONE ? pressColor : normal;
		int dashNormal = dashedUnpressColor != NONE ? dashedUnpressColor : dashedPressColor;
		int dashPressed = dashedPressColor != NONE ? dashedPressColor : dashNormal;
		setBackgroundDrawable(stateList(shape(pressed, dashPressed), shape(normal, dashNormal)));
	}

	/**
	 * 把 view 的背景换成用 color 填充的圆角底(圆角为本按钮的 radius)，如按性别给年龄标签上色。
	 */
	public void setLeftImg(View view, int color) {
		// For this view, the color is stored in both fields, so the pressed and normal states and
		// any dashed border are rebuilt. Any other view gets a plain single-state background.
		if (view == this) {
			pressColor = color;
			unpressColor = color;
			updateBackground();
		} else {
			GradientDrawable d = new GradientDrawable();
			d.setCornerRadius(radius);
			d.setColor(color);
			view.setBackgroundDrawable(d);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (square) {
			// Measuring with the width spec for both sides, then forcing the height to the
			// measured width, makes the view square.
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
			int size = getMeasuredWidth();
			setMeasuredDimension(size, size);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (degrees != 0) {
			canvas.save();
			// Only the text view's onDraw drawing is rotated around the center. The background is
			// drawn before onDraw and is not rotated.
			canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
