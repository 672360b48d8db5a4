/*
 * Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeOption (a map SDK's
 * coordinates-to-address request), which the registry doesn't serve. Written from the app's calls
 * (common/MapSelectActivity: new ReverseGeoCodeOption().location(latLng)).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * 坐标转地址的请求。
 */
public class ReverseGeoCodeOption {

	LatLng location;

	public ReverseGeoCodeOption location(LatLng location) {
		this.location = location;
		return this;
	}
}
