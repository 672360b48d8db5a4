/*
 * Forces the ProgressBar into indeterminate mode and uses a self-animating drawable as its
 * indeterminate image. Each setter writes straight into a drawable field and asks for a redraw.
 * start records the start time and schedules run about every 16 ms; run invalidates and
 * reschedules itself while running. draw works out a phase and a count of finished cycles from the
 * elapsed time, then paints the moving sections across the bounds, or across each half when
 * mirrored. onMeasure sizes the height from the drawable's stroke height unless the height is
 * exact.
 */
package com.obsafen.starsshoot.widget.smoothProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

/**
 * 细长的不确定进度条：几段彩色线条从一端滑向另一端，循环不停。
 * 可设颜色（按顺序轮换）、插值器、是否从中间向两边镜像、段间空隙和方向（reversed）。
 */
public class SmoothProgressBar extends ProgressBar {

	private SmoothProgressDrawable mDrawable;

	public SmoothProgressBar(Context context) {
		this(context, null);
	}

	public SmoothProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// Both the stroke height and the default gap are 4 dp, cut down to whole pixels. Example:
		// density 2.75 gives 11 px.
		mDrawable = new SmoothProgressDrawable((int) (4 * density), (int) (4 * density));
		setIndeterminate(true);
		setIndeterminateDrawable(mDrawable);
	}

	public void setSmoothProgressDrawableInterpolator(Interpolator interpolator) {
		// Null is replaced by a linear interpolator, so position() always has one to call.
		mDrawable.interpolator = interpolator == null ? new LinearInterpolator() : interpolator;
		mDrawable.invalidateSelf();
	}

	public void setSmoothProgressDrawableColors(int[] colors) {
		// Null or empty arrays are ignored, so colors always keeps at least one entry. The modulo
		// in drawSections depends on that.
		if (colors != null && colors.length > 0) {
			mDrawable.colors = colors;
			mDrawable.invalidateSelf();
		}
	}

	public void setSmoothProgressDrawableMirrorMode(boolean mirrorMode) {
		mDrawable.mirrorMode = mirrorMode;
		mDrawable.invalidateSelf();
	}

	public void setSmoothProgressDrawableSeparatorLength(int separatorLength) {
		// A negative gap is raised to 0.
		mDrawable.separatorLength = Math.max(0, separatorLength);
		mDrawable.invalidateSelf();
	}

	public void setSmoothProgressDrawableReversed(boolean reversed) {
		mDrawable.reversed = reversed;
		mDrawable.invalidateSelf();
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// An exact height is left as ProgressBar measured it. Otherwise the height is the stroke
		// height plus vertical padding, capped by an AT_MOST limit. Example: 8 px stroke with 2 px
		// top and bottom padding gives 12.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int h = mDrawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), h);
		}
	}

	/** 画滑动色段的 Drawable */
	private static class SmoothProgressDrawable extends Drawable implements Animatable, Runnable {

		/**
		 * Integer division: 1000 / 60 gives 16 ms.
		 */
		private static final long FRAME_DURATION = 1000 / 60;
		/** 一段从一端滑到另一端的时长 */
		private static final long CYCLE_DURATION = 1200;
		private static final int SECTIONS = 4;

		int[] colors = new int[] { 0xFF33B5E5 };
		Interpolator interpolator = new LinearInterpolator();
		boolean mirrorMode = false;
		boolean reversed = false;
		int separatorLength;

		private int strokeHeight;
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private boolean running = false;
		private long startTime;

		SmoothProgressDrawable(int strokeHeight, int separatorLength) {
			this.strokeHeight = strokeHeight;
			this.separatorLength = separatorLength;
			paint.setStyle(Paint.Style.FILL);
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			int width = b.width();
			if (width <= 0) {
				return;
			}
			// The elapsed time becomes the fraction of the current cycle plus the number of whole
			// cycles. Example: 3000 ms elapsed gives phase 600/1200 = 0.5 and cycle 2. A stopped
			// drawable shows a fixed frame at phase 0.
			float phase = running ? ((SystemClock.uptimeMillis() - startTime) % CYCLE_DURATION) / (float) CYCLE_DURATION : 0f;
			long cycle = running ? (SystemClock.uptimeMillis() - startTime) / CYCLE_DURATION : 0;
			// Mirror mode: with reversed false, the left half runs right-to-left and the right
			// half left-to-right, so sections spread outward from the centre. Setting reversed
			// flips both halves.
			if (mirrorMode) {
				// With an odd width, the right half gets the extra pixel.
				int half = width / 2;
				canvas.save();
				canvas.clipRect(b.left, b.top, b.left + half, b.bottom);
				drawSections(canvas, b.left, half, phase, cycle, !reversed);
				canvas.restore();
				canvas.save();
				canvas.clipRect(b.left + half, b.top, b.right, b.bottom);
				drawSections(canvas, b.left + half, width - half, phase, cycle, reversed);
				canvas.restore();
			} else {
				canvas.save();
				canvas.clipRect(b);
				drawSections(canvas, b.left, width, phase, cycle, reversed);
				canvas.restore();
			}
		}

		/** 在 [left, left+width) 内画 SECTIONS 段首尾相接的色段，toLeft 为 true 时从右往左走 */
		private void drawSections(Canvas canvas, int left, int width, float phase, long cycle, boolean toLeft) {
			// Only the vertical extent comes from the bounds; the horizontal span is the caller's
			// left and width.
			Rect b = getBounds();
			// Five passes are needed for four slots: k = 0 is the section entering at the start,
			// and k = SECTIONS is the one leaving at the end. Example: phase 0.5, width 400,
			// linear, no gap gives 0..50, 50..150, 150..250, 250..350, 350..400.
			for (int k = 0; k <= SECTIONS; k++) {
				float tEnd = (k + phase) / SECTIONS;
				float tStart = tEnd - 1f / SECTIONS;
				float start = position(tStart) * width;
				// The gap is taken off each section's far end. A section shorter than the gap, or
				// one clamped to zero length, is skipped.
				float end = position(tEnd) * width - separatorLength;
				if (end <= start) {
					continue;
				}
				// 颜色跟着色段走：一轮后第 k 段到了第 k+1 段的位置
				int colorIndex = (int) (((k - cycle) % colors.length + colors.length) % colors.length);
				// Example of the index above: with 3 colours, k = 0 and cycle = 2 gives ((-2 % 3)
				// + 3) % 3 = 1. Adding the length keeps the Java remainder from going negative.
				paint.setColor(colors[colorIndex]);
				if (toLeft) {
					// Running right-to-left mirrors the span, mapping x to left + width - x, so
					// start and end swap sides.
					canvas.drawRect(left + width - end, b.top, left + width - start, b.bottom, paint);
				} else {
					canvas.drawRect(left + start, b.top, left + end, b.bottom, paint);
				}
			}
		}

		private float position(float t) {
			// t is clamped to [0, 1] before interpolation, so parts of sections outside the track
			// pile up at its ends.
			return interpolator.getInterpolation(Math.max(0f, Math.min(1f, t)));
		}

		@Override
		public int getIntrinsicHeight() {
			return strokeHeight;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void start() {
			// A second start does nothing and does not reset the clock.
			if (running) {
				return;
			}
			running = true;
			startTime = SystemClock.uptimeMillis();
			// The first frame goes through the drawable's callback; after that, run keeps the
			// chain going.
			scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DURATION);
			invalidateSelf();
		}

		@Override
		public void stop() {
			if (!running) {
				return;
			}
			running = false;
			// Removes the pending frame. Setting running to false also stops a frame that has
			// already been handed out from rescheduling.
			unscheduleSelf(this);
		}

		@Override
		public boolean isRunning() {
			return running;
		}

		@Override
		public void run() {
			// Each frame requests a redraw and books the next one only while running.
			if (running) {
				invalidateSelf();
				scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DURATION);
			}
		}
	}
}
