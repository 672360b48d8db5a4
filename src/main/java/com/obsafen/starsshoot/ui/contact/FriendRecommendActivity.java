/*
 * Loads recommended users near the device and shows them in a list. onCreate starts the Baidu
 * location client, then initDataCache tries the client's last known fix and, if there is none, the
 * fix cached by CacheUtil. Each new fix from MyLocationListener saves the fix, updates the shared
 * longitude and latitude strings and requests recommendations again. Results come back through the
 * handler, which replaces the adapter's data on code 73 and calls refreshUI after every message.
 */
package com.obsafen.starsshoot.ui.contact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.RecommendAdapter;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendRecommendActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView lv_friend_recommend;
	private RecommendAdapter recommendAdapter;

	private String longitude;
	private String latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_recommend);
		initView();
		loadingWidget();
		// initLocation must run before initDataCache, because initDataCache reads mLocationClient
		// and would throw a NullPointerException on a null client.
		initLocation();
		initDataCache();
	}

	public void initDataCache() {
		bdLocation = mLocationClient.getLastKnownLocation();
		// When the client already holds a fix, nothing is requested here, and the first request
		// waits for the listener's callback.
		if (bdLocation == null) {
			bdLocation = CacheUtil.getInstance().getBDLocation();
			if (bdLocation != null) {
				longitude = bdLocation.getLongitude() + "";
				latitude = bdLocation.getLatitude() + "";
				initData();
			}
		}
	}

	public void initView() {
		actionBar("推荐", false);
		recommendAdapter = new RecommendAdapter(context, new ArrayList<>());
		lv_friend_recommend = (ListView) findViewById(R.id.lv_friend_recommend);
		lv_friend_recommend.setAdapter(recommendAdapter);
	}

	private BDLocation bdLocation;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();

	public void initLocation() {
		// 定位初始化
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// Coordinates come back in the GCJ-02 system, so the strings sent to getRecommend are in
		// that system.
		option.setCoorType("gcj02");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setOpenGps(true); // 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// After start, requestLocation asks for a fix right away, and the result arrives in
		// MyLocationListener.
		mLocationClient.requestLocation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	public void initData() {
		BaseBus.getInstance().getRecommend(context, handler, longitude, latitude);
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 73: recommended users loaded, 0: failure
			if (73 == msg.what) {
				recommendAdapter.setData((List) msg.obj, true);
			} else if (0 == msg.what) {
				ToastUtils.showLongToast("" + msg.obj);
			}
			refreshUI();
		}
	};

	@Override
	protected void onDestroy() {
		// Stopping the client ends location callbacks, which would otherwise keep calling initData
		// after the screen is gone.
		mLocationClient.stop();
		super.onDestroy();
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				CacheUtil.getInstance().setBDLocation(location);
				longitude = location.getLongitude() + "";
				latitude = location.getLatitude() + "";
				initData();
			}
		}
	}
}
