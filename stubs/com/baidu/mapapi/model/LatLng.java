/*
 * Stand-in for com.baidu.mapapi.model.LatLng (a map SDK's coordinate), which the registry doesn't
 * serve. Written from the app's calls (common/MapSelectActivity).
 */
package com.baidu.mapapi.model;

/**
 * 经纬度（度）。
 */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "latitude: " + latitude + ", longitude: " + longitude;
	}
}
