/*
 * Shows a paged grid of entries for the draft id held by the hosting DraftInfoActivity, and
 * fetches nothing until the fragment first becomes visible. Pull-down reloads page 1 and pull-up
 * moves to the next page. Both go through initData, which gives the shared handler to BaseBus, and
 * the replies come back as messages to that handler, which fills the adapter or shows an error.
 */
package com.obsafen.starsshoot.ui.draft;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.DraftInfoNewHotAdapter;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.obsafen.starsshoot.widget.PullGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 最热
 * Fragment
 */

public class DraftInfoHotFragment extends BaseFragment {

	private View rootView;
	private PullGridView gv_draft_info_hot;
	private DraftInfoNewHotAdapter draftInfoNewHotAdapter;//做通用

	private String draftids;
	private int num = 1;
	private int size = 10;
	
	private boolean isFirstData = true;

	/**
	 * Message 85 carries the fetched list and message 0 carries an error text. The refresh
	 * indicator is ended after every message, including unknown ones.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 85:
				draftInfoNewHotAdapter.setData((List) msg.obj, isFirstData);
				loadingWidget.JudgeEmpty(draftInfoNewHotAdapter.getCount());
				break;
			case 0:
				// A failed pull-up undoes its page step: num goes from 2 back to 1, so the next
				// pull-up asks for page 2 again. A failed pull-down leaves num at 1.
				if (!isFirstData) {
					num--;
				}
				ToastUtils.showLongToast(msg.obj + "");
				loadingWidget.CloseEmpty();
				break;

			default:
				break;
			}
			gv_draft_info_hot.onRefreshComplete();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = createView(inflater, container,
					R.layout.fragment_draft_info_hot);
		}

		// The kept view may still be attached to its previous container. It must be detached
		// before it is returned, or adding it again would fail.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	public void initView() {
		// The host must be a DraftInfoActivity, or this cast throws.
		draftids = ((DraftInfoActivity)getActivity()).draftShowIds;
		gv_draft_info_hot = (PullGridView) rootView
				.findViewById(R.id.gv_draft_info_hot);
		
		draftInfoNewHotAdapter = new DraftInfoNewHotAdapter(context,
				new ArrayList<>());
		gv_draft_info_hot.setAdapter(draftInfoNewHotAdapter);

		gv_draft_info_hot.setMode(PullToRefreshBase.Mode.BOTH);
		gv_draft_info_hot.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The handler reads isFirstData when the reply arrives, so it must be set before
				// initData.
				isFirstData = true;
				num = 1;
				initData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				isFirstData = false;
				num++;
				initData();
			}
		});

	}


	public void initData() {
		BaseBus.getInstance().GetJoinnerList(context, handler, draftids, 2, num, size);
	}
	
	
	private boolean mHasLoadedOnce = false;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false until the view exists, so a hint that arrives early loads nothing.
		// mHasLoadedOnce stops later visibility changes from rebuilding the views and fetching
		// again.
		if (this.isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			initView();
			loadingWidget();
			// The empty-state button clicks the activity's sign-up view.
			loadingWidget.setEmptyBtn("我要报名", new EmptyLayout.OnClickEmptyBtnListener() {
				@Override
				public void onClick(View v) {
					((DraftInfoActivity)getActivity()).tv_draft_sign.performClick();
				}
			}).setEmptyTxt1("立即报名做第一个参与的人")
			.getbtnEmpty().setPadding(
					ImageUtils.dip2px(context, 55),
					ImageUtils.dip2px(context, 8),
					ImageUtils.dip2px(context, 55),
					ImageUtils.dip2px(context, 8));
			initData();
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

}
