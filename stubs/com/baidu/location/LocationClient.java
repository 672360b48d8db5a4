/*
 * Stand-in for com.baidu.location.LocationClient (a device-location SDK), which the registry
 * doesn't serve. Written from the app's calls (common/MapSelectActivity, ui/activity/
 * PersonalActivity, ui/contact/FriendRecommendActivity, FriendSortListActivity): there is no
 * positioning here; the position comes from the system property "starsshoot.location" given as
 * "lat,lng" (default 39.908700,116.397500) and is reported to the registered listeners on the main
 * thread after start() and after each requestLocation().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 定位客户端。start() 后主线程稍后收到一次定位结果；requestLocation() 再要一次（已在排队时不重复）。
 * 位置取系统属性 "starsshoot.location"（"纬度,经度"，缺省或格式不对时用 39.908700,116.397500）。
 * 定位选项要地址时，地址为 "纬度,经度"（各保留 6 位小数）。
 */
public class LocationClient {

	/** 设定位置的系统属性名。 */
	public static final String LOCATION_PROPERTY = "starsshoot.location";
	static final double DEFAULT_LATITUDE = 39.9087;
	static final double DEFAULT_LONGITUDE = 116.3975;

	private static final String TAG = "LocationClient";
	/** 本进程最近一次给出的定位结果。 */
	private static BDLocation lastKnownLocation;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted = false;
	private boolean mPending = false;

	private final Runnable mDeliver = new Runnable() {
		@Override
		public void run() {
			mPending = false;
			if (!mStarted) {
				return;
			}
			BDLocation location = locate(mOption);
			synchronized (LocationClient.class) {
				lastKnownLocation = location;
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	/**
	 * The context is ignored here, whereas the real client uses it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option == null ? new LocationClientOption() : option;
	}

	/** 开始定位；稍后给监听器一次定位结果。 */
	public void start() {
		if (!mStarted) {
			mStarted = true;
			Log.d(TAG, "start " + mOption);
			schedule();
		}
	}

	/** 停止定位，还没送出的结果不再送出。 */
	public void stop() {
		mStarted = false;
		mPending = false;
		mHandler.removeCallbacks(mDeliver);
	}

	public boolean isStarted() {
		return mStarted;
	}

	/**
	 * 再要一次定位结果。
	 *
	 * @return 0 已排队；1 还没 start()
	 */
	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		schedule();
		return 0;
	}

	/** 本进程最近一次的定位结果，还没有时为 null。 */
	public BDLocation getLastKnownLocation() {
		synchronized (LocationClient.class) {
			return lastKnownLocation;
		}
	}

	private void schedule() {
		if (!mPending) {
			mPending = true;
			mHandler.post(mDeliver);
		}
	}

	private static BDLocation locate(LocationClientOption option) {
		double latitude = DEFAULT_LATITUDE;
		double longitude = DEFAULT_LONGITUDE;
		String setting = System.getProperty(LOCATION_PROPERTY);
		if (setting != null && setting.trim().length() > 0) {
			try {
				String[] parts = setting.split(",");
				double lat = Double.parseDouble(parts[0].trim());
				double lng = Double.parseDouble(parts[1].trim());
				if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
					latitude = lat;
					longitude = lng;
				} else {
					Log.w(TAG, LOCATION_PROPERTY + " out of range: " + setting);
				}
			} catch (RuntimeException e) {
				Log.w(TAG, LOCATION_PROPERTY + " is not \"lat,lng\": " + setting);
			}
		}
		BDLocation location = new BDLocation();
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setLocType(BDLocation.TypeNetWorkLocation);
		if (option.isNeedAddress()) {
			// The real SDK fills addrStr with a street address; this stub only formats the
			// coordinates, so code that shows or parses the address sees numbers such as
			// 39.908700,116.397500.
			location.setAddrStr(String.format(Locale.US, "%.6f,%.6f", latitude, longitude));
		}
		return location;
	}
}
