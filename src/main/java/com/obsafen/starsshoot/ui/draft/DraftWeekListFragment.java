/*
 * Shows a weekly ranking of users for the typeId taken from the host DraftListActivity, with
 * pull-down refresh and pull-up paging. On a first page, the top three users go into a header with
 * three avatar slots and the rest go to the list adapter. Data loads only once, the first time the
 * view exists while the fragment is visible. This can be reached through onCreateView or
 * setUserVisibleHint, and mHasLoadedOnce keeps the two paths from both loading. A failed pull-up
 * rolls num back so the same page is asked for again.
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

/* 一周好人 */
public class DraftWeekListFragment extends BaseFragment{

	private String typeId;
	/**
	 * rootView is kept across onCreateView calls; headView is the three-slot ranking header added
	 * above the list.
	 */
	private View rootView, headView;
	/* 分页数据 */
	private int num = 1;
	private int size = 10;
	/* list_view控制 */
	private PullListView lv_draft_list;
	private boolean isFirstData = true;
	private DraftListAdapter draftListAdapter;
	/* 头部控制 */
	private ImageView iv_user[];
	private TextView tv_user_name[], tv_user_praise[];

	/**
	 * Users shown in the header, at most three, filled only from first-page responses.
	 */
	private List<UserInfo> data = new ArrayList<UserInfo>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = createView(inflater, container,
					R.layout.fragment_draft_list);
		}
        // A cached view may still be attached to a previous container; a view can have only one
        // parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();  
        if (parent != null) {  
        	parent.removeView(rootView);  
        }  
		// Handles the case where the fragment is already visible when its view is created;
		// setUserVisibleHint covers the reverse order.
		if (getUserVisibleHint() && (!mHasLoadedOnce)) {
			loadingWidget();
			initView();
			initData();
			mHasLoadedOnce = true;
		}
		return rootView;
	}

	public void initData() {
		// Page number comes before page size here, unlike the size-then-page order of the draft
		// list request.
		BaseBus.getInstance().GetDraftRank(context, handler, typeId, 2, num, size);
	}

	public void initView() {
		// Requires the host to be DraftListActivity, and runs before initData so the request has
		// the type id.
		typeId = ((DraftListActivity) getActivity()).typeId;
		headView = context.getLayoutInflater().inflate(
				R.layout.list_item_draft_headview, null);

		/* 整体的控制 */
		lv_draft_list = (PullListView) rootView.findViewById(R.id.lv_draft_list);
		lv_draft_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_draft_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
		draftListAdapter = new DraftListAdapter(context,new ArrayList<UserInfo>());
		// The header is added before setAdapter, the order that older ListView versions require.
		lv_draft_list.getRefreshableView().addHeaderView(headView);
		lv_draft_list.setAdapter(draftListAdapter);

		/* 控制头部的UI */
		ImageView iv_user_1 = (ImageView) headView.findViewById(R.id.iv_user_1);
		ImageView iv_user_2 = (ImageView) headView.findViewById(R.id.iv_user_2);
		ImageView iv_user_3 = (ImageView) headView.findViewById(R.id.iv_user_3);
		// Parallel arrays indexed by rank 0 to 2, used with the same index in setHeadViewData.
		iv_user = new ImageView[] { iv_user_1, iv_user_2, iv_user_3 };

		TextView tv_user_name1 = (TextView) headView.findViewById(R.id.tv_user_name1);
		TextView tv_user_praise1 = (TextView) headView.findViewById(R.id.tv_user_praise1);
		TextView tv_user_name2 = (TextView) headView.findViewById(R.id.tv_user_name2);
		TextView tv_user_praise2 = (TextView) headView.findViewById(R.id.tv_user_praise2);
		TextView tv_user_name3 = (TextView) headView.findViewById(R.id.tv_user_name3);
		TextView tv_user_praise3 = (TextView) headView.findViewById(R.id.tv_user_praise3);
		tv_user_name = new TextView[] { tv_user_name1, tv_user_name2,tv_user_name3 };
		tv_user_praise = new TextView[] { tv_user_praise1, tv_user_praise2,tv_user_praise3 };
	}
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showLongToast(""+msg.obj);
				// Only a pull-up has advanced num, so only then is it stepped back; the next
				// pull-up asks for the same page again.
				if (!isFirstData) {
					num--;
				}
				break;
			case 86:
				// On a first page the top entries move from the list into data: 10 users give 3 to
				// the header and 7 to the adapter, 2 users give both to the header and none to the
				// adapter. An empty first page leaves data and the header as they were, and later
				// pages go wholly to the adapter.
				List<UserInfo> list = (List<UserInfo>) msg.obj;
				/* 前三名放到头部 */
				if(isFirstData){
					if(list.size() > 0){
						data.clear();
						if(list.size() <=1){
							data.add(list.get(0));
							list.remove(0);
						}else if(list.size() <= 2){
							data.add(list.get(0));
							data.add(list.get(1));
							list.remove(0);
							list.remove(0);
						}else if(list.size() >= 3){
							data.add(list.get(0));
							data.add(list.get(1));
							data.add(list.get(2));
							list.remove(0);
							list.remove(0);
							list.remove(0);
						}
					}
				}
				// Runs on every successful page, so later pages redraw the same header from data.
				setHeadViewData();
				draftListAdapter.setData(list,isFirstData);
				break;
			default:
				break;
			}
			// Runs for every message type, so the pull indicator stops after errors as well.
			lv_draft_list.onRefreshComplete();
			refreshUI();
		};
	};

	
    public void setHeadViewData(){
    	// At most three entries exist, matching the three header slots. Slots beyond data.size()
    	// go back to the empty placeholder.
    	for (int i = 0; i < data.size(); i++) {
    		// Declared final so the click listener below can capture this slot's user.
    		final UserInfo userInfo = data.get(i);
    		ImageLoader.getInstance().displayImage(URLs.getImgUrl(userInfo.getAvatar()), iv_user[i], AppContext.getImageOptions(R.drawable.ic_draft_day_user_img, 0));
    		tv_user_name[i].setText(userInfo.nickname);
    		tv_user_praise[i].setText(String.valueOf(userInfo.likenum));
    		
    		/* 头像的点击事件 */
    		userInfo.userids = userInfo.oids;
    		// Before this listener is set, userids is copied from oids on the same object, so
    		// showFriendsHome receives a user whose userids matches oids.
    		iv_user[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UIhelper.showFriendsHome(context, userInfo);
				}
			});
		}
    	for (int i = data.size(); i < iv_user.length; i++) {
    		// Cancels any image load still pending for this slot, so a late result cannot land on
    		// a slot that has just been cleared.
    		ImageLoader.getInstance().cancelDisplayTask(iv_user[i]);
    		iv_user[i].setImageResource(R.drawable.ic_draft_day_user_img);
    		iv_user[i].setOnClickListener(null);
    		tv_user_name[i].setText("");
    		tv_user_praise[i].setText("");
    	}
	}
    
	/* 首次可见时才加载 */
	private boolean mHasLoadedOnce = false;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The pager may call this before the view exists; isVisible() is false then, and
		// onCreateView performs the load instead.
		if (this.isVisible() && isVisibleToUser && (!mHasLoadedOnce)) {
			loadingWidget();
			initView();
			initData();
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);

	}
	
}
