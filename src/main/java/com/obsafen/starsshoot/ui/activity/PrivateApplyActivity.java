/*
 * Lists private-status access requests in two tabs: requests others sent to the user (tag 1) and
 * requests the user sent (tag 0). Tapping a tab sets tag and calls switchBtn, which resets paging,
 * restyles the two tab buttons, shows the loading view and fetches page one. Pulls fetch further
 * pages of ten items with the same tag. Replies arrive through handler, which hands the list to
 * the adapter and settles the empty and refresh states. In the incoming tab a pending row shows
 * allow and reject buttons that send the decision and update that row in place.
 */
package com.obsafen.starsshoot.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.DrawableCenterTextView;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.obsafen.starsshoot.widget.PullListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 发送和接受私密状态申请
 * 
 */
public class PrivateApplyActivity extends BaseActivity implements View.OnClickListener {
	private PullListView lv_privateApply;
	private DrawableCenterTextView tv_private_apply, tv_private_apply_mine;// 申请，我的申请
	private PrivateApplyAdapter adapter;
	private boolean isFirstData = true;
	private int num = 1;
	private int size = 10;
	/**
	 * Sent with every list request and also chooses which id a row click opens, so it must be set
	 * before switchBtn reloads.
	 */
	private int tag = 1;// 用来标记是申请的还是我的申请(1为申请,0为我的申请)
	private EmptyLayout emptylayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privateapply);
		initView();
	}

	private void initView() {
		actionBar("私密状态申请", false).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new));
		lv_privateApply = (PullListView) findViewById(R.id.lv_private_apply);
		emptylayout = (EmptyLayout) findViewById(R.id.private_apply_emptylayout);
		adapter = new PrivateApplyAdapter(context, new ArrayList<UserInfo>());
		lv_privateApply.setAdapter(adapter);
		lv_privateApply.setMode(PullToRefreshBase.Mode.BOTH);
		lv_privateApply.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 and flags the reply as a first load.
				num = 1;
				isFirstData = true;
				initData();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up requests the next page, e.g. num 1 becomes 2, and flags the reply as an
				// extra page.
				num++;
				isFirstData = false;
				initData();
			}
		});

		// 监听条目
		lv_privateApply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The pull list counts its refresh header, hence position - 1; incoming requests
				// open the applicant's space by userids, the user's own requests open the target
				// by oids.
				if (tag == 1) {
					UIhelper.showSpaceHome(context, adapter.data.get(position - 1).userids);
				} else {
					UIhelper.showSpaceHome(context, adapter.data.get(position - 1).oids);
				}
			}
		});
		tv_private_apply = (DrawableCenterTextView) findViewById(R.id.tv_private_apply);
		tv_private_apply_mine = (DrawableCenterTextView) findViewById(R.id.tv_private_apply_mine);
		tv_private_apply.setOnClickListener(this);
		tv_private_apply_mine.setOnClickListener(this);

		// 默认选中申请按钮
		switchBtn(1);

	}

	/**
	 * Resets paging so the newly selected tab starts again from page 1; only 0 and 1 restyle the
	 * buttons, but any value reloads.
	 */
	private void switchBtn(int i) {
		num = 1;
		isFirstData = true;
		switch (i) {
		case 0:// 我的申请
			tv_private_apply_mine.setTextColor(Color.parseColor("#FF8400"));
			tv_private_apply.setTextColor(Color.parseColor("#5E5E5E"));
			tv_private_apply.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.ic_key_unpress), null, null);
			tv_private_apply_mine.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.ic_mine_pressed), null, null);
			break;
		case 1:// 申请-默认
			tv_private_apply.setTextColor(Color.parseColor("#FF8400"));
			tv_private_apply_mine.setTextColor(Color.parseColor("#5E5E5E"));
			tv_private_apply.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.ic_key_pressed), null, null);
			tv_private_apply_mine.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.ic_mine_unpress), null, null);
			break;
		}
		// The loading state stays until handler calls CloseEmpty on the reply.
		emptylayout.showLoading();
		emptylayout.setEmptyImg(R.drawable.nostarreport);
		emptylayout.setEmptyTxt("没有申请状态信息");
		// 0 is the value of View.VISIBLE.
		emptylayout.setVisibility(0);
		initData();
	}

	/**
	 * 处理申请列表数据
	 */
	Handler handler = new Handler() {
		// Code 281 carries the list and 0 a message text; for every code the loading view is
		// closed, emptiness is re-judged and the pull indicator is stopped. The allow and reject
		// calls are also given this handler.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 281:
				adapter.setData((List<UserInfo>) msg.obj, isFirstData);
				break;
			case 0:
				ToastUtils.showLongToast("" + msg.obj);
				break;
			default:
				break;
			}
			emptylayout.CloseEmpty();
			emptylayout.JudgeEmpty(adapter.getCount());
			lv_privateApply.onRefreshComplete();// 加载完成通知
		}

	};

	/*************************************** 网络请求部分 *****************************************/
	protected void initData() {
		BaseBus.getInstance().getPrivateApplyList(context, handler, tag, size, num);
	}

	/*************************************** 适配器 ********************************************/
	public class PrivateApplyAdapter extends SimpleBaseAdapter<UserInfo> {

		/**
		 * The row most recently opened by swiping; shared by all rows so that opening one can
		 * close the previous one.
		 */
		private SwipeLayout swipelayout;

		public PrivateApplyAdapter(Context context, List<UserInfo> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.list_item_private_apply;
		}

		@Override
		public View getItemView(final int position, View convertView, ViewHolder holder) {
			// Rows are recycled, so every visible state is set on each bind rather than only on
			// the first.
			final UserInfo userInfo = data.get(position);
			final TextView tv_user_time_apply = holder.getView(R.id.tv_user_time_apply);
			TextView tv_user_name = holder.getView(R.id.tv_user_name_apply);
			final TextView tv_user_apply = holder.getView(R.id.tv_user_apply);
			final ImageView iv_applyOff = holder.getView(R.id.iv_apply_off);
			final ImageView iv_applyOn = holder.getView(R.id.iv_apply_on);
			ImageView iv_user = holder.getView(R.id.iv_user_apply);
			final SwipeLayout sw_apply = holder.getView(R.id.sw_item_apply);
			TextView tv_apply_dele = holder.getView(R.id.tvw_apply_delete);

			// The subtitle depends only on the tab: incoming requests ask to view your private
			// posts, your own requests wait for approval.
			tv_user_time_apply.setText(tag == 1 ? "申请查看你的私密动态" : "等待TA同意...");
			// -1 means pending, 0 rejected, anything else agreed. The pending branch sets
			// visibilities by tab; the other two hide the buttons and show the label.
			if (userInfo.status == -1) {
				// 申请我的(tag 1)待我处理：显示允许/拒绝；我的申请：显示"申请中"
				iv_applyOff.setVisibility(tag == 1 ? View.VISIBLE : View.GONE);
				iv_applyOn.setVisibility(tag == 1 ? View.VISIBLE : View.GONE);
				tv_user_apply.setVisibility(tag == 1 ? View.GONE : View.VISIBLE);
				tv_user_apply.setText("申请中");
			} else if (userInfo.status == 0) {
				iv_applyOff.setVisibility(View.GONE);
				iv_applyOn.setVisibility(View.GONE);
				tv_user_apply.setVisibility(View.VISIBLE);
				tv_user_apply.setText("已拒绝");

			} else {
				iv_applyOff.setVisibility(View.GONE);
				iv_applyOn.setVisibility(View.GONE);
				tv_user_apply.setVisibility(View.VISIBLE);
				tv_user_apply.setText("已同意");
			}
			// Nickname and avatar come straight from the UserInfo; the avatar path is turned into
			// a URL by URLs.getImgUrl, with default_avatar as placeholder.
			tv_user_name.setText(userInfo.nickname);

			ImageLoader.getInstance().displayImage(URLs.getImgUrl(userInfo.avatar), iv_user,
					AppContext.getImageOptions(R.drawable.default_avatar, 0));

			// 打开一项时关闭上一项
			if (sw_apply.getTag(R.id.sw_item_apply) == null) {
			// The view tag marks that a listener is already attached; recycled views are bound
			// many times, and without this guard each bind would add another listener to the same
			// SwipeLayout.
			sw_apply.setTag(R.id.sw_item_apply, Boolean.TRUE);
			sw_apply.addSwipeListener(new SwipeLayout.SwipeListener() {

				@Override
				public void onUpdate(SwipeLayout arg0, int arg1, int arg2) {
				}

				@Override
				public void onStartOpen(SwipeLayout swipelayout) {
					// Opening a row closes the one recorded before, then records this one, e.g.
					// row A open and row B starts opening: A closes and B becomes swipelayout.
					if (PrivateApplyAdapter.this.swipelayout != null) {
						PrivateApplyAdapter.this.swipelayout.close();
					}
					PrivateApplyAdapter.this.swipelayout = swipelayout;
				}

				@Override
				public void onStartClose(SwipeLayout arg0) {
				}

				@Override
				public void onOpen(SwipeLayout arg0) {
				}

				@Override
				public void onHandRelease(SwipeLayout arg0, float arg1, float arg2) {
				}

				@Override
				public void onClose(SwipeLayout arg0) {
				}
			});
			}

			// Closes the open row and removes the item at position from the adapter; no request is
			// sent from here.
			tv_apply_dele.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					swipelayout.close();
					remove(position);
				}
			});
			// 点击"允许"按钮
			iv_applyOn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Sends 1 for this applicant's userids and switches the row to the agreed
					// label at once, without waiting for the reply.
					BaseBus.getInstance().addAppleFriendPurview(context, handler, userInfo.userids, 1);
					iv_applyOn.setVisibility(View.GONE);
					iv_applyOff.setVisibility(View.GONE);
					tv_user_apply.setVisibility(View.VISIBLE);
					tv_user_apply.setText("已同意");

				}
			});

			// 点击"拒绝"按钮
			iv_applyOff.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Sends 0 for this applicant's userids and switches the row to the rejected
					// label at once.
					BaseBus.getInstance().addAppleFriendPurview(context, handler, userInfo.userids, 0);
					iv_applyOn.setVisibility(View.GONE);
					iv_applyOff.setVisibility(View.GONE);
					tv_user_apply.setVisibility(View.VISIBLE);
					tv_user_apply.setText("已拒绝");
				}
			});

			return convertView;
		}

	}

	@Override
	public void onClick(View arg0) {
		// tag is assigned before switchBtn because the reload in switchBtn reads it.
		switch (arg0.getId()) {
		case R.id.tv_private_apply:
			tag = 1;
			switchBtn(1);
			break;
		case R.id.tv_private_apply_mine:
			tag = 0;
			switchBtn(0);
			break;
		}

	}
}
