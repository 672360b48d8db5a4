/*
 * Lists the ranking results for the draft whose id arrives in the launching intent, with pull-down
 * reload and pull-up paging. onCreate reads the extras, builds the list and MyAdapter, then
 * requests the first page through BaseBus. The handler passes each page of UserInfo to the
 * adapter. The adapter exposes isSpVideoView, and the activity stops that video when the list goes
 * idle, when a fling starts, and when the activity is destroyed.
 */
package com.obsafen.starsshoot.ui.draft;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ImageLoaderUtil;
import com.obsafen.starsshoot.widget.PullListView;
import com.obsafen.starsshoot.widget.SPVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选秀排名结果
 */
public class DraftRankingResultsActivity extends BaseActivity {

	private String draftids;

	private String title;

	private PullListView lv_draft_rank_result;

	private MyAdapter myAdapter;

	/**
	 * Page number; pull down resets it to 1 and pull up increments it before each request.
	 */
	private int num = 1;

	private int size = 10;

	/**
	 * Passed to the adapter with each page to mark whether that page starts a new list.
	 */
	private boolean isFirstData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draft_rank_result);

		// The extras must be read before initView, which uses title for the action bar, and before
		// initData, which sends draftids.
		initIntent();

		initView();
		loadingWidget();
		initData();

	}

	public void initIntent() {
		// The id is read under the extra key draftjoinnerids and sent unchanged with every page
		// request.
		draftids = getIntent().getStringExtra("draftjoinnerids");
		title = getIntent().getStringExtra("title");
	}

	public void initView() {
		actionBar(title, false);

		lv_draft_rank_result = (PullListView) findViewById(R.id.lv_draft_rank_result);
		myAdapter = new MyAdapter(context, new ArrayList<UserInfo>());
		lv_draft_rank_result.setAdapter(myAdapter);

		lv_draft_rank_result.setMode(PullToRefreshBase.Mode.BOTH);
		lv_draft_rank_result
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

		lv_draft_rank_result.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Stops playback once scrolling ends or a fling starts; a finger-driven scroll
					// alone leaves the video running.
					stopViewPlay();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				// 正在滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

					// 停止播放
					stopViewPlay();
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	public void initData() {
		// The reply is expected on handler as what 101, carrying a list of UserInfo.
		BaseBus.getInstance().getJoinnerResultPage(context, handler, draftids,
				num, size);
	}
	
	public void stopViewPlay() {
		// The null checks let this run before any video view has been set on the adapter.
		if (myAdapter != null) {
			if (myAdapter.isSpVideoView != null) {
				myAdapter.isSpVideoView.stops();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops the video before the activity is torn down.
		stopViewPlay();
		super.onDestroy();
	}

	public class MyAdapter extends SimpleBaseAdapter<UserInfo> {

		public SPVideoView isSpVideoView;
		
		public MyAdapter(Context context, List<UserInfo> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.list_item_draft_rank_results;
		}

		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {

			final UserInfo userInfo = data.get(position);
			ImageView iv_draft_rank = (ImageView) holder.getView(R.id.iv_draft_rank);
			TextView awards = (TextView) holder.getView(R.id.awards);
			TextView flowersnum = (TextView) holder.getView(R.id.flowersnum);
			TextView name = (TextView) holder.getView(R.id.name);
			TextView to_home = (TextView) holder.getView(R.id.to_home);
			ImageView img = (ImageView) holder.getView(R.id.img);
			ImageLoaderUtil.getInstance().displayImage(
					URLs.getImgUrl(userInfo.avatar), img,
					AppContext.getImageOptions(
							R.drawable.ic_draft_info_default,
							R.drawable.ic_draft_info_default));
			awards.setText("XXXX大奖赛");
			flowersnum.setText(userInfo.flowersnum + "");
			name.setText(userInfo.nickname);
			// Opens the draft entry page for this row's user, passing the draft id this screen was
			// opened with.
			to_home.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UIhelper.showDraftInfoHome(context, draftids, userInfo);
				}
			});

			// rank arrives as text; a value that fails to parse, such as null or "abc", leaves it
			// at 0.
			int rank = 0;
			try {
				rank = Integer.parseInt(userInfo.rank);
			} catch (Exception e) {
				// 排名无法解析时按0处理
			}

			// Only ranks 1 to 3 get a badge. Rank 5 or 0 clears the image with resource 0, so a
			// recycled row does not keep an old badge.
			switch (rank) {
			case 1:
				iv_draft_rank.setImageResource(R.drawable.ic_draft_rank_no_1);
				break;
			case 2:
				iv_draft_rank.setImageResource(R.drawable.ic_draft_rank_no_2);
				break;
			case 3:
				iv_draft_rank.setImageResource(R.drawable.ic_draft_rank_no_3);
				break;
			default:
				iv_draft_rank.setImageResource(0);
				break;
			}

			return convertView;
		}

	}

	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				@SuppressWarnings("unchecked")
				List<UserInfo> data = (List<UserInfo>) msg.obj;
				// Only what 101 updates the list; any other code just ends the refresh.
				myAdapter.setData(data, isFirstData);
				break;
			default:
				break;
			}
			// Runs for every message, so the pull indicator always stops.
			lv_draft_rank_result.onRefreshComplete();
			refreshUI();
		};
	};

}
