/*
 * Shows one of several paged user lists chosen by the sortType intent extra: followed users, fans,
 * three recommended categories, or nearby users. onCreate reads the extra and builds a matching
 * adapter and empty-state text. It then requests the first page directly, or for the two nearby
 * types it starts location updates and first tries a cached location. Every request goes through
 * BaseBus with the shared handler, which loads the returned list into the adapter, toggles the
 * empty view and ends the pull-to-refresh animation. Paging state lives in num, size and
 * isFirstData, and longitude and latitude must be set before any nearby request.
 */
package com.obsafen.starsshoot.ui.contact;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.HomeAttentionAdapter;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.Constant;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录好友
 */
public class FriendSortListActivity extends BaseActivity {

	private TextView tvw_friend_sort_null, tvw_friend_sort_null2;
	private LinearLayout ll_friend_sort_empty;
	private PullListView lv_friend_sort;
	private HomeAttentionAdapter attentionAdapter;
	/**
	 * num is the 1-based page index and size the page length; pull-down resets num to 1 and
	 * pull-up increments it, so after two pull-ups the next request asks for page 3 with 20 items.
	 */
	private int num = 1, size = 20;
	private int sortType;
	private UserInfo userInfo;
	/**
	 * Handed to setData to tell a fresh first page (true after pull-down) from a later page; it
	 * starts false, so the initial load from onCreate also passes false.
	 */
	private boolean isFirstData;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private String longitude, latitude;
	private BDLocation bdLocation;
	/**
	 * Set by the location listener on each fix so the next nearby result (code 81) goes to setData
	 * with true whatever isFirstData is, then cleared.
	 */
	private boolean isFirstLocation;
	private String actionTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_sort_list);
		// 得到intent里面的信息
		initIntent();
		// 初始化
		initView();
		// 加载提示
		loadingWidget();
		// 附近的人 = 地理位置
		if (Constant.FRIEND_SORT_NEARBY == sortType || Constant.FRIEND_NEARBY_FRIEND == sortType) {
			// 启动定位服务
			initLocation();
			initDataCache();
		} else { // 好友列表
			initData();
		}
	}

	/*
	 * 初始化缓存中的位置信息
	 */
	public void initDataCache() {
		// The cache is consulted only when the client has no last known location; if it has one,
		// nothing is requested here and the list waits for the listener's first fix.
		bdLocation = mLocationClient.getLastKnownLocation();
		if (bdLocation == null) {
			bdLocation = CacheUtil.getInstance().getBDLocation();
			// With neither a live nor a cached location, no request is made until
			// onReceiveLocation supplies coordinates.
			if (bdLocation != null) {
				longitude = bdLocation.getLongitude() + "";
				latitude = bdLocation.getLatitude() + "";
				// 初始化好友
				initData();
			}
		}
	}

	/*
	 * 初始化 上个页面传过来的值
	 */
	public void initIntent() {
		// A missing extra falls back to the followed-users list.
		sortType = getIntent().getIntExtra("sortType", Constant.FRIEND_SORT_ATTENTION);
		// userInfo is dereferenced only by the followed and fans requests, which send its userids.
		userInfo = CacheUtil.getInstance().getLoginInfo().userinfoids;
	}

	public void initView() {
		tvw_friend_sort_null = (TextView) findViewById(R.id.tvw_friend_sort_null);
		tvw_friend_sort_null2 = (TextView) findViewById(R.id.tvw_friend_sort_null2);
		lv_friend_sort = (PullListView) findViewById(R.id.lv_friend_sort);
		lv_friend_sort.setMode(PullToRefreshBase.Mode.BOTH);
		ll_friend_sort_empty = (LinearLayout) findViewById(R.id.ll_friend_sort_empty);
		// Each case sets the title and empty-state text and builds a HomeAttentionAdapter. Only
		// the followed list gets a recommend button and passes true as the second boolean flag,
		// while the other cases pass false. A sortType matching no case builds no adapter.
		switch (sortType) {
		case Constant.FRIEND_SORT_ATTENTION: // 我关注的人
			actionTitle = "我关注的人";
			tvw_friend_sort_null.setText("关注星拍    关注精彩");
			tvw_friend_sort_null.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.ic_empty_more), null,
					null);
			tvw_friend_sort_null2.setText("推荐关注");
			tvw_friend_sort_null2.setTextColor(Color.WHITE);
			tvw_friend_sort_null2
					.setBackgroundResource(R.drawable.btn_share_dialog_cancel);
			tvw_friend_sort_null2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UIhelper.showFriendRecommend(context);
				}
			});
			attentionAdapter = new HomeAttentionAdapter(context,
					new ArrayList<>(), R.layout.list_item_home_attention,
					null, this, true, true, sortType);
			lv_friend_sort.setAdapter(attentionAdapter);
			break;
		case Constant.FRIEND_SORT_FANS: // title = "我的粉丝";
			actionTitle = "我的粉丝";
			tvw_friend_sort_null.setText("关注星拍    关注精彩");
			attentionAdapter = new HomeAttentionAdapter(context,
					new ArrayList<>(), R.layout.list_item_home_attention,
					null, this, true, false, sortType);
			lv_friend_sort.setAdapter(attentionAdapter);
			break;
		case Constant.FRIEND_SORT_STARTS: // title = "明星";
			actionTitle = "明星";
			tvw_friend_sort_null.setText("关注星拍    关注精彩");
			attentionAdapter = new HomeAttentionAdapter(context,
					new ArrayList<>(), R.layout.list_item_home_attention,
					null, this, true, false, sortType);
			lv_friend_sort.setAdapter(attentionAdapter);
			break;
		case Constant.FRIEND_SORT_POPULARITY: // title = "人气";
			actionTitle = "人气";
			tvw_friend_sort_null.setText("关注星拍    关注精彩");
			attentionAdapter = new HomeAttentionAdapter(context,
					new ArrayList<>(), R.layout.list_item_home_attention,
					null, this, true, false, sortType);
			lv_friend_sort.setAdapter(attentionAdapter);
			break;
		case Constant.FRIEND_SORT_AGENCY: // title = "机构";
			actionTitle = "机构";
			tvw_friend_sort_null.setText("关注星拍    关注精彩");
			attentionAdapter = new HomeAttentionAdapter(context,
					new ArrayList<>(), R.layout.list_item_home_attention,
					null, this, true, false, sortType);
			lv_friend_sort.setAdapter(attentionAdapter);
			break;
		case Constant.FRIEND_SORT_NEARBY: // title = "附近的人";
			actionTitle = "附近的人";
			tvw_friend_sort_null.setText("关注星拍    关注精彩");
			attentionAdapter = new HomeAttentionAdapter(context,
					new ArrayList<>(), R.layout.list_item_home_attention,
					null, this, true, false, sortType);
			lv_friend_sort.setAdapter(attentionAdapter);
			break;
		case Constant.FRIEND_NEARBY_FRIEND: // 附近的人
			actionTitle = "附近的人";
			tvw_friend_sort_null.setText("关注星拍    关注精彩");
			attentionAdapter = new HomeAttentionAdapter(context,
					new ArrayList<>(), R.layout.list_item_home_attention,
					null, this, true, false, sortType);
			lv_friend_sort.setAdapter(attentionAdapter);
			break;

		default:
			break;
		}
		this.actionBar(actionTitle, false);
		lv_friend_sort.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any open swipe row in the adapter is closed whenever the scroll state changes.
				if (attentionAdapter.swipeLayout != null) {
					attentionAdapter.swipeLayout.close();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		lv_friend_sort.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 1 and marks the reply as a fresh first page.
				isFirstData = true;
				num = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page and marks the reply as a later page.
				isFirstData = false;
				num++;
				initData();
			}
		});
	}

	/*
	 * 初始化好友
	 */
	public void initData() {
		// Dispatches on sortType to the matching BaseBus request, always with the shared handler
		// and the current num and size. The three recommended categories share one call and differ
		// only by the numeric code passed last, and both nearby types send the current longitude
		// and latitude strings.
		switch (sortType) {
		case Constant.FRIEND_SORT_ATTENTION: // title = "我关注的人";
			BaseBus.getInstance().getAddentionList(context, handler,
					userInfo.userids, num, size);
			break;
		case Constant.FRIEND_SORT_FANS: // title = "我的粉丝";
			BaseBus.getInstance().getAllFans(context, handler,
					userInfo.userids, num, size);
			break;
		case Constant.FRIEND_SORT_STARTS: // title = "明星";
			BaseBus.getInstance().getRecommendMore(context, handler, num, size,
					1001);
			break;
		case Constant.FRIEND_SORT_POPULARITY: // title = "人气";
			BaseBus.getInstance().getRecommendMore(context, handler, num, size,
					1002);
			break;
		case Constant.FRIEND_SORT_AGENCY: // title = "机构";
			BaseBus.getInstance().getRecommendMore(context, handler, num, size,
					1003);
			break;
		case Constant.FRIEND_SORT_NEARBY:
			BaseBus.getInstance().getNearlyMore(context, handler, num, size,
					longitude, latitude);
			break;
		case Constant.FRIEND_NEARBY_FRIEND:
			BaseBus.getInstance().getNearlyMore(context, handler, num, size,
					longitude, latitude);
			break;
		default:
			break;
		}
	}

	/**
	 * Receives BaseBus results on the main thread: codes 35, 38 and 80 load msg.obj into the
	 * adapter the same way, and 81 is the nearby path. For every code, unhandled ones included,
	 * the loading widget is closed and the refresh completed, so the pull indicator is reset after
	 * every reply.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 35:
				attentionAdapter.setData((List) msg.obj, isFirstData);
				SortNull(attentionAdapter.getCount());
				break;
			case 38:
				attentionAdapter.setData((List) msg.obj, isFirstData);
				SortNull(attentionAdapter.getCount());
				break;
			case 80:
				attentionAdapter.setData((List) msg.obj, isFirstData);
				SortNull(attentionAdapter.getCount());
				break;
			case 81:// 附近的人
				// The first result after a new fix passes true even if the last action was a
				// pull-up.
				if (isFirstLocation) {
					attentionAdapter.setData((List) msg.obj, true);
					isFirstLocation = false;
				} else {
					attentionAdapter.setData((List) msg.obj,
							isFirstData);
				}
				SortNull(attentionAdapter.getCount());
				break;
			default:
				break;
			}
			loadingWidget.CloseEmpty();
			lv_friend_sort.onRefreshComplete();
		}
	};

	/**
	 * Shows the empty-state layout when count is 0 and hides it otherwise; the switch has only a
	 * default branch, so every sortType is handled alike.
	 */
	public void SortNull(int count) {
		switch (sortType) {
		default:
			if (count > 0) {
				ll_friend_sort_empty.setVisibility(View.GONE);
			} else {
				ll_friend_sort_empty.setVisibility(View.VISIBLE);
			}
			break;
		}

	}

	/*
	 * 定位
	 */
	public void initLocation() {
		// 定位初始化
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("gcj02"); // 返回的定位结果是国测局经纬度
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setOpenGps(true);// 打开GPS
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocationClient.setLocOption(option);
		// The client is started before a fix is requested, and results arrive in
		// MyLocationListener rather than as a return value.
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	@Override
	protected void onDestroy() {
		try {
			// mLocationClient is created only for the nearby types, hence the null check; an
			// exception from stop is logged so super.onDestroy still runs.
			if (mLocationClient != null) {
				mLocationClient.stop();
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		super.onDestroy();
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null locations are ignored. Each fix is cached for later visits, flagged through
			// isFirstLocation and stored as strings, and then triggers a nearby request for the
			// current page num.
			if (location != null) {
				Logger.d("定位" + location.getLocType() + " "
						+ location.getLongitude() + " " + location.getLatitude());
				CacheUtil.getInstance().setBDLocation(location);// 缓存
				isFirstLocation = true;
				longitude = location.getLongitude() + "";
				latitude = location.getLatitude() + "";
				initData();
			}
		}
	}
}
