/*
 * Stand-in for com.baidu.location.BDLocation (a position fix of a location SDK), which the registry
 * doesn't serve. Written from the app's calls (common/MapSelectActivity, ui/activity/
 * PersonalActivity, ui/contact/FriendRecommendActivity, FriendSortListActivity, db/file/CacheUtil
 * which stores it as JSON with fastjson, hence the setters and the no-argument constructor).
 */
package com.baidu.location;

/**
 * 一次定位结果。
 */
public class BDLocation {

	/** 网络定位结果（本替身给出的定位都是这一类）。 */
	public static final int TypeNetWorkLocation = 161;

	private double latitude;
	private double longitude;
	private String addrStr;
	private int locType;

	public BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** 地址描述；定位选项没要地址时为 null。 */
	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	/** 定位结果类型，如 TypeNetWorkLocation。 */
	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}
}
