/*
 * Shows the signed-in user's profile tab: a pull-to-zoom scroll view whose zoom image is the
 * user's avatar, a one-page header pager, account shortcuts and a list of the user's activities.
 * Setup is lazy: setUserVisibleHint runs initView, initdata and initData once, the first time the
 * fragment is visible, and mHasLoadedOnce blocks repeats. The activity list loads asynchronously
 * through BaseBus, which replies to mhandler. Events posted to onEventMainThread replace the
 * cached user and redraw the views, or update the unread-message badge.
 */
package com.obsafen.starsshoot.ui.my;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.NavItem;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.ButtonCustom;
import com.obsafen.starsshoot.widget.IndicatorLayout;
import com.obsafen.starsshoot.widget.PullListView;
import com.obsafen.starsshoot.widget.TouchViewPager;
import com.obsafen.starsshoot.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * rootView is inflated once and reused by later onCreateView calls; viewHead and viewContent
	 * are inflated in initView and given to the scroll view.
	 */
	private View rootView, viewHead, viewContent;// 根view

	private UserInfo userInfo;

	private ButtonCustom btn_Auth;

	private TextView authNow, tv_Authfalse, unread_msg_number, text_hotNums, tv_recent_new;
	
	private RelativeLayout rl_user_auth;

	// 自定义的view
	private ImageView headBg;

	private PullToZoomScrollViewEx scrollView;


	// headview
	private ActionBarWidget actionbar;
	// headview 下的view1 view2 tabview数据
	private TouchViewPager touchViewPager;// 头部
	private View view1, view2, status_bar;// 头部下的view1 view2
	private List<View> view_list;
	private IndicatorLayout indicatorLayout;// 点
	
	private ImageView ivw_friend_avatar;
	
	//我的活动
	private PullListView lv_activity;
	/**
	 * Passed as the second argument of itemAdapter.setData; no code in this class changes it, so
	 * it stays true.
	 */
	private boolean isFirstDate = true;// 是否刚进行数据加载
	/**
	 * num, size and tag are passed unchanged to BaseBus.getAllTopic, and nothing here changes
	 * them.
	 */
	private int num = 1;
	private int size = 10;
	private int tag = 0;
	private ItemActivityAdapter itemAdapter;
	/**
	 * Receives the reply to getAllTopic. Message 262 carries the activity list. Every message,
	 * whatever its code, ends the list's pull-refresh state through onRefreshComplete, so the
	 * indicator also stops on failure codes.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 262:
				// 自定义的刷新数据
				itemAdapter.setData((ArrayList<ActivityInfo>) msg.obj,
						isFirstDate);
				break;
			default:
				break;
			}
			lv_activity.onRefreshComplete();
		}
	};
	/**
	 * Makes the setup in setUserVisibleHint run once, and lets the update_userinfo event redraw
	 * only after initView has created the views.
	 */
	private boolean mHasLoadedOnce = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setUserEvent(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment can get onCreateView again when its view is rebuilt, and the cached view is
		// returned each time. It must first be removed from its old parent, because adding a view
		// that still has a parent throws IllegalStateException.
		if (rootView == null) {
			rootView = createView(inflater, container, R.layout.fragment_mine);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;

	}
	
	/**
	 * Must run before initdata and initData, since both use the views and the userInfo set here.
	 * The warning suppression covers the deprecated ImageView.setAlpha(int).
	 */
	@SuppressWarnings("deprecation")
	public void initView() {
		userInfo = CacheUtil.getInstance().getLoginInfo().userinfoids;
		// The header is 0.7 of the screen width tall; for example, a 1080 px wide screen gives a
		// 756 px header.
		int mScreenWidth = ImageUtils.getDisplayWH(context)[0];
		scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);
		
		headBg = new ImageView(context);
		// Alpha is on the 0–255 scale, so 150 leaves the background image partly transparent.
		headBg.setAlpha(150);
		ImageLoader.getInstance().displayImage(
				URLs.getImgUrl(userInfo.avatar), headBg,
				AppContext.getImageOptions(R.drawable.ic_img_profile_bg, 0));
		headBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		headBg.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth*0.7)));
		
		viewHead = context.getLayoutInflater().inflate(R.layout.layout_mine_head, null); // 头部
		viewContent = context.getLayoutInflater().inflate(R.layout.laytou_mine_content, null);
		// The header and the zoom image get the same size, so the image fills the header before
		// any zoom.
		scrollView.setHeaderLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth*0.7)));
		scrollView.setZoomView(headBg);
		scrollView.setHeaderView(viewHead);
		scrollView.setScrollContentView(viewContent);
		scrollView.setZoomEnabled(true);
		scrollView.setParallax(false);

		// 头部
		actionbar = (ActionBarWidget) viewHead.findViewById(R.id.actionbar);
		// A color of 0 is fully transparent, so the zoom image shows through the action bar.
		actionbar.setBackgroundColors(0);
		actionbar.setTitleLine(false);
		touchViewPager = (TouchViewPager) viewHead
				.findViewById(R.id.vp_home_head);
		indicatorLayout = (IndicatorLayout) viewHead
				.findViewById(R.id.indicatorLayout);
		view1 = context.getLayoutInflater().inflate(
				R.layout.layout_mine_head_view1, null);
		status_bar = viewHead.findViewById(R.id.status_bar);

		ivw_friend_avatar = (ImageView) view1
				.findViewById(R.id.ivw_friend_avatar);

		// 下部
		rl_user_auth = (RelativeLayout) rootView.findViewById(R.id.rl_user_authenticate);
		tv_Authfalse = (TextView) rootView.findViewById(R.id.isAuthF);
		authNow = (TextView) rootView.findViewById(R.id.authNow);
		btn_Auth = (ButtonCustom) rootView.findViewById(R.id.btn_authenticate);
		tv_recent_new = (TextView) rootView.findViewById(R.id.recent_new);

		unread_msg_number = (TextView) rootView.findViewById(R.id.unread_msg_number);
		text_hotNums = (TextView) rootView.findViewById(R.id.tv_hotNumss);
		// 我的活动
		lv_activity = (PullListView) rootView.findViewById(R.id.lv_activity);
		itemAdapter = new ItemActivityAdapter(context, new ArrayList<ActivityInfo>());
		lv_activity.setAdapter(itemAdapter);

		// tabview
		view_list = new ArrayList<View>();
		// The pager holds only view1.
		view_list.add(view1);
		touchViewPager.setAdapter(new ViewPagerAdapter(view_list));
		
		// 点击监听
		rl_user_auth.setOnClickListener(this);
		ivw_friend_avatar.setOnClickListener(this);
		rootView.findViewById(R.id.rlt_private).setOnClickListener(this);
		rootView.findViewById(R.id.rlt_hotnums).setOnClickListener(this);
		rootView.findViewById(R.id.rlt_recentyl).setOnClickListener(this);


		// 设置状态栏高度
		if (Build.VERSION.SDK_INT >= 19) {
			int statusBarHeight = ImageUtils.getStatusHeight(context);
			status_bar.setLayoutParams(new RelativeLayout.LayoutParams(-1,
					statusBarHeight));
		}
		view1.findViewById(R.id.tv_me_like).setOnClickListener(this);
		view1.findViewById(R.id.tv_like_me).setOnClickListener(this);
		view1.findViewById(R.id.tv_like_mutual).setOnClickListener(this);
		viewContent.findViewById(R.id.rl_user_name).setOnClickListener(this);
	}


	/**
	 * 我的活动数据的加载
	 */
	private void initdata() {
		// Asynchronous; the list comes back to mhandler as message 262.
		BaseBus.getInstance().getAllTopic(context, mhandler, num, size, tag);

	}

	/**
	 * Runs after initView and again on each update_userinfo event once loaded. If userInfo is
	 * null, the views stay as inflated. An isauthen value of 2 counts as authenticated: the button
	 * is shown and the prompt is hidden; any other value shows the unauthenticated label.
	 */
	public void initData() {
		
		
		if (null != userInfo) {
			if (userInfo.isauthen == 2) {
				btn_Auth.setVisibility(View.VISIBLE);
				authNow.setVisibility(View.GONE);
				tv_Authfalse.setText("已通过");
			} else {
				tv_Authfalse.setText("未认证");
			}
			text_hotNums.setText(userInfo.userpoints + "");

			// 标题名
			actionbar.setTitle(userInfo.nickname);
			actionbar.setRightImageButton(R.drawable.ic_mine_setting,
					new ActionBarWidget.OnRightImageButtonClickListener() {

						@Override
						public void onClick(View button) {
							UIhelper.showSetting(context);
						}
					});

			// 更新头像
			ImageLoader.getInstance().displayImage(
					URLs.getImgUrl(userInfo.avatar), ivw_friend_avatar,
					AppContext.getImageOptions(R.drawable.default_avatar, 0));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_user_authenticate:
			// Uses the same isauthen == 2 rule as initData: authenticated users get a toast, all
			// others open the authentication screen.
			if (userInfo.isauthen == 2) {
				ToastUtils.showToast(context, R.string.alreadyAuth);
			} else {
				UIhelper.showAuthActivity(context);
			}
			break;
		case R.id.rl_user_name:// 点击头部
			UIhelper.showIMessage(context);
			break;
		case R.id.ivw_friend_avatar:
			UIhelper.showSpaceHome(context, userInfo.userids);// 个人中心首页
			break;
		case R.id.tv_me_like:
			// The arguments 1, 2 and 3 pick the list shown for tv_me_like, tv_like_me and
			// tv_like_mutual.
			UIhelper.showMyLikePeople(getActivity(), 1);
			break;
		case R.id.tv_like_me:
			UIhelper.showMyLikePeople(getActivity(), 2);
			break;
		case R.id.tv_like_mutual:
			UIhelper.showMyLikePeople(getActivity(), 3);
			break;
		case R.id.rlt_private://隐私设置
			UIhelper.showPrivate(context);
			break;
		case R.id.rlt_recentyl://最近访客
			UIhelper.showRecentlyVisitors(context);
			break;
		case R.id.rlt_hotnums://星拍币
			UIhelper.showHotnums(context,userInfo.userpoints);
			break;
		}
	}

	/**
	 * 事件订阅接口方法 接收消息中心发布的事件
	 * 
	 * @param postedEvent
	 */
	public void onEventMainThread(PostedEvent postedEvent) {
		// If this event arrives before the first load, initView later overwrites userInfo with the
		// cached login info.
		if (postedEvent.getEvent("update_userinfo")) {
			userInfo = (UserInfo) postedEvent.get("userInfo");
			if (mHasLoadedOnce) {
				initData();
			}
		}else if (postedEvent.getEvent("updete_message_count")) {
			// count starts at 0, so a missing payload or one that is not an Integer hides the
			// badge.
			int count = 0;
			try {
				count = (Integer) postedEvent
						.get("count");
				 unread_msg_number = (TextView) rootView.findViewById(R.id.unread_msg_number);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// For example, a count of 3 shows "3" and a count of 0 hides the badge. The count is
			// concatenated with "" because setText(int) would treat the number as a string
			// resource id.
			if (count > 0) {
				unread_msg_number.setVisibility(View.VISIBLE);
				 unread_msg_number.setText(count+"");

			} else {
				unread_msg_number.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is true only once the fragment is added and its view is shown, so an early
		// hint from the pager does nothing. The setup then runs on a later call that sees the
		// fragment visible.
		if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			initView();// 加载布局用户信息
			initdata();// 加载我的活动
			initData();// 加载用户信息
			MainActivity.updateUnreadLabel();// 更新未读消息
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * The constructor sets data to the same list again after super has received it.
	 */
	public class ItemActivityAdapter extends SimpleBaseAdapter<ActivityInfo> {

		public ItemActivityAdapter(Context context, List<ActivityInfo> data) {
			super(context, data);
			this.data = data;
		}

		@Override
		public int getItemResource() {
			return R.layout.item_activity;
		}

		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			// This local userInfo is the row's ActivityInfo and hides the fragment's field of that
			// name.
			final ActivityInfo userInfo = data.get(position);
			final ArrayList<NavItem> lists = userInfo.nav;
			final int msize = lists.size();
			TextView tv_item = holder.getView(R.id.tv_item_activity);
			TextView tv_activity_vote = holder.getView(R.id.tv_activity_vote);

			// When nav has exactly 3 items, the vote label is hidden and a click opens
			// showActivityDetile, except when the title matches the fixed string, which opens
			// showActivity. Any other size shows the label and opens showActivity.
			if (msize == 3) {
				tv_activity_vote.setVisibility(View.INVISIBLE);
			} else {
				tv_activity_vote.setVisibility(View.VISIBLE);
			}
			tv_item.setText(userInfo.title);
			// The listener is replaced on every bind, so a recycled row always opens its current
			// item.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (msize == 3) {
						if (userInfo.title.equals("百家视野社团评优")) {
							UIhelper.showActivity(context, userInfo);
						} else {
							UIhelper.showActivityDetile(context, userInfo);
						}
					} else {
						UIhelper.showActivity(context, userInfo);
					}
				}
			});

			return convertView;
		}

	}

	/**
	 * 首页头部的适配器
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		/**
		 * This is the same list object as the fragment's view_list.
		 */
		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			if (views != null) {
				return views.size();
			}
			return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view, so it is matched by identity.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

	}

}
