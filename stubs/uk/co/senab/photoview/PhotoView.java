/*
 * Stand-in for uk.co.senab.photoview.PhotoView (a zoomable ImageView library), which the registry
 * doesn't serve. Written from the app's calls (common/ZoomPictureActivity): an ImageView drawn
 * through a matrix that a PhotoViewAttacher drives (pinch and double-tap zoom, drag when zoomed).
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的 ImageView。自带一个 PhotoViewAttacher；之后再对它 new PhotoViewAttacher 时由新的接管。
 */
public class PhotoView extends ImageView {

	/** 当前接管本 View 的 attacher（PhotoViewAttacher 构造时登记）。 */
	PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new PhotoViewAttacher(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}
}
