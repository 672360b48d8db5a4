/*
 * Stand-in for com.baidu.mapapi.search.geocode.GeoCoder (a map SDK's geocoding service), which the
 * registry doesn't serve. Written from the app's calls (common/MapSelectActivity: newInstance,
 * setOnGetGeoCodeResultListener, reverseGeoCode): there is no address data here; a place is named
 * by its coordinates, "lat,lng" with 6 decimals, reported on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

/**
 * 地理编码。反向编码（坐标转地址）的地址为 "纬度,经度"（各保留 6 位小数，如 "39.908700,116.397500"）；
 * 没给坐标或坐标越界时 error 为 RESULT_NOT_FOUND。
 */
public class GeoCoder {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	/**
	 * 坐标转地址，结果稍后在主线程交给监听器。
	 *
	 * @return 请求已发出（给了请求）时为 true
	 */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null) {
			return false;
		}
		LatLng location = option.location;
		final ReverseGeoCodeResult result;
		if (location == null || Math.abs(location.latitude) > 90 || Math.abs(location.longitude) > 180) {
			result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR,
					String.format(Locale.US, "%.6f,%.6f", location.latitude, location.longitude));
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/** 释放本实例：之后不再把结果交给监听器。 */
	public void destroy() {
		mListener = null;
	}
}
