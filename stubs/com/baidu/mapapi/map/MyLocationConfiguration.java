/*
 * Stand-in for com.baidu.mapapi.map.MyLocationConfiguration (how a map SDK shows the device's
 * position), which the registry doesn't serve. Written from the app's calls
 * (common/MapSelectActivity: new MyLocationConfiguration(LocationMode.NORMAL, true, icon)).
 */
package com.baidu.mapapi.map;

/**
 * "我的位置"图层的显示方式。
 */
public class MyLocationConfiguration {

	public static enum LocationMode {
		/** 普通：不跟随、不旋转地图 */
		NORMAL
	}

	final LocationMode locationMode;
	final boolean enableDirection;
	final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
