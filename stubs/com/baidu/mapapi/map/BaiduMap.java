/*
 * Stand-in for com.baidu.mapapi.map.BaiduMap (the map controller of a map SDK), which the registry
 * doesn't serve. Written from the app's calls (common/MapSelectActivity): map status (centre and
 * zoom), markers, one info window, the "my location" switch and the map-click listener, drawn by
 * the MapView that owns it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控制器，由 MapView.getMap() 取得。
 */
public class BaiduMap {

	public interface OnMapClickListener {
		/** 点击地图（不是兴趣点）时调用，point 为点击处的经纬度。 */
		void onMapClick(LatLng point);

		/** 点击底图兴趣点时调用（本替身的地图没有兴趣点）。 */
		boolean onMapPoiClick(MapPoi poi);
	}

	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 21f;

	private final MapView mMapView;
	private final Projection mProjection;
	LatLng center = new LatLng(39.915, 116.404);
	float zoom = 12f;
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	InfoWindow infoWindow;
	private boolean mMyLocationEnabled = false;
	private MyLocationConfiguration mMyLocationConfiguration;
	OnMapClickListener clickListener;

	BaiduMap(MapView mapView) {
		mMapView = mapView;
		mProjection = new Projection(this);
	}

	int viewWidth() {
		return mMapView.getWidth();
	}

	int viewHeight() {
		return mMapView.getHeight();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		if (update.target != null) {
			center = update.target;
		}
		if (update.zoom != null) {
			zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
		}
		mMapView.onMapChanged();
	}

	/** 本替身不做动画，立即改变。 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** 打开/关闭"我的位置"图层（需另行给出位置数据才会显示）。 */
	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		mMyLocationConfiguration = configuration;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	/** 去掉全部覆盖物和信息窗。 */
	public void clear() {
		markers.clear();
		infoWindow = null;
		mMapView.onMapChanged();
	}

	/** 加一个覆盖物（本替身画 MarkerOptions；没有位置的不画）。 */
	public void addOverlay(OverlayOptions options) {
		if (options instanceof MarkerOptions && ((MarkerOptions) options).position != null) {
			markers.add((MarkerOptions) options);
			mMapView.onMapChanged();
		}
	}

	public Projection getProjection() {
		return mProjection;
	}

	/** 显示信息窗（同时只显示一个，替换前一个）。 */
	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		mMapView.onMapChanged();
	}

	@Override
	public String toString() {
		return "BaiduMap center=" + center + " zoom=" + zoom + " markers=" + markers.size() + " myLocation="
				+ mMyLocationEnabled + (mMyLocationConfiguration != null ? " (" + mMyLocationConfiguration.locationMode + ")" : "");
	}
}
