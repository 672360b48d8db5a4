/*
 * Stand-in for com.baidu.mapapi.map.MapStatusUpdateFactory (a map SDK's camera changes), which the
 * registry doesn't serve. Written from the app's calls (common/MapSelectActivity: zoomTo,
 * newLatLng).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 造地图状态的改变。
 */
public final class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	/** 缩放到 zoom 级（3 到 21）。 */
	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(null, zoom);
	}

	/** 把地图中心移到 latLng。 */
	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng, null);
	}
}
