/*
 * Stand-in for com.baidu.mapapi.map.InfoWindow (a map SDK's info bubble), which the registry
 * doesn't serve. Written from the app's calls (common/MapSelectActivity: new InfoWindow(view,
 * latLng, yOffset), shown by BaiduMap.showInfoWindow).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * 信息窗：一个 View，底边中点放在 position 处再往上移 yOffset 像素。
 */
public class InfoWindow {

	final View view;
	final LatLng position;
	final int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}
}
