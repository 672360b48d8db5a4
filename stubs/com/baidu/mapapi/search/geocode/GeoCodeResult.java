/*
 * Stand-in for com.baidu.mapapi.search.geocode.GeoCodeResult (address-to-coordinates result of a
 * map SDK), which the registry doesn't serve. Written from the app's calls
 * (common/MapSelectActivity's OnGetGeoCoderResultListener takes one; the app makes no such
 * search, so none is ever made).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 地址转坐标的结果（应用不做这种检索）。
 */
public class GeoCodeResult extends SearchResult {

	private GeoCodeResult() {
	}
}
