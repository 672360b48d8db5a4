/*
 * Shows a paged list of UserInfo entries for the ActivityInfo passed in the launching intent under
 * "activityInfo", with two tabs that choose which list is fetched. A tab tap sets tag and calls
 * switchBtn, which recolors the tab indicators, resets to page 1 and calls initData. Pulling down
 * reloads page 1 and pulling up asks for the next page. initData hands mhandler to BaseBus with
 * ActInfo.ids, tag, num and size, and the reply comes back as a message that feeds the adapter.
 * tag, num and isFirstData are shared state, read both when a request goes out and when its reply
 * arrives.
 */
package com.obsafen.starsshoot.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.VoiceAdapter;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票总页面
 */
public class VoiceActivity extends BaseActivity implements View.OnClickListener {

	private PullListView lv_Voice;
	private TextView tv_jiazuo, tv_notifacition;
	private TextView tv_view02, tv_view03;
	private VoiceAdapter voiceAdapter;
	private List<UserInfo> lists;
	private ActivityInfo ActInfo;

	/**
	 * True when the next result is a first page and false for a pull-up page; it is read when the
	 * reply arrives, not when the request is sent.
	 */
	private boolean isFirstData = true;
	/**
	 * Tab selector sent with each request: 1 for the notification tab, 2 for the jiazuo tab.
	 */
	private int tag = 1;
	/**
	 * 1-based page number sent with each request.
	 */
	private int num = 1;
	/**
	 * Page size sent with each request.
	 */
	private int size = 10;
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 数据加载完成
			case 263:
				lists = (List<UserInfo>) msg.obj;
				// The flag tells the adapter whether this result is a first page or a later one.
				voiceAdapter.setData((ArrayList<UserInfo>) msg.obj, isFirstData);
				voiceAdapter.notifyDataSetChanged();
				// Ends the pull animation for both pull directions.
				lv_Voice.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice);
		// Must run before initView, which reads ActInfo.title and later ActInfo.ids.
		initIntent();
		initView();
	}

	private void initIntent() {
		ActInfo = (ActivityInfo) getIntent().getSerializableExtra("activityInfo");
	}

	private void initView() {
		actionBar(ActInfo.title, false).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new)).setRightButtonTextColor(getResources().getColor(R.color.title_text_color_new))
				.setRightButton("获奖名单", new ActionBarWidget.OnRightButtonClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		lv_Voice = (PullListView) findViewById(R.id.lv_voice);
		tv_jiazuo = (TextView) findViewById(R.id.tv_voice_jiazuo);
		tv_notifacition = (TextView) findViewById(R.id.tv_voice_notification);
		tv_view02 = (TextView) findViewById(R.id.voice_view02);
		tv_view03 = (TextView) findViewById(R.id.voice_view03);
		tv_jiazuo.setOnClickListener(this);
		tv_notifacition.setOnClickListener(this);
		// lists is still null here; it is only assigned when the first reply arrives.
		voiceAdapter = new VoiceAdapter(context, lists);
		lv_Voice.setAdapter(voiceAdapter);
		// BOTH turns on pull-down for a reload and pull-up for the next page.
		lv_Voice.setMode(PullToRefreshBase.Mode.BOTH);
		lv_Voice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirstData = true;
				num = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirstData = false;
				// For example, two pull-ups after a fresh load request page 3 with size 10.
				num++;
				initData();
			}
		});
		// Selects the first tab and starts the initial load; tag already defaults to 1.
		switchBtn(1);
	}

	/**
	 * The parameter shadows the page field num; the page field is reset to 1 and the first page is
	 * reloaded.
	 */
	private void switchBtn(int num) {
		switch (num) {
		case 1:
			tv_view02.setBackgroundColor(Color.parseColor("#68b801"));
			tv_view03.setBackgroundColor(Color.parseColor("#dcdcdc"));
			tv_notifacition.setTextColor(Color.parseColor("#68b801"));
			tv_jiazuo.setTextColor(Color.BLACK);
			break;

		case 2:
			tv_view03.setBackgroundColor(Color.parseColor("#68b801"));
			tv_view02.setBackgroundColor(Color.parseColor("#dcdcdc"));
			tv_jiazuo.setTextColor(Color.parseColor("#68b801"));
			tv_notifacition.setTextColor(Color.BLACK);
			break;
		}
		this.num = 1;
		isFirstData = true;
		initData();

	}

	public void initData() {
		BaseBus.getInstance().getMeishiInfo(context, mhandler, ActInfo.ids, tag, num, size);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_voice_notification:
			// tag must be set before switchBtn, because switchBtn ends in initData, which reads
			// it.
			tag = 1;
			switchBtn(1);
			break;

		case R.id.tv_voice_jiazuo:
			tag = 2;
			switchBtn(2);
			break;
		}
	}
}
