/*
 * Stand-in for com.baidu.mapapi.map.BitmapDescriptorFactory (a map SDK's icon factory), which the
 * registry doesn't serve. Written from the app's calls (common/MapSelectActivity:
 * fromResource(R.drawable...)).
 */
package com.baidu.mapapi.map;

/**
 * 造图标。
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
