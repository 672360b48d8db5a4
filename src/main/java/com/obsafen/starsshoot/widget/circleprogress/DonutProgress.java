package com.obsafen.starsshoot.widget.circleprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.obsafen.starsshoot.R;

/**
 * 环形进度：底圈 + 已完成的弧（从 12 点顺时针），中间显示 "前缀 + 进度 + 后缀"（默认 "35%"）。
 * setProgress 可在任意线程调用。
 */
public class DonutProgress extends View {

	private static final int DEFAULT_FINISHED_COLOR = 0xFFE45848;
	private static final int DEFAULT_UNFINISHED_COLOR = 0x66FFFFFF;
	private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
	private static final int DEFAULT_MAX = 100;

	private int progress = 0;
	private int max = DEFAULT_MAX;
	private int finishedColor;
	private int unfinishedColor;
	private int textColor;
	private int innerBackgroundColor;
	private float finishedStrokeWidth;
	private float unfinishedStrokeWidth;
	private float textSize;
	private String prefixText = "";
	private String suffixText = "%";

	private Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DonutProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float defaultStroke = dp(4);
		float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DonutProgress, defStyle, 0);
		max = a.getInt(R.styleable.DonutProgress_donut_max, DEFAULT_MAX);
		progress = a.getInt(R.styleable.DonutProgress_donut_progress, 0);
		finishedColor = a.getColor(R.styleable.DonutProgress_donut_finished_color, DEFAULT_FINISHED_COLOR);
		unfinishedColor = a.getColor(R.styleable.DonutProgress_donut_unfinished_color, DEFAULT_UNFINISHED_COLOR);
		textColor = a.getColor(R.styleable.DonutProgress_donut_text_color, DEFAULT_TEXT_COLOR);
		innerBackgroundColor = a.getColor(R.styleable.DonutProgress_donut_background_color, 0);
		finishedStrokeWidth = a.getDimension(R.styleable.DonutProgress_donut_finished_stroke_width, defaultStroke);
		unfinishedStrokeWidth = a.getDimension(R.styleable.DonutProgress_donut_unfinished_stroke_width, defaultStroke);
		textSize = a.getDimension(R.styleable.DonutProgress_donut_text_size, defaultTextSize);
		String prefix = a.getString(R.styleable.DonutProgress_donut_prefix_text);
		if (prefix != null) {
			prefixText = prefix;
		}
		String suffix = a.getString(R.styleable.DonutProgress_donut_suffix_text);
		if (suffix != null) {
			suffixText = suffix;
		}
		a.recycle();
		if (max <= 0) {
			max = DEFAULT_MAX;
		}
		initPaints();
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private void initPaints() {
		finishedPaint.setStyle(Paint.Style.STROKE);
		finishedPaint.setColor(finishedColor);
		finishedPaint.setStrokeWidth(finishedStrokeWidth);
		unfinishedPaint.setStyle(Paint.Style.STROKE);
		unfinishedPaint.setColor(unfinishedColor);
		unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);
		innerPaint.setColor(innerBackgroundColor);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** 设置进度，超出 0..max 的值按边界处理 */
	public void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		} else if (progress > max) {
			progress = max;
		}
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int defaultSize = (int) dp(48);
		setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = Math.max(finishedStrokeWidth, unfinishedStrokeWidth);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float radius = (size - stroke) / 2f;
		if (radius <= 0) {
			return;
		}
		rect.set(cx - radius, cy - radius, cx + radius, cy + radius);

		if (innerBackgroundColor != 0) {
			canvas.drawCircle(cx, cy, radius - stroke / 2f, innerPaint);
		}
		canvas.drawArc(rect, 0, 360, false, unfinishedPaint);
		float sweep = progress * 360f / max;
		canvas.drawArc(rect, -90, sweep, false, finishedPaint);

		String text = prefixText + progress + suffixText;
		if (!TextUtils.isEmpty(text)) {
			float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
			canvas.drawText(text, cx, textY, textPaint);
		}
	}
}
