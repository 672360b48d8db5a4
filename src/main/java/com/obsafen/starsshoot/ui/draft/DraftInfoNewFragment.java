/*
 * Shows a paged grid of entries for the draft id held by the hosting DraftInfoActivity. It builds
 * its views and starts the first fetch as soon as its view is first created. Pull-down reloads
 * page 1 and pull-up requests the next page. Both go through initData, and the replies come back
 * as messages to the handler, which updates the adapter or shows an error.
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
 * 最新
 */
public class DraftInfoNewFragment extends BaseFragment {

	private View rootView;
	private PullGridView gv_draft_info_new;
	private DraftInfoNewHotAdapter draftInfoNewHotAdapter;//做通用

	private String draftids;
	private int num = 1;
	private int size = 10;
	private boolean isFirstData = true;
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 85 carries the fetched list and message 0 an error text. The refresh
			// indicator is ended after any message.
			switch (msg.what) {
			case 85:
				draftInfoNewHotAdapter.setData((List) msg.obj, isFirstData);
				loadingWidget.JudgeEmpty(draftInfoNewHotAdapter.getCount());
				break;
			
			case 0:
				ToastUtils.showLongToast(msg.obj + "");
				// Rolls back a failed pull-up: num 3 becomes 2, so the next pull-up asks for page
				// 3 again. The num > 1 guard keeps the page from dropping below 1.
				if (!isFirstData && num > 1) {
					num--;
				}
				loadingWidget.CloseEmpty();
				break;

			default:
				break;
			}
			gv_draft_info_new.onRefreshComplete();
		}
	};

	private boolean mHasLoadedOnce = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

			// Views, empty-state setup and the first fetch happen only when rootView is first
			// built. Later view creations reuse the cached rootView without fetching again.
			if (rootView == null) {
	           rootView = createView(inflater, container, R.layout.fragment_draft_info_new);
				// 防止重复加载
	           if (!mHasLoadedOnce) {
				initView();
				loadingWidget();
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

	           }
				mHasLoadedOnce = true;
			}

			// The cached view may still sit in its old container, so it must be detached before it
			// is returned.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}

			return rootView;
		}

	public void initView() {
		// The host must be a DraftInfoActivity, or this cast throws.
		draftids = ((DraftInfoActivity)getActivity()).draftShowIds;
		gv_draft_info_new = (PullGridView) rootView
				.findViewById(R.id.gv_draft_info_new);
		draftInfoNewHotAdapter = new DraftInfoNewHotAdapter(context,
				new ArrayList<>());
		gv_draft_info_new.setAdapter(draftInfoNewHotAdapter);

		gv_draft_info_new.setMode(PullToRefreshBase.Mode.BOTH);
		gv_draft_info_new.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// isFirstData is read by the handler when the reply arrives, so it must be set
				// before initData.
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

		// Passes 1 where the hot fragment passes 2, with the current page num and a page size of
		// 10.
		BaseBus.getInstance().GetJoinnerList(context, handler, draftids, 1, num, size);

	}
}
