/*
 * Masks the image with any Drawable. The image is drawn into an outer layer, then the shape is
 * drawn into an inner layer whose paint uses DST_IN. Restoring the inner layer keeps image pixels
 * only where the shape is opaque. The shape is stretched over the full view bounds on every draw.
 * Square mode makes the measured height equal the measured width.
 */
package com.obsafen.starsshoot.widget.shapeimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obsafen.starsshoot.R;

/**
 * 用一个形状 Drawable 做遮罩的 ImageView: 图片只在形状不透明的地方显示。
 * 形状取 siShape 或 setShape，没有形状时照常显示；siSquare / setSquare 为 true 时高度等于宽度。
 */
public class PorterShapeImageView extends ImageView {
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable shape;
	private boolean square = false;

	public PorterShapeImageView(Context context) {
		super(context);
		init(context, null);
	}

	public PorterShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PorterShapeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShaderImageView);
			shape = a.getDrawable(R.styleable.ShaderImageView_siShape);
			// Square mode is off unless the attribute says otherwise; the shape stays null when
			// the attribute is missing.
			square = a.getBoolean(R.styleable.ShaderImageView_siSquare, false);
			a.recycle();
		}
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public void setShape(Drawable shape) {
		this.shape = shape;
		invalidate();
	}

	public void setSquare(boolean square) {
		this.square = square;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (square) {
			// Keeps the width measured by ImageView and forces the height to match it, whatever
			// height the parent asked for.
			int width = getMeasuredWidth();
			setMeasuredDimension(width, width);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// With no shape, or a zero size, this is just a plain ImageView draw with no layers.
		if (shape == null || w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		// The outer layer gathers the image so the mask affects only it, not the parent's pixels
		// underneath.
		int sc = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		// 形状画在一个以 DST_IN 方式合成回去的图层里，合成时只留下形状覆盖处的图片
		int mask = canvas.saveLayer(0, 0, w, h, maskPaint, Canvas.ALL_SAVE_FLAG);
		// Bounds are set on every draw, so the shape follows the view's current size and aspect
		// ratio.
		shape.setBounds(0, 0, w, h);
		shape.draw(canvas);
		// Order matters: restoring the inner layer first blends the shape onto the image with
		// DST_IN. Restoring the outer layer then puts the masked result on the real canvas.
		canvas.restoreToCount(mask);
		canvas.restoreToCount(sc);
	}
}
