/*
 * Stand-in for com.baidu.mapapi.map.Projection (a map SDK's screen/coordinate conversion), which
 * the registry doesn't serve. Written from the app's calls (common/MapSelectActivity:
 * toScreenLocation, fromScreenLocation).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图坐标与 MapView 内像素坐标的换算。本替身的地图是等距圆柱投影：View 中心对准地图中心，
 * 每度 256 × 2^缩放级 / 360 像素，向右经度增大、向上纬度增大。
 */
public final class Projection {

	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	static double pixelsPerDegree(float zoom) {
		return 256d * Math.pow(2d, zoom) / 360d;
	}

	public Point toScreenLocation(LatLng latLng) {
		double ppd = pixelsPerDegree(map.zoom);
		double x = map.viewWidth() / 2d + (latLng.longitude - map.center.longitude) * ppd;
		double y = map.viewHeight() / 2d - (latLng.latitude - map.center.latitude) * ppd;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		double ppd = pixelsPerDegree(map.zoom);
		double longitude = map.center.longitude + (point.x - map.viewWidth() / 2d) / ppd;
		double latitude = map.center.latitude - (point.y - map.viewHeight() / 2d) / ppd;
		return new LatLng(latitude, longitude);
	}
}
