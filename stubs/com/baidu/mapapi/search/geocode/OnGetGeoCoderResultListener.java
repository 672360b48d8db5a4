/*
 * Stand-in for com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener (callback of a map
 * SDK's geocoder), which the registry doesn't serve. Written from the app's calls
 * (common/MapSelectActivity).
 */
package com.baidu.mapapi.search.geocode;

/**
 * 地理编码结果，在主线程调用。
 */
public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
