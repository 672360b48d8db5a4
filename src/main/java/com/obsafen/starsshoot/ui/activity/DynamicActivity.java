/*
 * Shows a paged, pull-to-refresh list of posts of one of four kinds for the user named by the
 * "userId" extra. The kind comes from the "dynamicType" extra, which defaults to 1. onCreate reads
 * the extras, sets up the title bar and list, then asks BaseBus for page 1. BaseBus replies
 * through mhandler, which hands the page to DynamicSpaceAdapter and ends the refresh. The pull
 * listeners and the handler share num and isFirstData, so each pull must set them before calling
 * initData.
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
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public class DynamicActivity extends BaseActivity {

	/**
	 * Passed unchanged to every BaseBus request; it is null if the intent carries no "userId"
	 * extra.
	 */
	private String userId;

	private LoginInfo loginInfo;
	private int dynamicType;
	private PullListView dyanmicLv;
	private DynamicSpaceAdapter dynamicSpaceAdapter;
	/**
	 * True for the first load and for a pull-down, false for a pull-up. mhandler reads it when the
	 * reply arrives, not when the request is sent.
	 */
	private boolean isFirstData = true;
	/**
	 * Page number starting at 1, sent with size as the page length; after three pull-ups it asks
	 * for page 4 of 20 items.
	 */
	private int num = 1;
	private int size = 20;
	private List<UserInfo> lists;
	private boolean isMy;
	private UserInfo mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic);
		initIntent();
		initView();
		initData();
	}

	public void initIntent() {
		userId = getIntent().getStringExtra("userId");
		dynamicType = getIntent().getIntExtra("dynamicType", 1);
	}

	public void initView() {
		lists = new ArrayList<>();
		loadingWidget();
		loadingWidget.setEmptyImg(R.drawable.nostarreport);
		loadingWidget.setEmptyTxt("暂 无 动 态");
		loadingWidget.setVisibility(View.VISIBLE);
		// 1: public, 2: friend, 3: private, 4: privacy
		switch (dynamicType) {
		case 2:
			actionBar("友情动态", true, false, true).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new));
			break;
		case 1:
			actionBar("公开动态", true, false, true).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new));
			break;
		case 4:
			actionBar("隐私动态", true, false, true).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new));
			break;
		case 3:
			actionBar("私密动态", false).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new)).setRightButtonTextColor(getResources().getColor(R.color.title_text_color_new))
					.setRightButton("权限", new ActionBarWidget.OnRightButtonClickListener() {
						@Override
						public void onClick(View button) {
							UIhelper.showPermissionManage(context);
						}
					});
			break;
		}
		dyanmicLv = (PullListView) findViewById(R.id.lv_dynamic);
		dynamicSpaceAdapter = new DynamicSpaceAdapter(context, lists, dynamicType);
		dyanmicLv.setAdapter(dynamicSpaceAdapter);
		dyanmicLv.setMode(PullToRefreshBase.Mode.BOTH);
		dyanmicLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reset before initData so the reply is passed to the adapter as a first page.
				isFirstData = true;
				num = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirstData = false;
				// Moves to the next page before asking for it.
				num++;
				initData();
			}
		});
	}

	/**
	 * Chooses the BaseBus call by dynamicType and sends the current page and size; any other type
	 * sends no request.
	 */
	public void initData() {
		switch (dynamicType) {
		case 2:
			BaseBus.getInstance().getFriendDynamic(context, mhandler, userId, num, size);
			break;
		case 1:
			BaseBus.getInstance().getPublicDynamic(context, mhandler, userId, num, size);
			break;
		case 4:
			BaseBus.getInstance().getPrivaceDynamic(context, mhandler, userId, num, size);
			break;
		case 3:
			BaseBus.getInstance().getPrivateDynamic(context, mhandler, userId, num, size);
			break;
		}
	}

	public Handler mhandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// All four handled reply codes store the list and pass it to the adapter with
			// isFirstData.
			switch (msg.what) {
			case 148:
				lists = (List<UserInfo>) msg.obj;
				dynamicSpaceAdapter.setData((List<UserInfo>) msg.obj, isFirstData);
				break;
			case 149:
				lists = (List<UserInfo>) msg.obj;
				dynamicSpaceAdapter.setData((List<UserInfo>) msg.obj, isFirstData);
				break;
			case 150:
				lists = (List<UserInfo>) msg.obj;
				dynamicSpaceAdapter.setData((List<UserInfo>) msg.obj, isFirstData);
				break;
			case 151:
				lists = (List<UserInfo>) msg.obj;
				dynamicSpaceAdapter.setData((List<UserInfo>) msg.obj, isFirstData);
				break;
			}
			// Runs for every message, handled code or not, so the empty view and the pull
			// indicator are always updated.
			loadingWidget.CloseEmpty();
			loadingWidget.JudgeEmpty(dynamicSpaceAdapter.getCount());
			dyanmicLv.onRefreshComplete();
		};
	};
}
