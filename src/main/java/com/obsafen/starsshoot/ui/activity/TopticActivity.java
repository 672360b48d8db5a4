/*
 * Shows a paged feed of UserInfo entries for the activity passed as the "topticInfo" extra, loaded
 * through BaseBus ten at a time, with pull-down and pull-up refresh. initIntent must run first
 * because the title and the request id come from topticInfo. initView must run before initData
 * because the handler writes into the adapter and list that it creates. The refresh callbacks set
 * the paging state (num, isFirstData), and mhandler reads it again when the reply arrives.
 */
package com.obsafen.starsshoot.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.DynamicSpaceAdapter;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动动态界面
 */
public class TopticActivity extends BaseActivity {

	/**
	 * Passed to adapter.setData along with each reply, and used to decide whether a failed reply
	 * rolls num back.
	 */
	private boolean isFirstData = true;
	private ActivityInfo topticInfo;
	private List<UserInfo> lists;
	/**
	 * 1-based page number, sent with size (10 per page) and tag 0 on every request.
	 */
	private int num = 1;
	private int size = 10;
	private int tag = 0;
	private PullListView lv_toptic;
	private DynamicSpaceAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toptic_activity);
		initIntent();
		initView();
		initData();
	}

	private void initView() {
		loadingWidget();
		loadingWidget.setEmptyImg(R.drawable.nostarreport);
		loadingWidget.setEmptyTxt("暂 无 动 态");
		loadingWidget.setVisibility(View.VISIBLE);

		actionBar(topticInfo == null ? "" : topticInfo.title, false).setLeftButton("返回", new ActionBarWidget.OnLeftButtonClickListener() {
			@Override
			public void onClick(View button) {
				finish();
			}
		}).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new));

		lv_toptic = (PullListView) findViewById(R.id.lv_toptic_activity);
		adapter = new DynamicSpaceAdapter(context, lists);
		lv_toptic.setAdapter(adapter);
		lv_toptic.setMode(PullToRefreshBase.Mode.BOTH);
		lv_toptic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirstData = true;
				num = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirstData = false;
				num++;
				initData();
			}
		});
	}

	protected void initData() {
		// Without topticInfo, a fixed activity id is requested instead.
		BaseBus.getInstance().getMeishiInfo(context, mhandler, topticInfo == null ? "0df94a7c680f465e841f8da7736fcb2f" : topticInfo.ids, tag, num, size);
	}

	private void initIntent() {
		topticInfo = (ActivityInfo) getIntent().getSerializableExtra("topticInfo");
	}

	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 263:
				// Only what 263 carries a page, and lists is replaced by it.
				lists = (ArrayList<UserInfo>) msg.obj;
				adapter.setData(lists, isFirstData);
				break;
			default:
				// A pull-up that brought no page keeps the previous page number.
				if (!isFirstData && num > 1) {
					num--;
				}
				break;
			}
			// Runs for every reply, success or not: the empty view is judged again from the
			// adapter's count, and the pull-to-refresh indicator is stopped.
			loadingWidget.CloseEmpty();
			loadingWidget.JudgeEmpty(adapter.getCount());
			lv_toptic.onRefreshComplete();
		}
	};
}
