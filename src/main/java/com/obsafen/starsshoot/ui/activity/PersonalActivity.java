/*
 * Shows a paged, pull-refreshable list of activities, either requested by the title text passed in
 * the intent or, when that text is "附近", requested around the device's location. onCreate reads
 * the intent text, builds the list and a sliding-drawer grid of nine launch categories, then
 * either starts location or asks for the first page. Both pull directions adjust the shared page
 * counter num and the isFirstData flag before sending a request. Replies come back through
 * handler, which passes each list to the adapter's setData together with isFirstData. In nearby
 * mode the first request is sent from the location listener once longitude and latitude are
 * stored.
 */
package com.obsafen.starsshoot.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.MyLaunchAdapter;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.obsafen.starsshoot.widget.LineGridView;
import com.obsafen.starsshoot.widget.PullListView;
import com.obsafen.starsshoot.widget.WrapSlidingDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人活动资料 
 */
public class PersonalActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private PullListView lv_personal_lanuch;
	private MyLaunchAdapter frLaunchAdapter;
	// 发起活动相关
	private WrapSlidingDrawer sd_lanuch_start;// 滑动抽屉
	private LineGridView gv_lanuch_start;// 发起的菜单
	private List<String> list;
	private int[] type;
	private String[] typeTxt;
	/**
	 * One-based page index sent with every request; pull-down resets it to 1, pull-up increments
	 * it, and a failed pull-up rolls it back in handler.
	 */
	private int num = 1;// 第几页
	private int size = 20;// 每页多少条
	/**
	 * Passed with every result to the adapter's setData; pull-down sets it true and pull-up sets
	 * it false.
	 */
	private boolean isFirstData = true;// 是否为第一次加载数据
	private EmptyLayout emptyLayout;// 空布局
	private String text;// 标题
	private String longitude;// 经度
	private String latitude;// 纬度
	private boolean isFirstLocation = false;// 是否定位过

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		// Order matters: initView reads text for the title, and initLanuchStartMenu reads typeTxt
		// and type, so initIntent and initMenuData must run first.
		initIntent();
		initView();
		initMenuData();
		initLanuchStartMenu();
		// In nearby mode no coordinates exist yet, so loading starts from MyLocationListener
		// instead of here.
		if ("附近".equals(text)) {
			initLocation();
		} else {
			initData();
		}
	}

	public void initIntent() {
		text = getIntent().getStringExtra("text");
	}

	public void initView() {
		// An empty text gives the default title; otherwise the passed text becomes the title.
		if (StringUtils.isEmpty(text)) {
			actionBar("个人活动", false);
		} else {
			actionBar(text, false);
		}
		frLaunchAdapter = new MyLaunchAdapter(context, new ArrayList<>());
		lv_personal_lanuch = (PullListView) findViewById(R.id.lv_personal_lanuch);
		lv_personal_lanuch.setAdapter(frLaunchAdapter);
		lv_personal_lanuch.setOnItemClickListener(this);
		// BOTH enables pull-down (reload) and pull-up (next page) on the same list.
		lv_personal_lanuch.setMode(PullToRefreshBase.Mode.BOTH);
		// 添加列表上下拉加载数据
		lv_personal_lanuch.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 and flags the result as a first load before
				// re-requesting in the current mode.
				isFirstData = true;
				num = 1;
				if ("附近".equals(text)) {
					initNearlyMore();
				} else {
					initData();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirstData = false;
				// Pull-up moves to the next page, e.g. num 2 becomes 3, and flags the result as an
				// extra page.
				num++;
				if ("附近".equals(text)) {
					initNearlyMore();
				} else {
					initData();
				}
			}
		});
		// 添加空布局
		emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setEmptyTxt(R.string.empty_no_release_activity);
	}

	/**
	 * 发起活动
	 */
	private static final int TAG_INITLAUNCHE = 56;
	/**
	 * Receives request results; 56 and 116 both carry a list, and 0 carries a message text.
	 * Whatever the code, the empty view is re-judged and the pull indicator is stopped afterwards,
	 * so the list never stays in the refreshing state.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TAG_INITLAUNCHE:// 我的发起
			case 116:// 附近活动
				frLaunchAdapter.setData((List) msg.obj, isFirstData);
				break;
			case 0:
				ToastUtils.showLongToast("" + msg.obj);
				// Undoes the pull-up increment so the failed page is asked for again, e.g. page 3
				// fails, num drops to 2, the next pull-up requests 3 again; a pull-down or page 1
				// is left as is.
				if (!isFirstData && num > 1) {
					num--;
				}
				break;
			default:
				break;
			}
			emptyLayout.JudgeEmpty(frLaunchAdapter.getCount());
			lv_personal_lanuch.onRefreshComplete();// 加载完成通知
		}

	};

	/********************************* 网络请求部分 ********************************/
	/**
	 * 获取数据
	 */
	public void initData() {
		// Requests page num of size items for the current text; the reply is posted to handler.
		BaseBus.getInstance().getPunlicActivityList(context, handler, "1", num, size, "2", text);
	}

	/**
	 * 附近活动
	 */
	public void initNearlyMore() {
		// Uses the last stored coordinates; if a pull happens before the first fix, longitude and
		// latitude are still null.
		BaseBus.getInstance().getActivityNearlyMore(context, handler, num, size, longitude, latitude);
	}

	/*******************************  列表部分     *************************************/
	/**
	 * 发起活动的点击监听事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list counts its refresh header as a row, so one is subtracted to get
		// the adapter index.
		UIhelper.showActivityInfo(context, frLaunchAdapter.data.get(position - 1));// 显示详情
	}

	/******************************* 发起抽屉相关******************************************/
	/**
	 * 初始化活动数据
	 */
	public void initMenuData() {
		// type and typeTxt are parallel arrays: index i gives the icon and label of grid cell i,
		// and i is the position later passed to showInitiateNew.
		type = new int[] { R.drawable.ic_lanuch_foot, R.drawable.ic_lanuch_jiu, R.drawable.ic_lanuch_moview,
				R.drawable.ic_lanuch_shalong, R.drawable.ic_lanuch_song, R.drawable.ic_lanuch_start,
				R.drawable.ic_lanuch_run, R.drawable.ic_lanuch_coofe, R.drawable.ic_lanuch_more };
		typeTxt = new String[] { "聚餐", "酒吧", "电影", "沙龙", "唱歌 ", "演出", "运动", "咖啡", "其它" };
	}

	/**
	 * 初始化隐藏的菜单
	 */
	public void initLanuchStartMenu() {
		sd_lanuch_start = (WrapSlidingDrawer) findViewById(R.id.sd_lanuch_start);
		gv_lanuch_start = (LineGridView) findViewById(R.id.gv_lanuch_start);
		// 初始化数据
		list = new ArrayList<String>();
		// Copies exactly nine labels, so the bound must match the lengths of typeTxt and type.
		for (int i = 0; i < 9; i++) {
			list.add(typeTxt[i]);
		}

		final MyLanuchAdapter mAdapter = new MyLanuchAdapter(context, list);
		gv_lanuch_start.setAdapter(mAdapter);

		gv_lanuch_start.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closes the drawer and opens the launch screen for the tapped category position.
				mAdapter.notifyDataSetChanged();
				sd_lanuch_start.animateToggle();// 收起菜单
				UIhelper.showInitiateNew(context, position);// 显示新的Activity
			}
		});

		sd_lanuch_start.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {

			@Override
			public void onScrollStarted() {
				Logger.d("滑动开始");
			}

			@Override
			public void onScrollEnded() {
				Logger.d("滑动结束");
			}
		});
	}

	/**
	 * 适配器
	 *
	 */
	private class MyLanuchAdapter extends SimpleBaseAdapter<String> {

		public MyLanuchAdapter(Context context, List<String> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return android.R.layout.simple_list_item_1;
		}

		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			// Draws the icon at type[position] above the label; position must stay within the
			// nine-entry arrays.
			TextView text = holder.getView(android.R.id.text1);
			text.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(type[position]), null,
					null);
			text.setText(data.get(position));
			text.setGravity(Gravity.CENTER);
			// Transparent background, white 14sp text and small padding for the drawer grid cell.
			text.setBackgroundColor(0x0);
			text.setCompoundDrawablePadding(5);
			text.setTextColor(0xffffffff);
			text.setTextSize(14);
			text.setPadding(3, 3, 3, 3);
			return convertView;
		}
	}
	
	/************************************ 附近活动  ******************************************/
	public LocationClient mLocationClient = null;
	/**
	 * Listener instance registered on the client in initLocation.
	 */
	public BDLocationListener myListener = new MyLocationListener();

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each delivered fix stores the coordinates as strings and reloads the nearby list
			// with the current num and isFirstData.
			if (location != null) {
				longitude = String.valueOf(location.getLongitude());
				latitude = String.valueOf(location.getLatitude());
				initNearlyMore();
				Logger.d("定位" + location.getLocType() + " " + location.getLongitude() + " " + location.getLatitude());
			}
		}
	}

	public void initLocation() {
		// Configures gcj02 coordinates, GPS and high-accuracy mode, starts the client and asks for
		// one fix; the result reaches MyLocationListener.
		mLocationClient = new LocationClient(context); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("gcj02"); // 设置坐标类型", 可选gcj02（国测局坐标）bd09ll（百度经纬度坐标）bd09（百度墨卡托坐标）", 默认gcj02
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 使用高精度定位
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();

	}
	
	@Override
	protected void onDestroy() {
		// Stopping the client keeps the listener from firing after the activity is gone; errors
		// are only logged so super.onDestroy still runs.
		try {
			if (mLocationClient != null) {
				mLocationClient.stop();
			}

		} catch (Exception e) {
			Logger.e(e);
		}
		super.onDestroy();
	}
}
