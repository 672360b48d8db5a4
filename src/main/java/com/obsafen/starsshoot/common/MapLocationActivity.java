/*
 * Shows one location on a Baidu map. The address text from the intent is always put in the label.
 * When the latitude and longitude extras parse as numbers, the map is zoomed and centered on that
 * point with a marker and an info window. The MapView receives onResume, onPause and onDestroy so
 * it follows the activity's lifecycle.
 */
package com.obsafen.starsshoot.common;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;

/**
 * 在地图上查看活动地点：以活动的经纬度为中心，标出地点并显示地址。
 * 参数 latitude、longitude(字符串，可为空)、address，由 UIhelper.showMapLocation 传入。
 */
public class MapLocationActivity extends BaseActivity {

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_location);
		actionBar("活动地点", false);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		TextView tvw_address = (TextView) findViewById(R.id.tvw_map_address);
		String address = getIntent().getStringExtra("address");
		tvw_address.setText(address);

		LatLng latLng = toLatLng(getIntent().getStringExtra("latitude"), getIntent().getStringExtra("longitude"));
		if (latLng == null) {
			// 发起时没有在地图上选点，只有文字地址
			ToastUtils.showLongToast("该活动没有地图位置");
			// Returning early still leaves mMapView set, so the lifecycle callbacks below stay
			// valid; the map keeps its default view.
			return;
		}
		BaiduMap baiduMap = mMapView.getMap();
		// Zoom level 16 is applied first, then the map centers on the point.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
		baiduMap.addOverlay(new MarkerOptions().position(latLng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)).zIndex(5));
		TextView label = new TextView(getApplicationContext());
		label.setBackgroundResource(R.drawable.shop_map_imfor_gray_bar);
		label.setPadding(30, 20, 30, 50);
		label.setTextColor(Color.WHITE);
		label.setText(address);
		// The info window reuses the address text and is offset 50 px on the y axis from the
		// point.
		baiduMap.showInfoWindow(new InfoWindow(label, latLng, 50));
	}

	private static LatLng toLatLng(String latitude, String longitude) {
		try {
			// Double.parseDouble throws for null, empty or non-numeric text, and any such failure
			// gives null.
			return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		} catch (Exception e) {
			// 为空或不是数字
			return null;
		}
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

	@Override
	protected void onDestroy() {
		// The MapView is destroyed before the activity's own teardown runs.
		mMapView.onDestroy();
		super.onDestroy();
	}
}
