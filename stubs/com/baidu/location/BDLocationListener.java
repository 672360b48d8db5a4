/*
 * Stand-in for com.baidu.location.BDLocationListener (callback of a location SDK), which the
 * registry doesn't serve. Written from the app's calls (the MyLocationListener classes of
 * common/MapSelectActivity, ui/activity/PersonalActivity, ui/contact/FriendRecommendActivity and
 * FriendSortListActivity).
 */
package com.baidu.location;

/**
 * 定位结果回调，在主线程调用。
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
