/*
 * Displays the points value passed in the intent, plus a paged, pull-to-refresh list of users
 * under one of three tabs, each tab sending its own tag value to BaseBus.getHotnums. A tab click
 * sets tag and the header text, then switchBtn restyles the tabs and requests page 1, while pulls
 * request page 1 again or the next page. Responses arrive on handler, which feeds the adapter and
 * switches between the empty layout and the list. The fields tag, num and isFirstData are shared
 * by the request path and the response path.
 */
package com.obsafen.starsshoot.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.HotAdapter;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public class HotNumsActivity extends BaseActivity implements
	View.OnClickListener {
	/**
	 * Starts with an empty list and is filled later through setData from handler; item clicks read
	 * its data by position.
	 */
	private HotAdapter hotAdapter;
	/**
	 * Page number sent with each request: reset to 1 on a tab change or pull-down and incremented
	 * on pull-up, so after two pull-ups it is 3.
	 */
	private int num = 1;
	private int size = 20;
	/**
	 * Passed to setData with each response: true for page-1 requests and false for pull-up pages.
	 * It is read when the response arrives, so it holds the value set by the most recent request.
	 */
	private Boolean isFirstData;
	/**
	 * Request type sent to getHotnums: 3 for the ranking tab, 2 for received and 1 for sent. The
	 * initial 3 matches the tab that switchBtn(0) selects on start.
	 */
	private int tag = 3;
	private EmptyLayout empty;
	private TextView myHotnums;
	private PullListView lv_myHot;
	/**
	 * Read once from the intent extra, 0 if absent, and only displayed.
	 */
	private int points;
	private TextView tv_hotText;
	private TextView tv_hot_sort;
	private TextView tv_hot_sent;
	private TextView view01;
	private TextView view02;
	private TextView view03;
	private TextView tv_hot_receive;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotnums);
		// initIntent runs first so points is already set when initView writes it into the header.
		initIntent();
		initView();
	}

	private void initIntent() {
		points = getIntent().getIntExtra("points", 0);
	}

	private void initData() {
		BaseBus.getInstance().getHotnums(context, handler, tag, num, size);
	}

	private void initView() {
		isFirstData = true;
		actionBar("我的星星", true, false, true).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new)).setLeftButton(R.string.action_back,
				new ActionBarWidget.OnLeftButtonClickListener() {
					@Override
					public void onClick(View button) {
						finish();
					}
				});
		empty = (EmptyLayout) findViewById(R.id.hotNums_emptylayout);
		myHotnums = (TextView) findViewById(R.id.tv_myhotnums);
		lv_myHot = (PullListView) findViewById(R.id.lv_hotnums);
		myHotnums.setText(points + "");
		tv_hotText = (TextView) findViewById(R.id.tv_hot_Text);
		tv_hot_sort = (TextView) findViewById(R.id.tv_hot_sort);
		tv_hot_sent = (TextView) findViewById(R.id.tv_hot_sent);
		view01 = (TextView) findViewById(R.id.view01);
		view02 = (TextView) findViewById(R.id.view02);
		view03 = (TextView) findViewById(R.id.view03);
		tv_hot_receive = (TextView) findViewById(R.id.tv_hot_receive);

		findViewById(R.id.tv_hot_sort).setOnClickListener(this);
		findViewById(R.id.tv_hot_receive).setOnClickListener(this);
		findViewById(R.id.tv_hot_sent).setOnClickListener(this);
		hotAdapter = new HotAdapter(context, new ArrayList<UserInfo>());
		lv_myHot.setAdapter(hotAdapter);
		lv_myHot.setMode(PullToRefreshBase.Mode.BOTH);
		lv_myHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 比数据下标大1
				if (hotAdapter.data.get(position - 1).starsnum > 0) {
					if (tag == 1)
						UIhelper.showSpaceHome(context, hotAdapter.data.get(position - 1).oids);
					else if (tag == 2)
						UIhelper.showSpaceHome(context, hotAdapter.data.get(position - 1).userids);
				} else {
					UIhelper.showSpaceHome(context, hotAdapter.data.get(position - 1).oids);
				}
			}
		});
		lv_myHot.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Restart from page 1 and mark the coming response as first data.
				num = 1;
				isFirstData = true;
				initData();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Advance the page before requesting; for example, after the first page num goes
				// from 1 to 2.
				num++;
				isFirstData = false;
				initData();
			}
		});
		// Runs last because switchBtn uses the views found above and sends the first request with
		// tag 3.
		switchBtn(0);
	}

	/**
	 * Highlights tab i (0, 1 or 2) by coloring its underline view and label, greys the other two,
	 * and shows the loading state with that tab's empty text. It then requests page 1; any other i
	 * skips the styling but still sends the request.
	 */
	private void switchBtn(int i) {
		switch (i) {
		case 0:
			view01.setBackgroundColor(Color.parseColor("#68b801"));
			view02.setBackgroundColor(Color.parseColor("#dcdcdc"));
			view03.setBackgroundColor(Color.parseColor("#dcdcdc"));
			tv_hot_sort.setTextColor(Color.parseColor("#68b801"));
			tv_hot_receive.setTextColor(Color.BLACK);
			tv_hot_sent.setTextColor(Color.BLACK);
			empty.showLoading();
			empty.setEmptyImg(R.drawable.nostarreport);
			empty.setEmptyTxt("暂无关注的人");
			empty.setVisibility(View.VISIBLE);

			break;
		case 1:
			view02.setBackgroundColor(Color.parseColor("#68b801"));
			view01.setBackgroundColor(Color.parseColor("#dcdcdc"));
			view03.setBackgroundColor(Color.parseColor("#dcdcdc"));
			tv_hot_receive.setTextColor(Color.parseColor("#68b801"));
			tv_hot_sort.setTextColor(Color.BLACK);
			tv_hot_sent.setTextColor(Color.BLACK);
			empty.showLoading();
			empty.setEmptyImg(R.drawable.nostarreport);
			empty.setEmptyTxt("暂无收到他人星星");
			empty.setVisibility(View.VISIBLE);
			break;
		case 2:
			view03.setBackgroundColor(Color.parseColor("#68b801"));
			view02.setBackgroundColor(Color.parseColor("#dcdcdc"));
			view01.setBackgroundColor(Color.parseColor("#dcdcdc"));
			tv_hot_sent.setTextColor(Color.parseColor("#68b801"));
			tv_hot_sort.setTextColor(Color.BLACK);
			tv_hot_receive.setTextColor(Color.BLACK);
			empty.showLoading();
			empty.setEmptyImg(R.drawable.nostarreport);
			empty.setEmptyTxt("暂无送出他人星星");
			empty.setVisibility(View.VISIBLE);
			break;
		}
		// Every tab change sends a new first-page request with the current size.
		num = 1;
		isFirstData = true;
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hot_sort:
			// tag is set before switchBtn so that the request it sends uses the new tab's type.
			tag = 3;
			tv_hotText.setText("我喜欢的人星星排名");
			switchBtn(0);
			break;
		case R.id.tv_hot_receive:
			tag = 2;
			tv_hotText.setText("收到来自下列用户送的星星");
			switchBtn(1);
			break;
		case R.id.tv_hot_sent:
			tag = 1;
			tv_hotText.setText("曾给下列用户送过星星");
			switchBtn(2);
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					ToastUtils.showLongToast(msg.obj);
					break;
				case 259:
					hotAdapter.setData((List<UserInfo>) msg.obj, isFirstData);
					// 如果数据逐渐等于0, 那么就会把listView也给隐藏掉,导致pull无刷新
					break;
			}
			// Runs after every message, including errors and unknown codes, so the loading state
			// is cleared and the pull indicator reset either way. After an error, the empty check
			// still sees whatever list the adapter already held.
			empty.CloseEmpty();
			empty.JudgeEmpty(hotAdapter.getCount());
			if (hotAdapter.getCount() == 0) {
				lv_myHot.setVisibility(View.GONE);
			} else {
				lv_myHot.setVisibility(View.VISIBLE);
			}
			lv_myHot.onRefreshComplete();
		}
	};
}
