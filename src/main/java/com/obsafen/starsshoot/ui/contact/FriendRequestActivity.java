/*
 * Shows incoming friend requests in a pull-to-refresh list that pages through them 20 at a time.
 * Pulling down resets to page 1 and pulling up asks for the next page; both go through initData to
 * BaseBus, which answers through the handler. On a successful load the handler fills the adapter,
 * clears a stored flag and posts the friend_request_red_dot event. For every message it updates
 * the empty view and ends the pull animation.
 */
package com.obsafen.starsshoot.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.FriendRequestAdapter;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.preference.SharePreferenceHelp;
import com.obsafen.starsshoot.entity.FriendRequest;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FriendRequestActivity extends BaseActivity {

	private PullListView lv_friend_request;
	private FriendRequestAdapter friendRequestAdapter;
	private List<FriendRequest> data;

	/**
	 * num is the 1-based page and size the page length; isFirstData goes to setData and is true
	 * after a pull-down or new intent, false after a pull-up and false for the first load in
	 * onCreate.
	 */
	private int num = 1;
	private int size = 20;
	private boolean isFirstData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_request);
		initView();
		initData();
	}

	public void initView() {
		loadingWidget();
		actionBar("好友请求", false).setLeftButton(R.string.action_back, new ActionBarWidget.OnLeftButtonClickListener() {

			@Override
				public void onClick(View button) {
					// If getActivty reports MainActivity open, this screen simply finishes;
					// otherwise UIhelper.showStart opens the start screen instead.
					boolean isMainActivity = AppContext.getInstance().getActivty(MainActivity.class);
					if (isMainActivity) {
						context.finish();
					} else {
						UIhelper.showStart(context);
					}
				}
		}).setRightButton("添加朋友", new ActionBarWidget.OnRightButtonClickListener() {

			@Override
				public void onClick(View button) {
					UIhelper.showFriendAdd(context);
				}
		});
		lv_friend_request = (PullListView) findViewById(R.id.lv_friend_request);
		friendRequestAdapter = new FriendRequestAdapter(context, data, this);
		lv_friend_request.setAdapter(friendRequestAdapter);
		lv_friend_request.setMode(PullToRefreshBase.Mode.BOTH);
		lv_friend_request.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				num = 1;
				isFirstData = true;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				num++;
				isFirstData = false;
				initData();
			}
		});
		loadingWidget.setEmptyTxt("暂时没有请求,快去点右上角加好友去吧.");
	}

	public void initData() {
		BaseBus.getInstance().requestFriend(context, handler, num, size);
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 16: friend requests loaded, 17 and 0: show the message
			if (16 == msg.what) {
				List<FriendRequest> data = (List<FriendRequest>) msg.obj;
				friendRequestAdapter.setData(data, isFirstData);
				// The flag under key "1000" is cleared and the event posted on every successful
				// page, including later pages.
				SharePreferenceHelp.getInstance(context).setBooleanValue("1000", false);
				EventBus.getDefault().post(new PostedEvent().putEvent("friend_request_red_dot"));
			} else if (17 == msg.what) {
				ToastUtils.showLongToast("" + msg.obj);
			} else if (0 == msg.what) {
				ToastUtils.showLongToast("" + msg.obj);
			}
			// These two calls run for all codes, so a failure still ends the refresh spinner and
			// updates the empty text.
			loadingWidget.JudgeEmpty(friendRequestAdapter.getCount());
			lv_friend_request.onRefreshComplete();
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		// Rebuilds the views and reloads from page 1.
		num = 1;
		isFirstData = true;
		// initView builds a new adapter and attaches the listeners again before the reload.
		initView();
		initData();
	}
}
