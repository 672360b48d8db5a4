/*
 * Shows a paged list of visits in one of two modes chosen by tag: 2 lists who visited the current
 * user, and 1 lists whom the user visited. switchBtn restyles the mode buttons, resets paging and
 * requests page 1. Pull-down reloads page 1 and pull-up requests the next page, both through
 * initData. BaseBus replies through handler, which fills the adapter, rolls back the page number
 * on failure and closes the loading and refresh indicators. Tapping a row opens that user's page.
 */
package com.obsafen.starsshoot.ui.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.ButtonCustom;
import com.obsafen.starsshoot.widget.DrawableCenterTextView;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.obsafen.starsshoot.widget.PullListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近来访/最近访问
 */
public class RecentlyVisitorsActivity extends BaseActivity implements
		View.OnClickListener {
	private PullListView lv_recently_visitors;
	private MyRecentlyAdapter recentlyAdapter;
	private EmptyLayout emptylayout;
	private DrawableCenterTextView tv_recently_visit, tv_recently_access;
	/**
	 * num is the 1-based page being requested and size is the number of rows per page. tag starts
	 * at 2 to match the default switchBtn(1).
	 */
	private int tag = 2, num = 1, size = 20;// 默认访问我的
	/**
	 * True when the pending reply is for page 1. It is passed to the adapter with the rows, and
	 * the handler uses it to decide whether to roll back num.
	 */
	private boolean isFirstData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recently_visitors);
		initView();
	}

	public void initView() {
		actionBar("最近来访", false).setLeftButtonTextColor(
				getResources().getColor(R.color.title_text_color_new));
		lv_recently_visitors = (PullListView) findViewById(R.id.lv_recently_visitors);
		recentlyAdapter = new MyRecentlyAdapter(context,
				new ArrayList<UserInfo>());
		lv_recently_visitors.setAdapter(recentlyAdapter);
		lv_recently_visitors.setMode(PullToRefreshBase.Mode.BOTH);
		lv_recently_visitors
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						num = 1;
						isFirstData = true;
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// num is advanced before the request; the handler steps it back if the
						// request fails.
						num++;
						isFirstData = false;
						initData();
					}

				});
		emptylayout = (EmptyLayout) findViewById(R.id.emptylayout);
		tv_recently_visit = (DrawableCenterTextView) findViewById(R.id.tv_recently_visit);
		tv_recently_access = (DrawableCenterTextView) findViewById(R.id.tv_recently_access);
		tv_recently_visit.setOnClickListener(this);
		tv_recently_access.setOnClickListener(this);

		// 默认选择
		switchBtn(1);

	}

	/**
	 * 切换
	 * 
	 * @param type
	 *            1=访问我的,2=我访问的
	 */
	@SuppressWarnings("deprecation")
	public void switchBtn(int type) {
		// Because paging is reset here, switching modes always loads page 1. Callers must set tag
		// first, since initData sends it.
		num = 1;
		isFirstData = true;
		switch (type) {
		case 1:
			tv_recently_visit.setTextColor(Color.parseColor("#FF8400"));
			tv_recently_visit.setCompoundDrawablesWithIntrinsicBounds(
					null,
					context.getResources().getDrawable(
							R.drawable.ic_recently_visit_press), null, null);
			tv_recently_access.setTextColor(Color.parseColor("#5E5E5E"));
			tv_recently_access
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							context.getResources().getDrawable(
									R.drawable.ic_recently_access_unpress),
							null, null);
			// The loading state stays up until handler closes it; only the empty-state text
			// differs between modes.
			emptylayout.showLoading();
			emptylayout.setEmptyImg(R.drawable.nostarreport);
			emptylayout.setEmptyTxt("没有来访信息");
			emptylayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_recently_access.setTextColor(Color.parseColor("#FF8400"));
			tv_recently_visit.setTextColor(Color.parseColor("#5E5E5E"));
			tv_recently_visit
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							context.getResources().getDrawable(
									R.drawable.ic_recently_visit_unpress),
							null, null);
			tv_recently_access.setCompoundDrawablesWithIntrinsicBounds(
					null,
					context.getResources().getDrawable(
							R.drawable.ic_recently_access_press), null, null);
			emptylayout.showLoading();
			emptylayout.setEmptyImg(R.drawable.nostarreport);
			emptylayout.setEmptyTxt("没有访问信息");
			emptylayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

		initData();
	}

	public void initData() {
		BaseBus.getInstance().getViListPage(context, handler, tag, size, num);
	}

	public class MyRecentlyAdapter extends SimpleBaseAdapter<UserInfo> {

		public MyRecentlyAdapter(Context context, List<UserInfo> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.list_item_recently_visitors;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getItemView(final int position, View convertView,
				ViewHolder holder) {
			final UserInfo userInfo = data.get(position);
			ImageView iv_user = holder.getView(R.id.iv_user);
			TextView tv_user_name = holder.getView(R.id.tv_user_name);
			TextView tv_user_time = holder.getView(R.id.tv_user_time);
			ButtonCustom btn_age = (ButtonCustom) holder.getView(R.id.btn_age);
			TextView tv_address = (TextView) holder.getView(R.id.tv_address);
			ButtonCustom btn_bage = (ButtonCustom) holder
					.getView(R.id.btn_bage);

			ImageLoader.getInstance().displayImage(
					URLs.getImgUrl(userInfo.avatar), iv_user,
					AppContext.getImageOptions(R.drawable.default_avatar, 0));

			tv_user_name.setText(userInfo.nickname);
			// If formatting the time throws, the row shows an unknown-time label with the same
			// suffix: tag 1 reads as visiting ta, and any other tag as visiting you.
			try {
				// 时间
				tv_user_time
						.setText(DateUtil
								.formatDateByFormat(userInfo.createtime,
										"MM月dd日HH:mm")
								+ "访问了"
								+ (tag == 1 ? "ta" : "您"));
			} catch (Exception e) {
				tv_user_time.setText("未知时间" + "访问了" + (tag == 1 ? "ta" : "您"));
				Logger.e(e);
			}

			// The sex icon is set only when sex is non-empty, and cleared otherwise. Any value other
			// than "man" gets the woman icon.
			try {

				// 先显示出性别
				if (!StringUtils.isEmpty(userInfo.sex)) {
					btn_age.setCompoundDrawablesWithIntrinsicBounds(
							userInfo.sex.equals("man") ? getResources()
									.getDrawable(R.drawable.ic_dynamic_sex_man)
									: getResources().getDrawable(
											R.drawable.ic_dynamic_sex_woman),
							null, null, null);
				} else {
					btn_age.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, null);
				}
			} catch (Exception e) {
				Logger.e(e);
			}

			// Any exception in this block, including a null sex making equals throw, sets the age
			// text to 0 岁 even when the birthday parses. Math.abs drops any minus sign that
			// ageInYears returns.
			try {
				if (userInfo.sex.equals("man")) {
					btn_age.setLeftImg(btn_age, Color.parseColor("#4D9AFF"));
				} else {
					btn_age.setLeftImg(btn_age, Color.parseColor("#E33B2E"));
				}
				btn_age.setText(Math.abs(DateUtil.ageInYears(DateUtil
						.parseDay(userInfo.birthday)))
						+ "");
			} catch (Exception e) {
				btn_age.setText("0 岁");
				Logger.e(e + "");
			}
			// With no space in the address the whole value is used; otherwise the second
			// space-separated token is used, and 市 is removed either way, so a second token of 深圳市
			// shows 深圳. A null address, or a single word with a trailing space (split drops the
			// empty token, so arrays[1] is missing), throws and leaves the field empty.
			try {
				String[] arrays = userInfo.address.split(" ");
				if (!userInfo.address.contains(" ")) {
					tv_address.setText(userInfo.address.replace("市", ""));
				} else {

					tv_address.setText(arrays[1].replace("市", ""));
				}
			} catch (Exception e) {
				tv_address.setText("");
				Logger.e(e + "");
			}

			// 我访问的(tag=1)时隐藏 <圆点红提示>
			if (tag == 1) {
				btn_bage.setVisibility(View.GONE);
			} else {
				// In the visits-to-me mode the red dot shows only for status 1.
				if (userInfo.status == 1) {
					// new的状态
					btn_bage.setVisibility(View.VISIBLE);
				} else {
					btn_bage.setVisibility(View.GONE);
				}
			}

			// The listener is reset on every bind because convertView is recycled across
			// positions; it captures this row's userInfo and position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 标记为已读后进入个人主页
					userInfo.status = 0;
					// Status 0 in the list hides the red dot the next time this row is bound.
					// Visits to me open the visitor through userids, and my visits open the
					// visited user through oids.
					data.set(position, userInfo);
					if (tag == 2) {
						UIhelper.showSpaceHome(context, userInfo.userids);
					} else {
						UIhelper.showSpaceHome(context, userInfo.oids);
					}
				}
			});

			return convertView;
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 136:
				recentlyAdapter.setData((List<UserInfo>) msg.obj, isFirstData);
				break;

			case 0:
				ToastUtils.showLongToast(msg.obj + "");
				// A failed request for page 2 or later steps num back so the next pull-up retries
				// that page. For example, a failed page 3 leaves num at 2, and the next pull-up
				// requests 3 again.
				if (!isFirstData && num > 1) {
					num--;
				}
				break;

			default:
				break;
			}
			// Runs after every message, unknown ones included, so the loading view and the refresh
			// spinner close after any reply. JudgeEmpty decides from the adapter's row count.
			emptylayout.CloseEmpty();
			emptylayout.JudgeEmpty(recentlyAdapter.getCount());
			lv_recently_visitors.onRefreshComplete();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_recently_visit:// 访问我的
			// tag is set before switchBtn because switchBtn ends by calling initData, which sends
			// tag. Button type 1 maps to tag 2, and type 2 to tag 1.
			tag = 2;
			switchBtn(1);
			actionBarWidget.setTitle("最近来访");
			break;
		case R.id.tv_recently_access:// 我访问的
			tag = 1;
			switchBtn(2);
			actionBarWidget.setTitle("最近访问");
			break;
		}
	}
}
