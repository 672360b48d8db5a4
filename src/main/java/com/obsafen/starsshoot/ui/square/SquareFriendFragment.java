/*
 * Shows a pull-to-refresh list of followed posts, fetched page by page, 20 at a time, through
 * BaseBus.getAttentionList. Pull-down resets to page 1 and pull-up advances the page; both then
 * call initData. Replies arrive as messages to handler, which feeds HomeForwardAdapter, toggles
 * the empty view and ends the refresh animation. View setup and the first request happen lazily on
 * the first visible hint. Video playback in the adapter is stopped when a scroll settles, when the
 * fragment is hidden or paused, and when its view is destroyed.
 */
package com.obsafen.starsshoot.ui.square;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.HomeForwardAdapter;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @说明 朋友
 * 
 */
public class SquareFriendFragment extends BaseFragment {
	
	private View rootView;
	
	private LinearLayout ll_empty;
	private PullListView lv_square_friend;
	private HomeForwardAdapter forwardAdapter;
	
	/**
	 * 1-based page number sent with each request; only pull-down resets it, and only a failed
	 * further page lowers it.
	 */
	private int num = 1;								//页码
	private int size = 20; 								//每页大小
	/**
	 * True for a first-page load; handed to setData with the results and checked on failure to
	 * decide whether to roll num back.
	 */
	private boolean isFirstData = true; 				//是否是第一次取出数据
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		if (rootView == null) {
			rootView = createView(inflater, container, R.layout.fragment_square_friend);
		}
		
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		return rootView;
	}
	
	public void initView() {
		//初始化缺省页面
		loadingWidget();
		//获取缺省页面
		ll_empty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
		lv_square_friend = (PullListView) rootView.findViewById(R.id.lv_square_friend);
		forwardAdapter = new HomeForwardAdapter(context, new ArrayList<VideoInfo>(), false);
		lv_square_friend.setAdapter(forwardAdapter);
		lv_square_friend.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		lv_square_friend.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				num = 1;
				isFirstData = true;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number advances before the request and is rolled back if the
				// request fails.
				num++;
				isFirstData = false;
				initData();
			}
			
		});
		
		lv_square_friend.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Playback stops when a scroll settles or flings, but not while the finger is
				// still dragging.
				if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
					stopViewPlay();
				}	
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
	}
	
	public void initData() {
		//关注
		BaseBus.getInstance().getAttentionList(context, handler, "", num, size);
	}
	
	
	private boolean  mHasLoadedOnce = false;       
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// initView must come before initData, because the handler uses the list, adapter and empty
		// view that initView sets up.
		if (this.isVisible() && isVisibleToUser && !mHasLoadedOnce) {  
			initView();
			initData();
			mHasLoadedOnce = true;  
		}  
		if (!isVisibleToUser) {
			stopViewPlay();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onPause() {
		stopViewPlay();
		super.onPause();
	}
	
	/**
	 * The null checks let this run from onPause or a hidden hint before initView has created the
	 * adapter.
	 */
	public void stopViewPlay() {
		if (forwardAdapter != null && forwardAdapter.isSpVideoView != null) {
			forwardAdapter.isSpVideoView.stops();
		}
	}
	
	@Override
	public void onDestroyView() {
		stopViewPlay();
		super.onDestroyView();
	}
	
	
	/**
	 * Created on the thread that builds the fragment, so replies are handled there; it relies on
	 * initView having run.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 52:	//获取关注列表
				forwardAdapter.setData((List<VideoInfo>)msg.obj, isFirstData);
				ll_empty.setVisibility(forwardAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
				break;
			
			// A failed pull-up undoes its increment: at page 3 a pull-up asks for 4, the failure
			// sets num back to 3, and the next pull-up asks for 4 again.
			case 0:
				if (!isFirstData) {
					num--;
				}
				ToastUtils.showLongToast("" + msg.obj);
				break;

			default:
				break;
			}
			// Runs after every message, including unhandled codes, so the loading view closes and
			// the refresh indicator stops whatever the outcome.
			loadingWidget.CloseEmpty();
			lv_square_friend.onRefreshComplete();
		};
	};
	
}
