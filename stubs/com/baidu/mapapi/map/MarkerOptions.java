/*
 * Stand-in for com.baidu.mapapi.map.MarkerOptions (a map SDK's marker description), which the
 * registry doesn't serve. Written from the app's calls (common/MapSelectActivity:
 * position/icon/zIndex).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 标记点：位置、图标（底边中点对准位置）、叠放次序（大的画在上面）。
 */
public final class MarkerOptions extends OverlayOptions {

	LatLng position;
	BitmapDescriptor icon;
	int zIndex;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}
}
