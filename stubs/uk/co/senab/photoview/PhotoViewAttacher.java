/*
 * Stand-in for uk.co.senab.photoview.PhotoViewAttacher (zoom support for an ImageView), which the
 * registry doesn't serve. Written from the app's calls (common/ZoomPictureActivity): attach to an
 * ImageView, zoom it through its image matrix, and report taps on the photo to an
 * OnPhotoTapListener.
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 把 ImageView 变成可缩放的：图片先按 FIT_CENTER 放好，双指缩放（1 到 3 倍）、双击在 1 倍与 3 倍间切换，
 * 放大后可拖动（不拖出图片边界）。单击图片时调用 OnPhotoTapListener，x、y 是点在图片上的比例（0 到 1）。
 * 构造时接管 ImageView 的 OnTouchListener 和 scaleType（MATRIX）。
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnPhotoTapListener {
		/** 单击落在图片上时调用。x、y 为点在图片宽、高上的比例（0 到 1）。 */
		void onPhotoTap(View view, float x, float y);
	}

	private static final float MIN_SCALE = 1.0f;
	private static final float MAX_SCALE = 3.0f;

	private final ImageView mImageView;
	/** 把图片放进 View 的基础矩阵（FIT_CENTER）。 */
	private final Matrix mBaseMatrix = new Matrix();
	/** 用户的缩放和拖动。 */
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	private OnPhotoTapListener mPhotoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		if (imageView instanceof PhotoView) {
			((PhotoView) imageView).mAttacher = this;
		}

		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					float x = (e.getX() - rect.left) / rect.width();
					float y = (e.getY() - rect.top) / rect.height();
					mPhotoTapListener.onPhotoTap(mImageView, x, y);
					return true;
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Double tap jumps straight between 1 and 3 times here, unlike the library, whose
				// default double tap steps through 1, a middle scale and 3 times with an
				// animation.
				float target = getScale() < (MIN_SCALE + MAX_SCALE) / 2f ? MAX_SCALE : MIN_SCALE;
				float factor = target / getScale();
				mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
				checkAndDisplay();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mScaleDetector.isInProgress()) {
					return false;
				}
				// Dragging stops when the finger stops in this stub; the library also flings the
				// image on after a quick swipe.
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndDisplay();
				return true;
			}
		});

		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						float scale = getScale();
						if (Float.isNaN(factor) || Float.isInfinite(factor)) {
							return false;
						}
						// 限制在 MIN_SCALE 到 MAX_SCALE 之间
						float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
						factor = target / scale;
						mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						checkAndDisplay();
						return true;
					}
				});

		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mImageView.getDrawable() == null) {
			return false;
		}
		boolean handled = mScaleDetector.onTouchEvent(event);
		handled |= mGestureDetector.onTouchEvent(event);
		// Here the parent is blocked whenever the image is zoomed, even when it sits at its edge;
		// by default the library lets a parent such as a ViewPager take the swipe once the image
		// has been dragged to its edge.
		if (v.getParent() != null) {
			// 放大时拖动图片，不让外层（如 ViewPager）抢走手势
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
		}
		return handled;
	}

	/** 图片或 View 尺寸变了：重算基础矩阵，缩放复位。 */
	void update() {
		mSuppMatrix.reset();
		updateBaseMatrix();
		checkAndDisplay();
	}

	private void updateBaseMatrix() {
		mBaseMatrix.reset();
		Drawable d = mImageView.getDrawable();
		int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		if (d == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		if (dw <= 0 || dh <= 0) {
			return;
		}
		mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewWidth, viewHeight),
				Matrix.ScaleToFit.CENTER);
	}

	/** 当前放大倍数（相对于 FIT_CENTER）。 */
	private float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** 图片在 View 中的显示区域，没有图片时为 null。 */
	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(mDisplayRect);
		mDisplayRect.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
		return mDisplayRect;
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	/** 不让图片拖出边界（比 View 小的一边居中），然后交给 ImageView。 */
	private void checkAndDisplay() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
			int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
			float left = rect.left - mImageView.getPaddingLeft();
			float top = rect.top - mImageView.getPaddingTop();
			float dx = 0;
			float dy = 0;
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2f - left;
			} else if (left > 0) {
				dx = -left;
			} else if (left + rect.width() < viewWidth) {
				dx = viewWidth - (left + rect.width());
			}
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2f - top;
			} else if (top > 0) {
				dy = -top;
			} else if (top + rect.height() < viewHeight) {
				dy = viewHeight - (top + rect.height());
			}
			mSuppMatrix.postTranslate(dx, dy);
		}
		mImageView.setImageMatrix(getDrawMatrix());
	}
}
