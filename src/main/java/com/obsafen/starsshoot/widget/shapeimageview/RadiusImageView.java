/*
 * Draws the image into an offscreen layer, then masks it with a rounded rectangle or an oval drawn
 * with a DST_IN paint. An optional border is stroked afterwards, with the edges inset by half the
 * stroke width. Both passes go through drawShape using the shared rect field, so the border always
 * follows the same shape as the mask.
 */
package com.obsafen.starsshoot.widget.shapeimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obsafen.starsshoot.R;

/**
 * 圆角 ImageView。圆角半径取 riv_corner_radius，未配置时为 5dp，可用 setCornerRadius 改；
 * riv_oval 为 true 时画成椭圆；可选边框(riv_border_width、riv_border_color)。
 */
public class RadiusImageView extends ImageView {
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float cornerRadius;
	private float borderWidth = 0;
	private boolean oval = false;

	public RadiusImageView(Context context) {
		super(context);
		init(context, null);
	}

	public RadiusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RadiusImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// The default radius is 5 dp converted to pixels and also serves as the attribute's
		// fallback. Example: at density 3 it is 15 px.
		cornerRadius = 5 * getResources().getDisplayMetrics().density;
		int borderColor = Color.WHITE;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
			cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, cornerRadius);
			borderWidth = a.getDimension(R.styleable.RoundedImageView_riv_border_width, 0);
			borderColor = a.getColor(R.styleable.RoundedImageView_riv_border_color, Color.WHITE);
			oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
			a.recycle();
		}
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
	}

	/** 圆角半径，单位像素 */
	public void setCornerRadius(float radius) {
		// Only a redraw is requested, because the radius does not change the view's size.
		this.cornerRadius = radius;
		invalidate();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// A view with no size draws nothing, image included.
		if (w == 0 || h == 0) {
			return;
		}
		int sc = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		rect.set(0, 0, w, h);
		// The mask covers the whole view bounds, so only the corners, or the area outside the
		// oval, are cut away.
		drawShape(canvas, maskPaint);
		canvas.restoreToCount(sc);
		if (borderWidth > 0) {
			// The rect is inset by half the stroke so the centred stroke stays inside the view.
			// Example: a 100x80 view with a 4 px border uses (2, 2, 98, 78).
			rect.set(borderWidth / 2, borderWidth / 2, w - borderWidth / 2, h - borderWidth / 2);
			drawShape(canvas, borderPaint);
		}
	}

	/**
	 * Callers must fill rect before calling. The oval flag decides the shape for both the mask and
	 * the border.
	 */
	private void drawShape(Canvas canvas, Paint paint) {
		if (oval) {
			canvas.drawOval(rect, paint);
		} else {
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		}
	}
}
