/*
 * Stand-in for com.baidu.location.LocationClientOption (options of a location SDK), which the
 * registry doesn't serve. Written from the app's calls (the initLocation methods of
 * common/MapSelectActivity, ui/activity/PersonalActivity, ui/contact/FriendRecommendActivity and
 * FriendSortListActivity).
 */
package com.baidu.location;

/**
 * 定位选项。本替身只用到 isNeedAddress：要地址时定位结果带 addrStr。
 */
public class LocationClientOption {

	public static enum LocationMode {
		/** 高精度（网络与 GPS） */
		Hight_Accuracy
	}

	private String coorType = "gcj02";
	private boolean needAddress = false;
	private boolean needDeviceDirect = false;
	private boolean openGps = false;
	private LocationMode locationMode = LocationMode.Hight_Accuracy;

	/** 坐标系，如 "gcj02"。本替身按设置原样给出坐标，不做换算。 */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	boolean isNeedAddress() {
		return needAddress;
	}

	@Override
	public String toString() {
		return "coorType=" + coorType + " needAddress=" + needAddress + " needDeviceDirect=" + needDeviceDirect
				+ " openGps=" + openGps + " mode=" + locationMode;
	}
}
