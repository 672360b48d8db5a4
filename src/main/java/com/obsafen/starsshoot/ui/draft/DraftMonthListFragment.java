/*
 * Shows a paged ranking list for the draft type chosen in the hosting DraftListActivity, with the
 * top three users moved into a header above the list. Loading starts at most once, from
 * setUserVisibleHint. That call runs initView to build the list and header, then initData to
 * request a page through BaseBus. Replies reach handler, which moves the header users into data
 * and hands the remaining rows to DraftListAdapter. Pull down resets num to 1 and pull up advances
 * it, while isFirstData tells the handler whether the reply starts a fresh list.
 */
package com.obsafen.starsshoot.ui.draft;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.DraftListAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DraftMonthListFragment extends BaseFragment {

	private PullListView lv_draft_list;
	private View headView;
	private ImageView[] iv_user;
	private TextView[] tv_user_name;
	private TextView[] tv_user_praise;
	private DraftListAdapter draftListAdapter;
	private String typeId;

	/**
	 * Page number sent with each request; it starts at 1, and the handler rolls it back when a
	 * next-page request fails.
	 */
	private int num = 1;
	private int size = 10;
	/**
	 * True when the pending reply should replace the header and list; false when it is a further
	 * page.
	 */
	private boolean isFirstData = true;

	/**
	 * Users shown in the header slots; only a non-empty first page refills it, so an empty reload
	 * keeps the previous users.
	 */
	private List<UserInfo> data = new ArrayList<UserInfo>();

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 子Fragment中的Fragment刷新页面不需要重新创建View，使用已经创建的View
		if (rootView == null) {
			rootView = createView(inflater, container,
					R.layout.fragment_draft_list);

		}

		// A reused rootView may still be attached to a container from an earlier pass, and Android
		// refuses to add a view that already has a parent, so it is detached before being
		// returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Enters the one-time load path in setUserVisibleHint now that the view and activity
		// exist; whether it loads still depends on isVisible() at this moment.
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}

	public void initData() {
		// Requests page num of size rows for typeId; the handler expects what 86 with a list of
		// UserInfo on success, or 0 with an error text.
		BaseBus.getInstance().GetDraftRank(context, handler, typeId, 3, num,
				size);
	}

	public void initView() {
		// typeId is read from the host activity, so the cast ties this fragment to
		// DraftListActivity, and initView must run before initData.
		typeId = ((DraftListActivity) getActivity()).typeId;
		headView = context.getLayoutInflater().inflate(
				R.layout.list_item_draft_headview, null);

		lv_draft_list = (PullListView) rootView
				.findViewById(R.id.lv_draft_list);
		lv_draft_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_draft_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isFirstData = true;
						num = 1;
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isFirstData = false;
						num++;
						initData();
					}
				});
		draftListAdapter = new DraftListAdapter(context,
				new ArrayList<UserInfo>());
		// The header is added before setAdapter, which older Android ListView versions require.
		lv_draft_list.getRefreshableView().addHeaderView(headView);
		lv_draft_list.setAdapter(draftListAdapter);

		ImageView iv_user_1 = (ImageView) headView.findViewById(R.id.iv_user_1);
		ImageView iv_user_2 = (ImageView) headView.findViewById(R.id.iv_user_2);
		ImageView iv_user_3 = (ImageView) headView.findViewById(R.id.iv_user_3);
		// The three arrays are index-aligned, so slot i of each belongs to the i-th header user.
		iv_user = new ImageView[] { iv_user_1, iv_user_2, iv_user_3 };

		TextView tv_user_name1 = (TextView) headView
				.findViewById(R.id.tv_user_name1);
		TextView tv_user_praise1 = (TextView) headView
				.findViewById(R.id.tv_user_praise1);
		TextView tv_user_name2 = (TextView) headView
				.findViewById(R.id.tv_user_name2);
		TextView tv_user_praise2 = (TextView) headView
				.findViewById(R.id.tv_user_praise2);
		TextView tv_user_name3 = (TextView) headView
				.findViewById(R.id.tv_user_name3);
		TextView tv_user_praise3 = (TextView) headView
				.findViewById(R.id.tv_user_praise3);
		tv_user_name = new TextView[] { tv_user_name1, tv_user_name2,
				tv_user_name3 };
		tv_user_praise = new TextView[] { tv_user_praise1, tv_user_praise2,
				tv_user_praise3 };
	}

	/**
	 * data holds at most three users, matching the three header slots. Slots beyond data.size()
	 * go back to the empty placeholder.
	 */
	public void setHeadViewData() {
		for (int i = 0; i < data.size(); i++) {
			final UserInfo userInfo = data.get(i);
			ImageLoader.getInstance().displayImage(
					URLs.getImgUrl(userInfo.getAvatar()), iv_user[i],
					AppContext.getImageOptions(
							R.drawable.ic_draft_day_user_img, 0));
			tv_user_name[i].setText(userInfo.nickname);
			tv_user_praise[i].setText(userInfo.likenum + "");
			// Copies oids into userids on the same object the click listener captures, so the
			// profile call receives it with that field set.
			userInfo.userids = userInfo.oids;
			iv_user[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UIhelper.showFriendsHome(context, userInfo);
				}
			});
		}
		// Resets slots that have no user, e.g. with one header user, slots 1 and 2. Cancelling the
		// pending image load stops an earlier request from drawing into a slot that is now empty.
		for (int i = data.size(); i < iv_user.length; i++) {
			ImageLoader.getInstance().cancelDisplayTask(iv_user[i]);
			iv_user[i].setImageResource(R.drawable.ic_draft_day_user_img);
			iv_user[i].setOnClickListener(null);
			tv_user_name[i].setText("");
			tv_user_praise[i].setText("");
		}
	}

	private boolean mHasLoadedOnce = false; // 只加载一次

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Runs only while the fragment is visible and has not loaded yet. The order matters
		// because initView sets typeId and the list that initData and handler rely on.
		if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {

			loadingWidget();
			initView();
			initData();

			mHasLoadedOnce = true; // 加载完数据后设置全局变量为true
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Created with the no-argument constructor while the fragment is built, so replies are handled
	 * on that thread's looper.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 86:
				@SuppressWarnings("unchecked")
				List<UserInfo> entityProduct = (List<UserInfo>) msg.obj;

				// Example: a first page of 10 users puts users 0 to 2 in data and leaves 7 for the
				// list. A first page of 2 users puts both in the header and leaves the list empty.
				if (isFirstData && entityProduct.size() > 0) {
					data.clear();
					if (entityProduct.size() <= 1 && entityProduct.size() > 0) {
						data.add(entityProduct.get(0));
						entityProduct.remove(0);
					} else if (entityProduct.size() <= 2
							&& entityProduct.size() > 0) {
						data.add(entityProduct.get(0));
						data.add(entityProduct.get(1));
						entityProduct.remove(0);
						entityProduct.remove(0);
					} else if (entityProduct.size() >= 3) {
						data.add(entityProduct.get(0));
						data.add(entityProduct.get(1));
						data.add(entityProduct.get(2));
						entityProduct.remove(0);
						entityProduct.remove(0);
						entityProduct.remove(0);
					}
				}
				// The header is redrawn on every success, including later pages, where data is
				// unchanged.
				setHeadViewData();
				// entityProduct has already lost its header users here, so the list never repeats
				// them.
				draftListAdapter.setData(entityProduct, isFirstData);

				break;
			case 0:
				ToastUtils.showLongToast("" + msg.obj);
				if (!isFirstData) {
					// Undoes the pull-up increment so the next pull-up asks for the same page
					// again.
					num--;
				}
				break;
			default:
				break;
			}
			// Runs for every message, so the pull indicator stops whether the load succeeded or
			// not.
			lv_draft_list.onRefreshComplete();
			refreshUI();
		}
	};

}
