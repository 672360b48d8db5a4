/*
 * Stand-in for com.baidu.mapapi.map.MapStatusUpdate (a change of a map SDK's camera), which the
 * registry doesn't serve. Written from the app's calls (common/MapSelectActivity: made by
 * MapStatusUpdateFactory, applied by BaiduMap.setMapStatus/animateMapStatus).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图状态的改变：新的中心点和/或缩放级别（为 null 的不变）。
 */
public final class MapStatusUpdate {

	final LatLng target;
	final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
