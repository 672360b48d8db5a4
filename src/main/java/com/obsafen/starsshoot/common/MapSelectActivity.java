/*
 * Lets the user pick an activity location on a Baidu map and returns it to the caller. A location
 * client centers the map on each fix, and map taps or network fixes place a single marker with an
 * address bubble through addOverlay. Each tap starts a reverse geocode whose reply replaces the
 * bubble text. searchTxt tracks the current bubble text and gates the confirm button, which
 * returns the address and coordinates with result code 103. initView must run before initLocation,
 * which reads the MapView that initView finds.
 */
package com.obsafen.starsshoot.common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;

public class MapSelectActivity extends BaseActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private OverlayOptions overlayOptions;
	private BitmapDescriptor bitmapDescriptor;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private GeoCoder mSearch;
	/**
	 * Count of reverse geocode requests still awaiting a reply. Example: tap A then tap B gives 2;
	 * A's reply drops it to 1 and is ignored, and B's reply brings it to 0 and updates the bubble.
	 */
	private int pendingSearches;
	private LatLng latLng;
	/**
	 * Bubble view built by addOverlay; its text is what the confirm button returns.
	 */
	private TextView location;
	private InfoWindow mInfoWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_select);
		initView();
		initLocation();
	}


	public void initView() {
		actionBar("选择活动地点", false).setRightButton("确定", new ActionBarWidget.OnRightButtonClickListener() {

					@Override
					public void onClick(View button) {
						Logger.d("测试"+lodaingTxt+" "+searchTxt+" "+errorTxt+" ");
						// Confirm only passes when the bubble shows a real address: not the
						// loading text set right after a tap, not empty, and not the error text
						// set by a failed reverse geocode.
						if (!lodaingTxt.equals(searchTxt) && !StringUtils.isEmpty(searchTxt) && !errorTxt.equals(searchTxt)) {
							setResult(103, new Intent().putExtra("txt", "" + location.getText())
									.putExtra("latitude", String.valueOf(latLng.latitude)).putExtra("longitude", String.valueOf(latLng.longitude)));
							finish();
						}else {
							if(lodaingTxt.equals(searchTxt)){
								ToastUtils.showLongToast("正在定位中....");
							}else if(errorTxt.equals(searchTxt)){
								ToastUtils.showLongToast(errorTxt+",请重试");
							}

						}
					}
				});

		mMapView = (MapView) findViewById(R.id.bmapView);

		findViewById(R.id.btn_get_location).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLocation();
			}
		});
	}

	//初始化地图
	public void initLocation() {

		mBaiduMap = mMapView.getMap();
		bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(myListener);

		mMapView.showZoomControls(false);

		LocationClientOption option = new LocationClientOption();
		option.setCoorType(Constant.COOR_TYPE);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocationClient.setLocOption(option);
		// Starting the client here is what lets startLocation issue later requests, since it only
		// asks for a fix once the client is started.
		mLocationClient.start();

		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);

		mBaiduMap.setMyLocationEnabled(true);

		// 修改为自定义marker
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
				true, BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
				latLng = new LatLng(point.latitude,point.longitude);
				// mSearch is assigned further down, but before any tap can arrive. The counter
				// only grows when the request was accepted, so a rejected request leaves no reply
				// to wait for.
				if (mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng)))
					pendingSearches++;
				// Showing the loading text also sets searchTxt to it, which blocks confirm until
				// the reply arrives.
				addOverlay(latLng, lodaingTxt);
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {

			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Only the reply to the latest tap is shown; earlier replies are dropped.
				if (--pendingSearches > 0)
					return;
				// A null, failed or empty result shows the error text, which confirm then rejects.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || StringUtils.isEmpty(result.getAddress())) {
					ToastUtils.showLongToast(errorTxt);
					searchTxt = errorTxt;
				}else {
					// 获得反向地理编码的结果
					searchTxt = result.getAddress();
				}
				// latLng holds the latest tapped point, so the bubble lands on the marker of the
				// request that the count waited for.
				addOverlay(latLng, searchTxt);
			}
		});
	}


	public void startLocation() {
		// requestLocation is only called once the client has been started in initLocation;
		// otherwise the call is just logged.
		if (mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.requestLocation();
		else
			Log.e("LocSDK5", "locClient is null or not started");
	}


	private String searchTxt;
	private String lodaingTxt = "加载中...";
	private String errorTxt = "抱歉，未能找到结果";


	public void addOverlay(LatLng latLng,String text) {
		try {
			// searchTxt is updated first, so it reflects the new text even if the drawing below
			// throws.
			searchTxt = text;
			// Clearing removes the old marker and bubble, so each call leaves just one marker and
			// one bubble.
			mBaiduMap.clear();

			overlayOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor).zIndex(5);
			mBaiduMap.addOverlay(overlayOptions);

			location = new TextView(getApplicationContext());
			location.setBackgroundResource(R.drawable.shop_map_imfor_gray_bar);
			location.setPadding(30, 20, 30, 50);
			location.setText(text);
			location.setTextColor(Color.WHITE);

			Logger.d("测试" + latLng);
			// The bubble is lifted 50 pixels above the marker: the point is converted to screen
			// space, moved up because screen y grows downward, then converted back to map
			// coordinates.
			Point p = mBaiduMap.getProjection().toScreenLocation(latLng);
			p.y -= 50;
			LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

			mInfoWindow = new InfoWindow(location, llInfo, 0);
			mBaiduMap.showInfoWindow(mInfoWindow);
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// onDestroy sets mMapView to null, so fixes that arrive after destruction are ignored
			// here. Inside this listener, location means the BDLocation parameter, not the bubble
			// TextView field.
			if (location == null || mMapView == null)
				return;

			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);

			// Only network fixes place a marker with an address. For other fix types, latLng, the
			// marker and searchTxt keep their previous values.
			switch (location.getLocType()) {
				case BDLocation.TypeNetWorkLocation:
					latLng = ll;
					addOverlay(latLng, location.getAddrStr());
					break;
				case 0:
					ToastUtils.showLongToast("定位失败,请重试");
					break;
				case 63:
					ToastUtils.showLongToast("网络连接失败,请重试");
					break;
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates and the geocoder before the marker bitmap is recycled, and nulls
		// mMapView so the listener guard takes effect.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		mSearch.destroy();
		mMapView = null;
		bitmapDescriptor.recycle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

}
