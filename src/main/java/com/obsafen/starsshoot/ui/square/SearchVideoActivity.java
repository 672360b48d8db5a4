/*
 * Shows a pull-to-refresh grid of videos for the VideoTag passed in the intent under "videoTag",
 * and finishes at once if none was passed. initData asks BaseBus.getAllVideo for page num of size
 * items, and the reply comes back through handler, which loads the adapter and toggles the empty
 * placeholder. Pulling down restarts at page 1, and pulling up requests the next page. A sort
 * button rewrites the shared tag and opens another search screen with it.
 */
package com.obsafen.starsshoot.ui.square;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SquareHotAdapter;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.entity.VideoTag;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullGridView;

import java.util.List;

public class SearchVideoActivity extends BaseActivity implements View.OnClickListener {

	private PullGridView gv_square_hot;
	private SquareHotAdapter squareHotAdapter;
	private List<VideoInfo> data;
	/**
	 * Page number sent to the server, starting at 1; size is the fixed page length of 20.
	 */
	private int num = 1;
	private int size = 20;
	private VideoTag videoTag;
	private LinearLayout ll_empty_video;
	/**
	 * True for the first load and after a pull-down, and false after a pull-up; handed to the
	 * adapter together with each received list.
	 */
	private boolean isFirstData = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_video);
		initIntent();
		// initIntent has already finished the activity when no tag was passed
		if (videoTag == null) {
			return;
		}
		initView();
		initData();
	}
	public void initIntent(){
		videoTag  = (VideoTag) getIntent().getSerializableExtra("videoTag");
		if(videoTag==null){
			context.finish();
		}
	}
	public void initView() {
		actionBar(videoTag.typename, true);
		ll_empty_video = (LinearLayout) findViewById(R.id.ll_empty_video);
		gv_square_hot = (PullGridView) findViewById(R.id.gv_square_hot);
		squareHotAdapter = new SquareHotAdapter(context, data);
		gv_square_hot.setAdapter(squareHotAdapter);
		gv_square_hot.setMode(PullToRefreshBase.Mode.BOTH);
		gv_square_hot.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				isFirstData = true;
				num = 1;
				initData();
				
			}
			
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				isFirstData = false;
				num++;
				initData();
				
			}
		});
		loadingWidget();
	}

	public void initData() {
		
	
		// With empty ids the name argument is sent as "", otherwise the tag's typename; sortids,
		// num and size are sent as strings in both cases, e.g. page 2 gives "2" and "20".
		if(StringUtils.isEmpty(videoTag.ids)){
			BaseBus.getInstance().getAllVideo(context, handler, "", videoTag.sortids, String.valueOf(num), String.valueOf(size));
		}else{
			BaseBus.getInstance().getAllVideo(context, handler, videoTag.typename, videoTag.sortids, String.valueOf(num), String.valueOf(size));
		}
		
	}
	@Override
	public void onClick(View v) {
		// Rewrites typename and sortids on the current tag in place; an unmatched id leaves them
		// as they were, and the search screen is opened in either case.
		switch (v.getId()) {
		case R.id.st_hot_praise:
			videoTag.typename = "超赞";
			videoTag.sortids = "1005";
			break;
		case R.id.st_hot_new:
			videoTag.typename = "最新";
			videoTag.sortids = "1001";
			break;
		case R.id.st_hot_hots:
			videoTag.typename = "火爆";
			videoTag.sortids = "1002";
			break;
		case R.id.st_hot_popularity:
			videoTag.typename = "人气";
			videoTag.sortids = "1004";
			break;

		default:
			break;
		}
		
		UIhelper.showSearchVideo(context,videoTag);
	}
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both refreshUI and onRefreshComplete run for every message, including errors (what
			// 0), so the pull spinner is always stopped.
			switch (msg.what) {
			case 0:
				ToastUtils.showLongToast(msg.obj + "");
				break;
			case 20:
				squareHotAdapter.setData((List<VideoInfo>) msg.obj,isFirstData);
				// Checked after setData so that the placeholder reflects the adapter's content
				// after the update, not the size of the incoming list.
				if(squareHotAdapter.getCount()>0){
					ll_empty_video.setVisibility(View.GONE);
				}else{
					ll_empty_video.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
			refreshUI();
			gv_square_hot.onRefreshComplete();
		}
	};
}
