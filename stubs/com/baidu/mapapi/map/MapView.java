/*
 * Stand-in for com.baidu.mapapi.map.MapView (the map view of a map SDK), which the registry
 * doesn't serve. Written from the app's calls (common/MapSelectActivity declares it in its layout
 * and calls getMap, showZoomControls, onResume, onPause, onDestroy): no map tiles; it draws a
 * plain grid, the markers and the info window of its BaiduMap, pans with a drag and reports a tap
 * as a map click with the tapped coordinates.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 地图视图。信息窗的 View 作为本 View 的子 View 放在它的位置上。
 */
public class MapView extends FrameLayout {

	private static final String TAG = "MapView";
	private static final int GRID_PX = 64;

	private final BaiduMap mMap;
	private final Paint mGridPaint = new Paint();
	private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mTouchSlop;
	private View mInfoView;
	private boolean mZoomControlsShown = true;
	private boolean mDestroyed = false;

	private float mDownX;
	private float mDownY;
	private float mLastX;
	private float mLastY;
	private boolean mPanning;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		mMap = new BaiduMap(this);
		mGridPaint.setColor(Color.rgb(214, 208, 196));
		mGridPaint.setStrokeWidth(1f);
		mMarkerPaint.setColor(Color.rgb(220, 40, 40));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** 是否显示缩放按钮（本替身没有缩放按钮，只记下设置）。 */
	public void showZoomControls(boolean show) {
		mZoomControlsShown = show;
	}

	public void onResume() {
		// This only logs, whereas the real MapView resumes its map rendering in onResume and
		// pauses it in onPause, which is left empty here.
		Log.d(TAG, "onResume " + mMap + " zoomControls=" + mZoomControlsShown);
	}

	public void onPause() {
	}

	/** 清掉覆盖物和信息窗，之后不再响应点击。 */
	public void onDestroy() {
		mDestroyed = true;
		mMap.markers.clear();
		mMap.infoWindow = null;
		onMapChanged();
	}

	/** BaiduMap 的状态变了：同步信息窗的子 View，重新布局和绘制。 */
	void onMapChanged() {
		View wanted = mMap.infoWindow == null ? null : mMap.infoWindow.view;
		if (wanted != mInfoView) {
			if (mInfoView != null) {
				removeView(mInfoView);
			}
			mInfoView = wanted;
			if (mInfoView != null) {
				ViewParent parent = mInfoView.getParent();
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(mInfoView);
				}
				addView(mInfoView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mInfoView != null && mMap.infoWindow != null && mMap.infoWindow.position != null) {
			Point p = mMap.getProjection().toScreenLocation(mMap.infoWindow.position);
			int w = mInfoView.getMeasuredWidth();
			int h = mInfoView.getMeasuredHeight();
			int l = p.x - w / 2;
			int t = p.y - h - mMap.infoWindow.yOffset;
			mInfoView.layout(l, t, l + w, t + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		canvas.drawColor(Color.rgb(240, 236, 226));

		// 经纬网格，随地图移动
		Point origin = mMap.getProjection().toScreenLocation(new LatLng(0, 0));
		int startX = ((origin.x % GRID_PX) + GRID_PX) % GRID_PX;
		int startY = ((origin.y % GRID_PX) + GRID_PX) % GRID_PX;
		for (int x = startX; x < width; x += GRID_PX) {
			canvas.drawLine(x, 0, x, height, mGridPaint);
		}
		for (int y = startY; y < height; y += GRID_PX) {
			canvas.drawLine(0, y, width, y, mGridPaint);
		}

		// 标记点，zIndex 小的先画
		List<MarkerOptions> markers = new ArrayList<MarkerOptions>(mMap.markers);
		Collections.sort(markers, new Comparator<MarkerOptions>() {
			@Override
			public int compare(MarkerOptions a, MarkerOptions b) {
				return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
			}
		});
		float radius = 8 * getResources().getDisplayMetrics().density;
		for (MarkerOptions marker : markers) {
			Point p = mMap.getProjection().toScreenLocation(marker.position);
			Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getContext());
			if (icon != null && !icon.isRecycled()) {
				canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
			} else {
				canvas.drawCircle(p.x, p.y - radius, radius, mMarkerPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDestroyed || !isEnabled()) {
			return false;
		}
		// Only a one-finger drag and a tap are handled, so zoom changes only through
		// BaiduMap.setMapStatus. The real map also zooms with a pinch or a double tap, and can
		// rotate or tilt.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = event.getX();
				mDownY = mLastY = event.getY();
				mPanning = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mPanning && (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop)) {
					mPanning = true;
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				if (mPanning) {
					// 拖动地图：中心点反向移动
					double ppd = Projection.pixelsPerDegree(mMap.zoom);
					double lng = mMap.center.longitude - (event.getX() - mLastX) / ppd;
					double lat = mMap.center.latitude + (event.getY() - mLastY) / ppd;
					mMap.center = new LatLng(Math.max(-85, Math.min(85, lat)), lng);
					mLastX = event.getX();
					mLastY = event.getY();
					onMapChanged();
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (!mPanning && mMap.clickListener != null) {
					LatLng point = mMap.getProjection().fromScreenLocation(
							new Point(Math.round(event.getX()), Math.round(event.getY())));
					mMap.clickListener.onMapClick(point);
				}
				mPanning = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				mPanning = false;
				return true;
		}
		return true;
	}
}
