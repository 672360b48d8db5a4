/*
 * Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (coordinates-to-address result
 * of a map SDK), which the registry doesn't serve. Written from the app's calls
 * (common/MapSelectActivity: error, getAddress()).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 坐标转地址的结果。
 */
public class ReverseGeoCodeResult extends SearchResult {

	private final String address;

	ReverseGeoCodeResult(ERRORNO error, String address) {
		this.error = error;
		this.address = address;
	}

	/** 地址；出错时为 null。 */
	public String getAddress() {
		return address;
	}
}
