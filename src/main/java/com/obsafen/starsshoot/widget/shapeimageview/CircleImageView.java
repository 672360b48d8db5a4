/*
 * Draws the image into an offscreen layer, then paints a filled circle with a DST_IN transfer mode
 * so only the pixels inside the circle remain. After that, an optional border ring is stroked on
 * top. Border width and colour are read from XML attributes once, when the view is built, and have
 * no setters.
 */
package com.obsafen.starsshoot.widget.shapeimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obsafen.starsshoot.R;

/**
 * 圆形显示的 ImageView: 图片按 scaleType 画好后只保留控件中间的内切圆，
 * 可选一圈边框(border_width、border_color)。
 */
public class CircleImageView extends ImageView {
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float borderWidth = 0;

	public CircleImageView(Context context) {
		super(context);
		init(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		int borderColor = Color.WHITE;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
			// The dimension comes back in pixels. The default of 0 means no border, and the circle
			// mask then uses the full radius.
			borderWidth = a.getDimension(R.styleable.CircleImageView_border_width, 0);
			borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
			a.recycle();
		}
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// A view with no size draws nothing and never opens a layer.
		if (w == 0 || h == 0) {
			return;
		}
		float cx = w / 2f;
		float cy = h / 2f;
		// The circle fits inside the shorter side. Example: a 200x120 view gives radius 60,
		// centred at (100, 60).
		float radius = Math.min(w, h) / 2f;
		// The separate layer keeps DST_IN from erasing what the parent has already drawn behind
		// this view; only the image pixels in the layer are masked.
		int sc = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		// The mask radius is reduced by the border width, so the image ends exactly where the
		// border ring begins.
		canvas.drawCircle(cx, cy, radius - borderWidth, maskPaint);
		canvas.restoreToCount(sc);
		if (borderWidth > 0) {
			// A stroke is centred on its path. Example: radius 60 with border 4 strokes at radius
			// 58, covering 56 to 60, which matches the mask edge.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2, borderPaint);
		}
	}
}
