/*
 * Lists the activities the logged-in user has joined, using an inner adapter that binds each
 * DraftShow row and opens its detail page on tap. The request takes no page or size, so every
 * pull-down and pull-up fetches the whole list again and replaces it. handler passes the result to
 * the adapter and then lets the loading widget switch to an empty layout when there are no rows.
 * That empty layout offers a button to the selection screen.
 */
package com.obsafen.starsshoot.ui.draft;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.DraftShow;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.obsafen.starsshoot.widget.PullListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化总共的list -- 我点
 */
public class MyDraftSelectionActivity extends BaseActivity {

	/* 整体初始化 */
	private PullListView lv_draft_selection;
	private List<DraftShow> data = new ArrayList<DraftShow>();
	private boolean isFirstData = true;
	private ListAdapter listAdapter;
	private int num = 1;
	private int size = 10;
	private int state = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_draft_select);
		// Runs before initView, which reads loadingWidget to set up its empty button.
		loadingWidget();
		initView();
		initData();
	}

	public void initView() {
		actionBar("星拍甄选", false);
		
		lv_draft_selection = (PullListView) findViewById(R.id.lv_draft_selection);
		listAdapter = new ListAdapter(context, data);
		lv_draft_selection.setAdapter(listAdapter);

		lv_draft_selection.setMode(PullToRefreshBase.Mode.BOTH);
		lv_draft_selection.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
				// The request returns the whole list, so a pull-up replaces it rather than appending.
				isFirstData = true;
				num++;
				initData();
			}
		});
		/* 空布局的二次封装 */
		loadingWidget.setEmptyBtn("参加活动", new EmptyLayout.OnClickEmptyBtnListener() {
			@Override
			public void onClick(View v) {
				UIhelper.showDraftSelection(context);
			}
		}).setEmptyTxt("您还没有参加任何活动");
	}

	public void initData() {
		// No paging or sort arguments are passed, so num and the pull direction do not change what
		// is returned.
		BaseBus.getInstance().getMyDraftSelect(context, handler);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 错误
				ToastUtils.showLongToast("" + msg.obj);
				// Only the error path calls refreshUI; the success path leaves that to JudgeEmpty.
				refreshUI();
				break;
			case 102:
				listAdapter.setData((List<DraftShow>) msg.obj, isFirstData);
				// Passes the new row count, so zero rows switches to the empty layout set up in
				// initView.
				loadingWidget.JudgeEmpty(listAdapter.getCount());
				break;
			default:
				break;
			}
			// Runs for every message type, so the pull indicator stops after an error as well.
			lv_draft_selection.onRefreshComplete();
		}
	};

	public class ListAdapter extends SimpleBaseAdapter<DraftShow> {

		public ListAdapter(Context context, List<DraftShow> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.list_item_draft_selection;
		}

		@Override
		public View getItemView(int position, View convertView,
				ViewHolder holder) {
			// Row data is read by position from the list the adapter holds; it is captured as
			// final for the click listener.
			final DraftShow draftShow = data.get(position);
			ImageView iv_draft_front_cover = (ImageView) holder.getView(R.id.iv_draft_front_cover);
			ImageView iv_draft_front_hot = (ImageView) holder.getView(R.id.iv_draft_front_hot);
			TextView iv_draft_front_explanation = (TextView) holder.getView(R.id.iv_draft_front_explanation);
			TextView tv_draft_title = (TextView) holder.getView(R.id.tv_draft_title);
			TextView tv_draft_status = (TextView) holder.getView(R.id.tv_draft_status);

			ImageLoader.getInstance().displayImage(URLs.getImgUrl(draftShow.logopath), iv_draft_front_cover,
					AppContext.getImageOptions(R.drawable.ic_square_activity_default_women,R.drawable.ic_square_activity_default_women));
			// A hot value of 0 hides the hot badge, and any other value shows it.
			if(draftShow.hot == 0){
				iv_draft_front_hot.setVisibility(View.GONE);
			}else{
				iv_draft_front_hot.setVisibility(View.VISIBLE);
			}
			iv_draft_front_explanation.setText(draftShow.explanation);
			tv_draft_title.setText(draftShow.title);
			
            // Status 0 reads as cancelled and 1 as ended; 2 and any other value read as
            // preselection in progress.
            switch (draftShow.status) {
            case 0:
                tv_draft_status.setText("活动已取消");
                break;
            case 1:
                tv_draft_status.setText("活动已结束");
                break;  
            case 2:
                tv_draft_status.setText("预选进行中");
                break;
            default:
                tv_draft_status.setText("预选进行中");
                break;  
            }
			
			// The listener is set on every bind, so a recycled row opens the draft now shown in
			// it, not the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Takes the cached logged-in user, sets its flowersnum to 0, then opens the
					// detail page with this draft's ids.
					UserInfo userInfo = CacheUtil.getInstance().getLoginInfo().userinfoids; 
					userInfo.flowersnum = 0;
					UIhelper.showDraftInfoHome(context, draftShow.ids,userInfo);
				}
			});
			return convertView;
		}
	}
}
