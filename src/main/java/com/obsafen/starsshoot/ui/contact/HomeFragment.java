/*
 * Shows one user's profile page: a pull-to-zoom list whose header holds a two-page slideshow of
 * profile details and a row of five tabs (original videos, forwarded videos, following, fans,
 * likes), with the list's adapter swapped to match the selected tab. Each fetch goes through
 * BaseBus with this fragment's handler, and the handler routes each message code into the matching
 * adapter, records the page size in EndCount, and clears the loading indicators. Loading starts
 * once, when the fragment first becomes visible: FriendsHome runs initView, updateView and
 * getUserHome in that order, and the profile response redraws the header. tUserInfo is the profile
 * shown and mUserInfo the logged-in user, and comparing their userids decides own-page versus
 * other-user behaviour in most methods. Pulling down reloads page 1 of the current tab, and
 * reaching the list end requests the next page while EndCount is above zero.
 */
package com.obsafen.starsshoot.ui.contact;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.HomeAttentionAdapter;
import com.obsafen.starsshoot.adapter.HomeFansAdapter;
import com.obsafen.starsshoot.adapter.HomeForwardAdapter;
import com.obsafen.starsshoot.adapter.HomePraiseAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.Constant;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.ImageLoaderUtil;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.ActionSheetDialog;
import com.obsafen.starsshoot.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.obsafen.starsshoot.widget.ActionSheetDialog.SheetItemColor;
import com.obsafen.starsshoot.widget.AlertDialogIOS;
import com.obsafen.starsshoot.widget.TouchViewPager;
import com.obsafen.starsshoot.widget.pulltozoomview.PullToZoomListViewEx;
import com.obsafen.starsshoot.widget.smoothProgressBar.SmoothProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab state is kept in parallel sets of five fields: a first* flag passed to the adapter's
 * setData, a num* page number, and a *State flag saying the tab's first page has been requested;
 * currentTab picks which set is used, so all five sets must be kept in step when a tab is added or
 * removed.
 */
public class HomeFragment extends BaseFragment implements OnClickListener {
	/**
	 * Inflated once in onCreateView and reused on later calls, so the views found in initView stay
	 * valid for the fragment's life.
	 */
	private View rootView; // 缓存Fragment view
	/**
	 * Logged-in user, read from the login cache in initIntent; its userids is compared with
	 * tUserInfo.userids to tell the own page from someone else's.
	 */
	public UserInfo mUserInfo;
	public ActionBarWidget actionBarWidget;
	public View headView;
	/**
	 * The list's inner ListView is mRootView; the footer and the AbsListView scroll listener are
	 * attached to it, while pull events arrive through the wrapper's own OnScrolListener.
	 */
	public PullToZoomListViewEx home_list_lv;
	/**
	 * Visible only while a pull-to-refresh is in progress: onScrollEnd reloads only if it is
	 * visible, load-more is refused while it is visible, and the handler hides it after every
	 * message.
	 */
	private SmoothProgressBar mProgressBar;
	// -------------------------上侧菜单-----------------------
	public View view1, view2;
	/**
	 * Count labels under each tab; RefreshView writes them from the counters on tUserInfo, and
	 * switchTab colours the selected one green_30.
	 */
	public TextView tvw_tab_show;
	public TextView tvw_tab_forward;
	public TextView tvw_tab_attention;
	public TextView tvw_tab_fans;
	public TextView tvw_tab_praise;
	/**
	 * Caption labels for the tabs; only their colour changes, in switchTab.
	 */
	public TextView tvw_tab_show_txt;
	public TextView tvw_tab_forward_txt;
	public TextView tvw_tab_attention_txt;
	public TextView tvw_tab_fans_txt;
	public TextView tvw_tab_praise_txt;
	/**
	 * Underlines below the tabs; switchTab makes exactly one VISIBLE and the rest INVISIBLE, so
	 * the tab row keeps its height.
	 */
	private View v_tab_show_line;
	private View v_tab_forward_line;
	private View v_tab_attention_line;
	private View v_tab_fans_line;
	private View v_tab_praise_line;
	// ------------------------顶部信息-----------------
	private TextView tvw_friend_achtung;
	/**
	 * Despite its name this is a TextView: it reads as a chat button when tUserInfo is a saved
	 * contact and as an add-friend button otherwise, and onClick takes the same branch.
	 */
	private TextView iv_attention;
	/**
	 * Two-page pager in the header; its pages come from view_list and the dots in
	 * llt_home_head_point follow the selected page.
	 */
	private TouchViewPager vp_home_head;// 幻灯片
	private LinearLayout llt_home_head_point;// 指示点
	/**
	 * Container of the pager; updateView gives it a 290dp height while the pager itself gets
	 * 225dp.
	 */
	private RelativeLayout ll_hoem_head_v;
	/**
	 * Holds view1 and view2 in page order; imagePotin is sized from it, so pages must be added
	 * before that array is created.
	 */
	private List<View> view_list;
	/**
	 * iv_head_zoom is the zoom view of the list rather than part of the header layout; updateView
	 * loads the profile background into it.
	 */
	private ImageView ivw_friend_avatar, iv_head_zoom, iv_sex;
	private TextView tvw_vip, tvw_level;// vip等级
	private TextView tvw_friend_chat;
	/**
	 * Fields on the second slideshow page, filled by updateView.
	 */
	public TextView tvw_home_address, tvw_home_age, tvw_home_singer;// 地区 年龄

	// -----------------------------------------------------

	private LinearLayout llt_home_show, llt_home_forward, llt_home_attention,
			llt_home_fans, llt_home_praise;

	// -----------------首页列表-----------------------
	private HomeForwardAdapter homeShowAdapter;
	/**
	 * Forwarded-video list; homeShowAdapter uses the same adapter class for original videos, and
	 * stopViewPlay stops playback in both.
	 */
	private HomeForwardAdapter homeForwardAdapter;
	private HomeAttentionAdapter homeAttentionAdapter;
	private HomeFansAdapter homeFansAdapter;
	private HomePraiseAdapter homePraiseAdapter;
	/**
	 * One empty-state panel shared by all tabs; ListEmpty rewrites its image and text for
	 * whichever tab it is called with.
	 */
	private LinearLayout ll_empty;
	private ImageView iv_empty;
	private TextView tvw_empty;
	/**
	 * Passed to setData when a page arrives: set true before a page-1 request (refresh or event)
	 * and false before a next-page request, so the adapter can tell a fresh first page from one to
	 * add on.
	 */
	private boolean firstShow;
	private boolean firstforward;
	private boolean firstatten;
	private boolean firstfans;
	private boolean firstpraise;
	/**
	 * footView is the list footer; footview_loading inside it is the load-more spinner, whose
	 * visibility also guards against duplicate load-more requests.
	 */
	private View footView, footview_loading;
	// ----------------显示状态-----------------------
	private boolean showState;
	/**
	 * The *State flags turn true when a tab's first page is requested; switchTab then skips the
	 * request, and local edits such as following or liking are only pushed into a tab's adapter
	 * once it holds data.
	 */
	private boolean forwardState;
	private boolean attenState;
	private boolean fansState;
	private boolean praiseState;

	/**
	 * Built only for a saved contact in initShowMenuFriend; its positive button sends the
	 * friend-delete request.
	 */
	private AlertDialogIOS deleteFrienddialog;// 删除好友
	/**
	 * Rebuilt on each updateView call, with or without the delete item depending on whether
	 * tUserInfo is a saved contact.
	 */
	private ActionSheetDialog sheetDialog;// 个人信息更多

	/**
	 * addtention decorates the follow button while not following, chat decorates iv_attention for
	 * a contact, and is_priase is the like icon chosen in initView from likestatus and handed to
	 * the action bar as its second right button.
	 */
	private Drawable like, addtention, nolike, chat, is_priase;
	/**
	 * ab_bg and ab_bg2 are white drawables behind the status bar and action bar; their alpha
	 * starts at 0 and onScroll raises it with scrollY, so the bars fade from transparent to white
	 * as the header scrolls away.
	 */
	private Drawable back_arrow_w, back_arrow_y, ab_bg, ab_bg2;
	/**
	 * One dot per slideshow page, created by initPotin and recoloured by
	 * NavigationPageChangeListener.
	 */
	private ImageView[] imagePotin;
	private View status_bar;

	/**
	 * Page numbers are 1-based; a refresh resets the current tab's number to 1 and each load-more
	 * increments it before the request.
	 */
	private int numShow = 1;
	private int numForward = 1;
	private int numAtten = 1;
	private int numFans = 1;
	private int numPraise = 1;
	/**
	 * Page size sent with every list request; switchTab also copies it into EndCount so paging can
	 * start on the shown tab before its first response arrives.
	 */
	private int size = 20;
	/**
	 * Profile being shown: taken from saved state or the intent in onCreate, replaced by the
	 * server copy in handler case 39 and by the update_userinfo event, and its counters are edited
	 * locally after follow, like and delete actions so the header updates without a reload.
	 */
	public UserInfo tUserInfo;
	public UserInfo cUserInfo;// 获取到的UserInfo
	/**
	 * Set by the update_my_home_forward event so the next forward page raises forwardnum once; the
	 * handler clears it after use.
	 */
	private boolean isRefreshForward = false;
	/**
	 * Turns true once handler case 39 has delivered the profile; the chat button opens a chat only
	 * after that.
	 */
	private boolean isLoaderData = false;
	/**
	 * Selected tab, 1 to 5, in the order original, forwarded, following, fans, likes.
	 */
	private int currentTab = 1;
	/**
	 * Measured header height, refreshed 300 ms after each layout pass; getScrollY adds it once the
	 * header row has scrolled out of view.
	 */
	private float headerHeight;
	/**
	 * Size of the most recent list response, shared by all five tabs. Zero stops further paging,
	 * and a tab switch resets it so paging can resume on the newly shown tab.
	 */
	private int EndCount = 0;
	private float minHeaderHeight;
	/**
	 * Last value from getScrollY; onScroll maps it to the bar alpha, and both onScroll and
	 * RefreshView switch icon sets when it passes 140.
	 */
	private float scrollY = 0;
	/**
	 * Set in initView from the userids comparison and passed to both video adapters.
	 */
	private boolean isMy = false;

	/**
	 * The shown user is read from saved state first so a recreated fragment keeps the same
	 * profile, and from the activity intent's "userInfo" extra otherwise; initIntent then runs
	 * after super.onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setUserEvent(true);
		if (savedInstanceState != null) {
			tUserInfo =(UserInfo) savedInstanceState.getSerializable("userInfo");
		}else{
			tUserInfo =(UserInfo) getActivity().getIntent().getSerializableExtra("userInfo");
		}
		super.onCreate(savedInstanceState);
		initIntent();
	}

	/**
	 * Stores the shown user under the same key onCreate reads, so the profile survives recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("userInfo", tUserInfo);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Stops any playing video in both video adapters before the fragment leaves the foreground.
	 */
	@Override
	public void onPause() {
		stopViewPlay();
		super.onPause();
	}

	/**
	 * The layout is created once and reused; if a previous parent still holds it, the view is
	 * detached first, since a view can belong to only one parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			// 绑定主界面布局
			rootView = createView(inflater, container,
					R.layout.fragment_home);
		}
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Routes through setUserVisibleHint(true), so the one-time load there can start here as well
	 * as from a pager's visibility callback, provided isVisible() already holds.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Builds every view and listener of the page; it needs mUserInfo and tUserInfo to be set,
	 * since it reads both userids, and FriendsHome calls it once.
	 */
	@SuppressWarnings("deprecation")
	public void initView() {
		if (mUserInfo.userids.equals(tUserInfo.userids)) {
			isMy = true;
		}else{
			isMy = false;
		}
		
		actionBarWidget = (ActionBarWidget) rootView.findViewById(R.id.actionbar);
		status_bar = rootView.findViewById(R.id.status_bar);

		back_arrow_w = getResources().getDrawable(R.drawable.btn_back_left_unpress);
		back_arrow_y = getResources().getDrawable(R.drawable.btn_back_left_orgen);
		
		// Both backgrounds start fully transparent so the header image shows behind the bars;
		// onScroll raises the alpha as the list scrolls.
		ab_bg = new ColorDrawable(Color.WHITE);
		ab_bg.setAlpha(0);
		ab_bg2 = new ColorDrawable(Color.WHITE);
		ab_bg2.setAlpha(0);
		actionBarWidget.action_bar_bg.setBackgroundColor(Color.TRANSPARENT);
		actionBarWidget.setTitleLine(false);
		actionBarWidget.setTitleTextColor(Color.WHITE);
		actionBarWidget.setBackgroundDrawable(ab_bg2);
		status_bar.setBackgroundDrawable(ab_bg);

		// likestatus 1 picks the white "ws" icon, which the scrolled state mirrors with the yellow
		// "ys" icon.
		if (1 == tUserInfo.likestatus) {
			is_priase = getResources().getDrawable(R.drawable.ic_home_priase_unpress_ws);
		} else {
			is_priase = getResources().getDrawable(R.drawable.ic_home_priase_unpress_w);
		}

		// From API 19 the status bar strip is sized to the status bar height, and minHeaderHeight
		// covers 50dp plus that height; for example, if dip2px returns 150 and the status bar is
		// 72 px, it is 222 px.
		if (Build.VERSION.SDK_INT >= 19) {
			int statusBarHeight = ImageUtils.getStatusHeight(context);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl.setMargins(0, statusBarHeight, 0, 0);
			status_bar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,statusBarHeight));
			minHeaderHeight = ImageUtils.dip2px(context, 50) + statusBarHeight;
		} else {
			minHeaderHeight = ImageUtils.dip2px(context, 50);
		}

		// -----------------------------上拉下拉显示刷新--------------------------
		home_list_lv = (PullToZoomListViewEx) rootView.findViewById(R.id.home_list_lv);
		home_list_lv.setOverScrollMode(View.OVER_SCROLL_NEVER);

		
		headView = context.getLayoutInflater().inflate(R.layout.list_item_friend_home_head_view, null);
		// Each layout pass posts a read 300 ms later, so headerHeight keeps up with the header
		// after its content changes size.
		headView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						headView.postDelayed(new Runnable() {

							@Override
							public void run() {
								headerHeight = headView.getHeight();
							}
						}, 300);
					}
				});
		// isMy must be set above before these adapters are built, since both receive it.
		homeShowAdapter = new HomeForwardAdapter(context,new ArrayList<VideoInfo>(),isMy);
		homeForwardAdapter = new HomeForwardAdapter(context,new ArrayList<VideoInfo>(),isMy);

		// The own page uses list_item_home_attention for following rows, while any other page or a
		// missing user uses list_item_home_attention2; the progress bar is the same view in every
		// branch.
		if (mUserInfo != null && tUserInfo != null) {
			if (mUserInfo.userids.equals(tUserInfo.userids)) {
				mProgressBar = (SmoothProgressBar)rootView.findViewById(R.id.progressbar2);

				homeAttentionAdapter = new HomeAttentionAdapter(context,new ArrayList<UserInfo>(),R.layout.list_item_home_attention,this,null,false,true,1);
			} else {
				mProgressBar = (SmoothProgressBar)rootView.findViewById(R.id.progressbar2);
				homeAttentionAdapter = new HomeAttentionAdapter(context,new ArrayList<UserInfo>(),R.layout.list_item_home_attention2,this,null,false,true,1);
			}
		}else{
			mProgressBar = (SmoothProgressBar)rootView.findViewById(R.id.progressbar2);
			homeAttentionAdapter = new HomeAttentionAdapter(context,new ArrayList<UserInfo>(),R.layout.list_item_home_attention2,this,null,false,true,1);
		}
		
		homeFansAdapter = new HomeFansAdapter(context,new ArrayList<UserInfo>());
		homePraiseAdapter = new HomePraiseAdapter(context,new ArrayList<UserInfo>());

		Interpolator mCurrentInterpolator = new AccelerateInterpolator(1F);
		mProgressBar.setSmoothProgressDrawableInterpolator(mCurrentInterpolator);
		mProgressBar.setSmoothProgressDrawableColors(getResources().getIntArray(R.array.gplus_colors));
		mProgressBar.setSmoothProgressDrawableMirrorMode(true);
		mProgressBar.setSmoothProgressDrawableSeparatorLength(0);
		// Hidden at start; its visibility is the pull-refresh-in-progress flag read by both scroll
		// listeners.
		mProgressBar.setVisibility(View.GONE);
		
		
		// Pull-to-refresh: on start the bar shows and the footer spinner is hidden; on end, if the
		// bar is still showing, the current tab reloads from page 1 and the profile is fetched
		// again, and the handler hides the bar when a response arrives.
		home_list_lv.setOnScrolListener(new PullToZoomListViewEx.OnScrolListener() {
			
			@Override
			public void onScrollStart() {
				mProgressBar.setSmoothProgressDrawableReversed(true);
				FootviewSetVisible(true);
				mProgressBar.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onScrollEnd() {
				mProgressBar.setSmoothProgressDrawableReversed(false);
				// The bar may already have been hidden by a response or a tab switch, in which
				// case no reload is started.
				if (mProgressBar.getVisibility() == View.VISIBLE) {
					switch (currentTab) {
					case 1:
						firstShow = true;
						numShow = 1;
						initShow();
						break;
					case 2:
						firstforward = true;
						numForward = 1;
						initForward();
						break;
					case 3:
						firstatten = true;
						numAtten = 1;
						initAddention();
						break;
					case 4:
						firstfans = true;
						numFans = 1;
						initFans();
						break;
					case 5:
						firstpraise = true;
						numPraise = 1;
						initPraise();
						break;
					}
					// Stops playback before the list content is replaced by the reload.
					stopViewPlay();
					getUserHome();
				}
			}
		});

		
		// ---------------空布局----------------------
		ll_empty = (LinearLayout)rootView.findViewById(R.id.ll_empty);
		iv_empty = (ImageView)rootView.findViewById(R.id.iv_empty);
		tvw_empty = (TextView)rootView.findViewById(R.id.tvw_empty);
		// ----------------tab其他显示数量------------------
		tvw_tab_show = (TextView) headView.findViewById(R.id.tvw_tab_show);
		tvw_tab_forward = (TextView) headView.findViewById(R.id.tvw_tab_forward);
		tvw_tab_attention = (TextView) headView.findViewById(R.id.tvw_tab_attention);
		tvw_tab_fans = (TextView) headView.findViewById(R.id.tvw_tab_fans);
		tvw_tab_praise = (TextView) headView.findViewById(R.id.tvw_tab_praise);
		// ----------------tab其他显示文字------------------
		tvw_tab_show_txt = (TextView) headView.findViewById(R.id.tvw_tab_show_txt);
		tvw_tab_forward_txt = (TextView) headView.findViewById(R.id.tvw_tab_forward_txt);
		tvw_tab_attention_txt = (TextView) headView.findViewById(R.id.tvw_tab_attention_txt);
		tvw_tab_fans_txt = (TextView) headView.findViewById(R.id.tvw_tab_fans_txt);
		tvw_tab_praise_txt = (TextView) headView.findViewById(R.id.tvw_tab_praise_txt);
		v_tab_show_line = headView.findViewById(R.id.v_tab_show_line);
		v_tab_forward_line = headView.findViewById(R.id.v_tab_forward_line);
		v_tab_attention_line = headView.findViewById(R.id.v_tab_attention_line);
		v_tab_fans_line = headView.findViewById(R.id.v_tab_fans_line);
		v_tab_praise_line = headView.findViewById(R.id.v_tab_praise_line);
		// -------------幻灯片-----------------------
		vp_home_head = (TouchViewPager)headView.findViewById(R.id.vp_home_head);
		llt_home_head_point = (LinearLayout)headView.findViewById(R.id.llt_home_head_point);
		ll_hoem_head_v = (RelativeLayout)headView.findViewById(R.id.ll_hoem_head_v);
		// 幻灯片显示有几页View
		view1 = context.getLayoutInflater().inflate(
				R.layout.list_item_home_head_1, null);
		view2 = context.getLayoutInflater().inflate(
				R.layout.list_item_home_head_2, null);
		// 实例化list
		view_list = new ArrayList<View>();
		// The order here is the page order and the dot order, so view1 is the first page.
		view_list.add(view1);
		view_list.add(view2);

		// 设置填充
		vp_home_head.setAdapter(new ViewPagerAdapter(view_list));
		// 设置点
		imagePotin = new ImageView[view_list.size()];

		// imagePotin must be allocated at view_list's size before initPotin fills it.
		initPotin();
		vp_home_head.setOnPageChangeListener(new NavigationPageChangeListener());
		// -----------------------底部加载显示----------------------
		footView = getActivity().getLayoutInflater().inflate(R.layout.list_item_loading_foodview, null);
		// Spinner inside the footer; FootviewSetVisible hides it with GONE plus negative padding.
		footview_loading = footView.findViewById(R.id.footview_loading);
		
		// 岁、关注、名字
		home_list_lv.setHeaderView(headView);
		// The footer goes on the inner list so it counts as the last position; load-more fires
		// when the footer row comes into view.
		home_list_lv.mRootView.addFooterView(footView);
		// Placeholder; the performClick below runs switchTab(1), which sets this adapter again and
		// requests the first page.
		home_list_lv.setAdapter(homeShowAdapter);
		// ----------------------监听器-----------------------
		home_list_lv.mRootView.setOnScrollListener(new OnScrollListener() {

			// Fires on every scroll state change, not only on reaching the end, so the conditions
			// below gate load-more.
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				// Stops video on the two video tabs once scrolling settles.
				if (state == SCROLL_STATE_IDLE) {
					if (currentTab == 1 || currentTab == 2) {
						stopViewPlay();
					}
				}
				// Closes any open swipe row in the following tab on every scroll state change.
				if (currentTab == 3) {
					if (homeAttentionAdapter.swipeLayout != null) {
						homeAttentionAdapter.swipeLayout.close();
					}
				}
				// Load-more needs all of: the last row visible, EndCount above zero, no footer
				// spinner already showing and no pull refresh running. For example, a page of 20
				// sets EndCount to 20 and allows the next page, while a later empty page sets it
				// to 0 and stops paging until a tab switch.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					if (EndCount > 0) {
						if (footview_loading.getVisibility() == View.GONE) {
							if (mProgressBar.getVisibility() == View.GONE) {
								// false shows the footer spinner; the handler hides it when the
								// page arrives, so a repeat trigger is refused until then.
								FootviewSetVisible(false);
								switch (currentTab) {
								case 1:
									firstShow = false;
									numShow++;
									initShow();
									break;
								case 2:
									firstforward = false;
									numForward++;
									initForward();
									break;
								case 3:
									firstatten = false;
									numAtten++;
									initAddention();
									break;
								case 4:
									firstfans = false;
									numFans++;
									initFans();
									break;
								case 5:
									firstpraise = false;
									numPraise++;
									initPraise();
									break;
								}
								stopViewPlay();
							}
						}
					}
				}
			}

			// Recomputes scrollY on every scroll and restyles the action bar from it.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				scrollY = getScrollY(view);
				// The alpha follows scrollY up to 255, its ceiling; above that it keeps its last
				// assigned value, so a fast jump from 200 to 400 leaves it at 200.
				if (scrollY <= 255) {
					ab_bg.setAlpha((int) scrollY);
					ab_bg2.setAlpha((int) scrollY);
				}
				// Past 140 the bar is mostly white, so the icons switch to yellow variants and the
				// title to black; the own page swaps its edit and search icons, another user's
				// page its more, back and like icons, the last chosen by likestatus.
				if (scrollY > 140) {
					if (mUserInfo.userids.equals(tUserInfo.userids)) {
						actionBarWidget.mLeftImgBtn.setImageResource(R.drawable.ic_user_edit_unpress_yellow);
						actionBarWidget.mRightImgBtn.setImageResource(R.drawable.ic_search_yellow_press);
						actionBarWidget.mTitle.setTextColor(Color.BLACK);
					} else {
						actionBarWidget.mRightImgBtn.setImageResource(R.drawable.btn_more_press);
						actionBarWidget.mLeftBtn.setTextColor(getResources().getColor(R.color.title_text_color));
						actionBarWidget.mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(back_arrow_y, null, null, null);
						actionBarWidget.mTitle.setTextColor(Color.BLACK);
						if (1 == tUserInfo.likestatus) {
							actionBarWidget.mRightImgBtn2.setImageResource(R.drawable.ic_home_priase_unpress_ys);
						} else {
							actionBarWidget.mRightImgBtn2.setImageResource(R.drawable.ic_home_priase_unpress_y);
						}
					}
				} else {
					// Back near the top, the white icon set and white title return.
					if (mUserInfo.userids.equals(tUserInfo.userids)) {
						actionBarWidget.mLeftImgBtn.setImageResource(R.drawable.ic_user_edit_unpress);
						actionBarWidget.mRightImgBtn.setImageResource(R.drawable.ic_search_press);
						actionBarWidget.mTitle.setTextColor(Color.WHITE);
					} else {
						actionBarWidget.mRightImgBtn.setImageResource(R.drawable.btn_more_unpress);
						actionBarWidget.mLeftBtn.setTextColor(Color.WHITE);
						actionBarWidget.mTitle.setTextColor(Color.WHITE);
						actionBarWidget.mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(back_arrow_w, null, null, null);

						if (1 == tUserInfo.likestatus) {
							actionBarWidget.mRightImgBtn2.setImageResource(R.drawable.ic_home_priase_unpress_ws);
						} else {
							actionBarWidget.mRightImgBtn2.setImageResource(R.drawable.ic_home_priase_unpress_w);
						}
					}
				}
			}
		});

		// -----------------------顶部信息-------------------
		ivw_friend_avatar = (ImageView) view1.findViewById(R.id.ivw_friend_avatar);
		// Fields on the first slideshow page: avatar, chat or add-friend label, sex icon, VIP
		// badge, level and the follow button.
		iv_attention = (TextView) view1.findViewById(R.id.iv_attention);
		iv_sex = (ImageView) view1.findViewById(R.id.iv_sex);
		tvw_vip = (TextView) view1.findViewById(R.id.tvw_vip);
		tvw_level = (TextView) view1.findViewById(R.id.tvw_level);
		tvw_friend_achtung = (TextView) view1.findViewById(R.id.tvw_friend_achtung);
		// The follow button starts disabled; RefreshView enables it only when attentionstatus is
		// neither 1 nor 2.
		tvw_friend_achtung.setEnabled(false);
		tvw_home_address = (TextView) view2.findViewById(R.id.tvw_home_address);
		tvw_home_age = (TextView) view2.findViewById(R.id.tvw_home_age);
		tvw_home_singer = (TextView) view2.findViewById(R.id.tvw_home_singer);

		tvw_friend_achtung.setOnClickListener(this);
		ivw_friend_avatar.setOnClickListener(this);
		iv_attention.setOnClickListener(this);

		// 秀秀
		llt_home_show = (LinearLayout) headView.findViewById(R.id.llt_home_show);
		// All five tab buttons route to onClick, which calls switchTab with the tab number.
		llt_home_show.setOnClickListener(this);
		// 转发
		llt_home_forward = (LinearLayout) headView.findViewById(R.id.llt_home_forward);
		llt_home_forward.setOnClickListener(this);
		// 关注
		llt_home_attention = (LinearLayout) headView.findViewById(R.id.llt_home_attention);
		llt_home_attention.setOnClickListener(this);
		// 粉丝
		llt_home_fans = (LinearLayout) headView.findViewById(R.id.llt_home_fans);
		llt_home_fans.setOnClickListener(this);
		// 赞
		llt_home_praise = (LinearLayout) headView.findViewById(R.id.llt_home_praise);
		llt_home_praise.setOnClickListener(this);
		// Selects tab 1 through the click handler; it must come after every tab view, ll_empty and
		// the progress bar are found, since switchTab touches them all.
		headView.findViewById(R.id.llt_home_show).performClick();

		like = getResources().getDrawable(R.drawable.ic_like_ico);
		nolike = getResources().getDrawable(R.drawable.ic_nolike_ico);
		addtention = getResources().getDrawable(R.drawable.ic_atention_ico);
		chat = getResources().getDrawable(R.drawable.ic_home_chat);

		// Background image target; updateView loads the profile background into it.
		iv_head_zoom = (ImageView) home_list_lv.getZoomView();

	}

	/**
	 * 
	 * <p>
	 * Description: 初始化Intent
	 * 
	 * @return void
	 */
	public void initIntent() {
		// A missing user closes the host activity; when oids is non-empty it replaces userids, so
		// every later request and comparison uses that id.
		if (tUserInfo == null) {
			getActivity().finish();
		} else if (!StringUtils.isEmpty(tUserInfo.oids)) {
			tUserInfo.userids = tUserInfo.oids;
		}
		// The logged-in user is read from the cached login record even when the activity is
		// finishing.
		mUserInfo = CacheUtil.getInstance().getLoginInfo().userinfoids;
	}

	/**
	 * 
	 * <p>
	 * Description: 获取HomeView
	 * 
	 * @return void
	 */
	public void getUserHome() {
		// Fetches the full profile for the shown user; handler case 39, which takes a UserInfo, is
		// where a profile replaces tUserInfo and redraws the header.
		BaseBus.getInstance().getUserHome(context,handler,tUserInfo.userids);
	}

	/**
	 * 
	 * <p>
	 * Description: 加关注
	 * 
	 * @param choose
	 * @return void
	 */
	public void Addention(int choose) {
		// Sends a follow request for the shown user with choose passed through; onClick passes 1
		// and updates the header itself without waiting for the reply.
		BaseBus.getInstance().addention(context,handler,tUserInfo.userids,choose,0);
	}

	/**
	 * 
	 * <p>
	 * Description: 原创
	 * 
	 * @return void
	 */
	public void initShow() {
		// Requests page numShow of original videos ("YCH") for the shown user, size entries long;
		// handler case 49 with arg1 1 is where pages reach homeShowAdapter.
		BaseBus.getInstance().getAllHomeVideoList(context,handler,"",tUserInfo.userids,"YCH",numShow,size);
	}

	/**
	 * 
	 * <p>
	 * Description: 转发
	 * 
	 * @return void
	 */
	public void initForward() {
		// Same request with type "ZHF" for forwarded videos; handler case 49 with arg1 2 is where
		// pages reach homeForwardAdapter.
		BaseBus.getInstance().getAllHomeVideoList(context,handler,"",tUserInfo.userids,"ZHF",numForward,size);
	}

	/**
	 * 
	 * <p>
	 * Description: 关注
	 * 
	 * @return void
	 */
	public void initAddention() {
		// Requests one page of accounts the shown user follows; handler case 35 fills
		// homeAttentionAdapter and EndCount.
		BaseBus.getInstance().getAddentionList(context,handler,tUserInfo.userids,numAtten,size);
	}

	/**
	 * 
	 * <p>
	 * Description: 粉丝
	 * 
	 * @return void
	 */
	public void initFans() {
		// Requests one page of the shown user's fans; handler case 38 fills homeFansAdapter and
		// EndCount.
		BaseBus.getInstance().getAllFans(context,handler,tUserInfo.userids,numFans,size);
	}

	/**
	 * 
	 * <p>
	 * Description: 喜欢
	 * 
	 * @return void
	 */
	public void initPraise() {
		// Requests one page of users who liked the shown user; handler case 41 fills
		// homePraiseAdapter and EndCount.
		BaseBus.getInstance().getMyHomePraise(context,handler,tUserInfo.userids,numPraise,size);
	}

	/**
	 * 
	 * <p>
	 * Description: 界面刷新
	 * 
	 * @return void
	 */
	public void RefreshView() {
		// Redraws the header from tUserInfo without refetching; attentionstatus 1 and 2 both show
		// a disabled followed button, and any other value an enabled follow button with its icon.
		switch (tUserInfo.attentionstatus) {
		case 1:
			tvw_friend_achtung.setText("已关注 ");
			tvw_friend_achtung.setBackgroundResource(R.drawable.border_radius_hollow_3fffffff);
			tvw_friend_achtung.setEnabled(false);
			tvw_friend_achtung.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			break;
		case 2:
			tvw_friend_achtung.setText("已关注 ");
			tvw_friend_achtung.setBackgroundResource(R.drawable.border_radius_hollow_3fffffff);
			tvw_friend_achtung.setEnabled(false);
			tvw_friend_achtung.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			break;
		default:
			tvw_friend_achtung.setText("关注");
			tvw_friend_achtung.setBackgroundResource(R.drawable.border_radius_hollow_3fffffff);
			tvw_friend_achtung.setEnabled(true);
			tvw_friend_achtung.setCompoundDrawablesWithIntrinsicBounds(addtention, null, null, null);
			break;
		}
		// The like icon is chosen by likestatus and by the same 140 threshold onScroll uses, so a
		// redraw shows the colour that matches the current scroll.
		if (1 == tUserInfo.likestatus) {
			if (scrollY > 140) {
				actionBarWidget.mRightImgBtn2.setImageResource(R.drawable.ic_home_priase_unpress_ys);
			} else {
				actionBarWidget.mRightImgBtn2.setImageResource(R.drawable.ic_home_priase_unpress_ws);
			}
		} else {
			if (scrollY > 140) {
				actionBarWidget.mRightImgBtn2.setImageResource(R.drawable.ic_home_priase_unpress_y);
			} else {
				actionBarWidget.mRightImgBtn2.setImageResource(R.drawable.ic_home_priase_unpress_w);
			}
		}

		// A saved contact turns the button into chat with its icon; any database error is logged
		// and leaves the label as it was.
		try {
			if (DBHelper.getInstance().getContactsByids(tUserInfo.userids).size() > 0) {
				iv_attention.setText("私聊");
				iv_attention.setCompoundDrawablesWithIntrinsicBounds(chat, null, null, null);
			} else {
				iv_attention.setText("加朋友");
				iv_attention.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		// viplevel 0 shows a plain "VIP" badge; otherwise the level is appended and a level icon
		// added, so level 3 gives "VIP3".
		if (tUserInfo.viplevel == 0) {
			tvw_vip.setBackgroundResource(R.drawable.ic_no_vip_lv_bg);
			tvw_vip.setText("VIP");
			tvw_vip.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
		} else {
			tvw_vip.setBackgroundResource(R.drawable.ic_vip_lv_bg);
			tvw_vip.setText("VIP" + tUserInfo.viplevel);
			tvw_vip.setCompoundDrawablesWithIntrinsicBounds(null, null,UIhelper.getVip(context,tUserInfo.viplevel), null);
		}

		// Counts become text through + "", so a count of 0 shows as "0".
		tvw_level.setText("Lv." + tUserInfo.userlevel);
		tvw_tab_show.setText(tUserInfo.showvideonum + "");
		tvw_tab_forward.setText(tUserInfo.forwardnum + "");
		tvw_tab_attention.setText(tUserInfo.attentionnum + "");
		tvw_tab_fans.setText(tUserInfo.fansnum + "");
		tvw_tab_praise.setText(tUserInfo.likenum + "");
	}

	/**
	 * Rebuilds the action bar and header for one of three cases: own page, a saved contact, or any
	 * other user; every case gives the header container 290dp and the pager 225dp.
	 */
	public void updateView(boolean isShoRefersh) {
		Logger.d("我的" + mUserInfo.userids + "好友的" + tUserInfo.userids+ "封面图" + URLs.getImgUrl(tUserInfo.bgpath));
		android.widget.LinearLayout.LayoutParams rl;
		android.widget.RelativeLayout.LayoutParams ll;
		// 自己信息
		if (mUserInfo.userids.equals(tUserInfo.userids)) {
			actionBarWidget
					.setTitle(tUserInfo.nickname + "")
					.setRightImageButton(R.drawable.ic_search_press,
							new ActionBarWidget.OnRightImageButtonClickListener() {
								@Override
								public void onClick(View button) {
									UIhelper.showSearch(context, 1);
								}
							})
					.setLeftImageButton(R.drawable.ic_user_edit_unpress,
							new ActionBarWidget.OnLeftImageButtonClickListener() {
								@Override
								public void onClick(View button) {
									UIhelper.showUserInfoEdit(context);
								}
							});

			headView.findViewById(R.id.llt_home_praise).setVisibility(View.VISIBLE);

			view1.findViewById(R.id.ll_home_head_btn).setVisibility(View.GONE);
			iv_attention.setVisibility(View.GONE);
			actionBarWidget.setVisibility(View.VISIBLE);

			rl = new LinearLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,ImageUtils.dip2px(context, 290));
			ll = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,ImageUtils.dip2px(context, 225));
		} else { // 好友信息
			// Another user's page: a contact gets a menu with report and delete, anyone else a
			// menu with report only, and both get back, more and like buttons.
			if (DBHelper.getInstance().getContactsByids(tUserInfo.userids).size() > 0) {
				initShowMenuFriend();
				actionBarWidget
						.setTitle(tUserInfo.nickname + "")
						.setRightImageButton(R.drawable.btn_more,
								new ActionBarWidget.OnRightImageButtonClickListener() {
									@Override
									public void onClick(View button) {
										sheetDialog.show();
									}
								})
						.setLeftButton(R.string.action_back,
								new ActionBarWidget.OnLeftButtonClickListener() {
									@Override
									public void onClick(View button) {
										context.finish();
									}
								})
						.setRightImageButton2(is_priase,new ActionBarWidget.OnRightImageButtonClickListener2() {
									@Override
									public void onClick(View button) {
										homePraise();
									}
								})
						.setLeftButtonLeftIco(R.drawable.btn_back_left_white);
				// Only the contact case shows the follow and chat row; the other-user branch
				// leaves its visibility as it was.
				view1.findViewById(R.id.ll_home_head_btn).setVisibility(View.VISIBLE);
				actionBarWidget.setVisibility(View.VISIBLE);
				rl = new LinearLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,ImageUtils.dip2px(context,290));
				ll = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,ImageUtils.dip2px(context,225));
			} else {
				initShowMenuNoFriend();
				actionBarWidget
						.setTitle(tUserInfo.nickname + "")
						.setRightImageButton(R.drawable.btn_more,
								new ActionBarWidget.OnRightImageButtonClickListener() {
									@Override
									public void onClick(View button) {
										sheetDialog.show();
									}
								})
						.setLeftButton(R.string.action_back,
								new ActionBarWidget.OnLeftButtonClickListener() {
									@Override
									public void onClick(View button) {
										context.finish();
									}
								})
						.setRightImageButton2(is_priase,new ActionBarWidget.OnRightImageButtonClickListener2() {
									@Override
									public void onClick(View button) {
										homePraise();
									}
								}).setLeftButtonLeftIco(R.drawable.btn_back_left_white);
				actionBarWidget.setVisibility(View.VISIBLE);
				rl = new LinearLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,ImageUtils.dip2px(context, 290));
				ll = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,ImageUtils.dip2px(context, 225));
			}
		}

		// The sizes are applied after the branch above has picked them.
		ll_hoem_head_v.setLayoutParams(rl);
		vp_home_head.setLayoutParams(ll);

		// The avatar falls back to default_avatar while loading or on failure.
		ImageLoader.getInstance().displayImage(URLs.getImgUrl(tUserInfo.avatar), ivw_friend_avatar,AppContext.getImageOptions(R.drawable.default_avatar, 0));
		final Drawable sexman = getResources().getDrawable(R.drawable.ic_sex_male);
		sexman.setBounds(0, 0, sexman.getMinimumWidth(), sexman.getMinimumHeight());
		final Drawable sexwomen = getResources().getDrawable(R.drawable.ic_sex_female);
		sexwomen.setBounds(0, 0, sexwomen.getMinimumWidth(), sexwomen.getMinimumHeight());
		// An empty sex leaves the icon as it was; "man" shows the male icon and any other value
		// the female one.
		if (!StringUtils.isEmpty(tUserInfo.sex)) {
			iv_sex.setImageDrawable(tUserInfo.sex.equals("man") ? sexman : sexwomen);
		}
		tvw_home_address.setText(tUserInfo.address);
		try {
			// Age is the absolute number of years since the birthday; if parsing fails the age
			// shows "0 岁" and the signature is not updated, since it sits after the age in the
			// same try.
			tvw_home_age.setText(Math.abs(DateUtil.ageInYears(DateUtil.parseDay(tUserInfo.birthday)))+ " 岁");
			tvw_home_singer.setText(tUserInfo.signname + "");
		} catch (Exception e) {
			tvw_home_age.setText("0 岁");
			Logger.e(e + "");
		}

		// The background loads in ARGB_8888 with ic_img_profile_bg as placeholder; once the bitmap
		// is in place, pullEvent is called on the list.
		ImageLoaderUtil.getInstance().displayImage(URLs.getImgUrl(tUserInfo.bgpath),iv_head_zoom, AppContext.getImageOptions(R.drawable.ic_img_profile_bg, 0,Config.ARGB_8888),
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String arg0, View arg1) {

							}

							@Override
							public void onLoadingFailed(String arg0, View arg1,FailReason arg2) {

							}

							@Override
							public void onLoadingComplete(String arg0, View arg1,
									Bitmap arg2) {
								home_list_lv.pullEvent();
							}

							@Override
							public void onLoadingCancelled(String arg0, View arg1) {

							}
						});
	}

	/**
	 * The avatar opens profile editing on the own page and a full-size picture otherwise; tab
	 * buttons switch tabs; the follow and chat buttons act on tUserInfo.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivw_friend_avatar: // 头像
			try {
				if (mUserInfo.userids.equals(tUserInfo.userids)) {
					UIhelper.showUserInfoEdit(context);
				} else {
					UIhelper.showZoomPicutre(context,
							URLs.getImgUrl(tUserInfo.avatar),
							tUserInfo.nickname);
				}
			} catch (Exception e) {
				Logger.e(e);
			}
			
			break;
		case R.id.llt_home_show:// 秀秀
			switchTab(1);
			break;

		case R.id.llt_home_forward:// 转发
			switchTab(2);
			break;

		case R.id.llt_home_attention: // 关注
			switchTab(3);
			break;

		case R.id.llt_home_fans: // 粉丝
			switchTab(4);
			break;

		case R.id.llt_home_praise:// 喜欢
			switchTab(5);
			break;
		// Already followed (status 1 or 2) only shows a toast. Otherwise the follow is sent and
		// the header updated at once: status 1, fans count plus one, the own user added to the top
		// of a loaded fans list, and update_my_home_addention posted, which onEventMainThread acts
		// on only when showing the own page.
		case R.id.tvw_friend_achtung:
			if (tUserInfo.attentionstatus == 1 || tUserInfo.attentionstatus == 2) {
				ToastUtils.showLongToast("已关注");
			} else {
				Addention(1);
				tUserInfo.attentionstatus = 1;
				tUserInfo.fansnum++;
				tUserInfo.oids = tUserInfo.userids;
				if (fansState) {
					homeFansAdapter.add(0, mUserInfo);
					ListEmpty(3, homeFansAdapter.getCount());
				}
				EventBus.getDefault().post(new PostedEvent().putEvent("update_my_home_addention").add("userInfo",tUserInfo));
				RefreshView();
			}

			break;
		case R.id.iv_attention:
			try {
				// 聊天
				if (DBHelper.getInstance().getContactsByids(tUserInfo.userids).size() > 0) {
					// The chat needs a Contacts row: the first match by username is used, a null
					// one is rebuilt from tUserInfo, and any exception, such as an empty result
					// list, is logged and opens nothing.
					try {
						Contacts contacts = null;
						contacts = DBHelper.getInstance().getContactsByUserName(tUserInfo.username).get(0);
						if (contacts == null) {
							contacts = new Contacts();
							contacts.oids = tUserInfo.userids;
							contacts.avatar = tUserInfo.avatar;
							contacts.nickname = tUserInfo.nickname;
							contacts.sex = tUserInfo.sex;
							contacts.username = tUserInfo.username;
						}
						// The chat opens only after the profile has arrived in handler case 39.
						if (isLoaderData) {
							UIhelper.showChat(context, contacts, 0);
						}
					} catch (Exception e) {
						Logger.e(e);
					}
				} else// 添加好友
				{
					// Not a contact: opens the friend request screen for the shown user.
					UIhelper.showFriendApply(context, tUserInfo.userids);
				}
			} catch (Exception e) {
				Logger.e(e);
			}
			break;
		}
	}

	/**
	 * 
	 * <p>
	 * Description: 头部喜欢按钮
	 * 
	 * @return void
	 */
	public void homePraise() {
		// Sends the like toggle, then flips the state locally without waiting: a like raises
		// likenum and, if the likes tab holds data, puts the own user at its top; an unlike lowers
		// it and removes the own user. For example, likestatus 0 with likenum 5 becomes 1 with 6.
		BaseBus.getInstance().setHomeLike(context,handler,tUserInfo.userids);
		if (1 == tUserInfo.likestatus) {
			tUserInfo.likestatus = 0;
			tUserInfo.likenum--;
			homePraiseAdapter.remove(mUserInfo);
			ToastUtils.showLongToast("已取消");
		} else {
			tUserInfo.likestatus = 1;
			tUserInfo.likenum++;
			if (praiseState) {
				homePraiseAdapter.add(0, mUserInfo);
			}
			ToastUtils.showLongToast("已喜欢");
		}
		// The empty panel is recomputed only when the likes tab is on screen, since the panel is
		// shared by all tabs.
		if (currentTab == 5) {
			ListEmpty(5, homePraiseAdapter.getCount());
		}
		RefreshView();
	}

	/**
	 * Shows or hides the shared empty panel for one tab: any count above zero hides it, zero shows
	 * that tab's image and text; types 1 and 2 share the video text, and a type outside 1 to 5
	 * changes nothing.
	 */
	public void ListEmpty(int type, int count) {
		switch (type) {
		case 1: // 原创
			if (count > 0) {
				ll_empty.setVisibility(View.GONE);
			} else {
				ll_empty.setVisibility(View.VISIBLE);
				iv_empty.setImageResource(R.drawable.null_video_empty);
				tvw_empty.setText(getResources().getString(R.string.null_video));
			}
			break;
		case 2: // 转发
			if (count > 0) {
				ll_empty.setVisibility(View.GONE);
			} else {
				ll_empty.setVisibility(View.VISIBLE);
				iv_empty.setImageResource(R.drawable.null_video_empty);
				tvw_empty.setText(getResources().getString(R.string.null_video));
			}
			break;
		case 3: // 关注
			if (count > 0) {
				ll_empty.setVisibility(View.GONE);
			} else {
				ll_empty.setVisibility(View.VISIBLE);
				iv_empty.setImageResource(R.drawable.null_people_empty);
				tvw_empty.setText(getResources().getString(R.string.null_attention));
			}
			break;
		case 4: // 粉丝
			if (count > 0) {
				ll_empty.setVisibility(View.GONE);
			} else {
				ll_empty.setVisibility(View.VISIBLE);
				iv_empty.setImageResource(R.drawable.null_people_empty);
				tvw_empty.setText(getResources().getString(R.string.null_fans));
			}
			break;
		case 5: // 赞
			if (count > 0) {
				ll_empty.setVisibility(View.GONE);
			} else {
				ll_empty.setVisibility(View.VISIBLE);
				iv_empty.setImageResource(R.drawable.null_praise_empty);
				tvw_empty.setText(getResources().getString(R.string.null_praise));
			}
			break;
		}
	}

	/**
	 * Tabs 1 to 5 are original, forwarded, following, fans and likes, matching currentTab. Only the
	 * first visit to a tab requests page 1. Later visits reuse the adapter's data and only
	 * recompute the empty view.
	 */
	public void switchTab(int i) {
		// Playback stops and the empty panel is hidden first; each case then styles the tab row,
		// sets currentTab, clears both loading indicators and swaps the adapter.
		stopViewPlay();
		ll_empty.setVisibility(View.GONE);
		EndCount = size;
		switch (i) {
		// The selected tab gets a white background and green_30 caption and count; the others are
		// transparent with white text.
		case 1: // 原创
			v_tab_show_line.setVisibility(View.VISIBLE);
			v_tab_forward_line.setVisibility(View.INVISIBLE);
			v_tab_attention_line.setVisibility(View.INVISIBLE);
			v_tab_fans_line.setVisibility(View.INVISIBLE);
			v_tab_praise_line.setVisibility(View.INVISIBLE);

			llt_home_show.setBackgroundColor(Color.WHITE);
			llt_home_forward.setBackgroundColor(Color.TRANSPARENT);
			llt_home_attention.setBackgroundColor(Color.TRANSPARENT);
			llt_home_fans.setBackgroundColor(Color.TRANSPARENT);
			llt_home_praise.setBackgroundColor(Color.TRANSPARENT);

			tvw_tab_show_txt.setTextColor(getResources().getColor(R.color.green_30));
			tvw_tab_forward_txt.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_attention_txt.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_fans_txt.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_praise_txt.setTextColor(getResources().getColor(R.color.white));

			tvw_tab_show.setTextColor(getResources().getColor(R.color.green_30));
			tvw_tab_forward.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_attention.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_fans.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_praise.setTextColor(getResources().getColor(R.color.white));

			// currentTab selects which list the refresh, load-more and idle-scroll handlers act on,
			// so it must be set before the adapter swap.
			currentTab = 1;
			// Hiding the bar here means a pull started before the switch does not trigger a reload
			// when it ends.
			mProgressBar.setVisibility(View.GONE);
			FootviewSetVisible(true);
			home_list_lv.setAdapter(homeShowAdapter);
			// A tab that already holds data only needs the empty panel recomputed; on a first
			// visit the handler decides when the page arrives.
			if (showState) {
				ListEmpty(i, homeShowAdapter.getCount());
			}
			if (!showState) {
				initShow();
				showState = true;
			}
			break;

		case 2: // 转发
			v_tab_show_line.setVisibility(View.INVISIBLE);
			v_tab_forward_line.setVisibility(View.VISIBLE);

			v_tab_attention_line.setVisibility(View.INVISIBLE);
			v_tab_fans_line.setVisibility(View.INVISIBLE);
			v_tab_praise_line.setVisibility(View.INVISIBLE);

			llt_home_show.setBackgroundColor(Color.TRANSPARENT);
			llt_home_forward.setBackgroundColor(Color.WHITE);
			llt_home_attention.setBackgroundColor(Color.TRANSPARENT);
			llt_home_fans.setBackgroundColor(Color.TRANSPARENT);
			llt_home_praise.setBackgroundColor(Color.TRANSPARENT);

			tvw_tab_show_txt.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_forward_txt.setTextColor(getResources().getColor(R.color.green_30));
			tvw_tab_attention_txt.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_fans_txt.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_praise_txt.setTextColor(getResources().getColor(R.color.white));

			tvw_tab_show.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_forward.setTextColor(getResources().getColor(R.color.green_30));
			tvw_tab_attention.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_fans.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_praise.setTextColor(getResources().getColor(R.color.white));

			currentTab = 2;
			mProgressBar.setVisibility(View.GONE);
			FootviewSetVisible(true);
			home_list_lv.setAdapter(homeForwardAdapter);
			if (forwardState) {
				ListEmpty(i, homeForwardAdapter.getCount());
			}
			if (!forwardState) {
				initForward();
				forwardState = true;
			}
			break;

		case 3: // 关注
			v_tab_show_line.setVisibility(View.INVISIBLE);
			v_tab_forward_line.setVisibility(View.INVISIBLE);
			v_tab_attention_line.setVisibility(View.VISIBLE);
			v_tab_fans_line.setVisibility(View.INVISIBLE);
			v_tab_praise_line.setVisibility(View.INVISIBLE);

			llt_home_show.setBackgroundColor(Color.TRANSPARENT);
			llt_home_forward.setBackgroundColor(Color.TRANSPARENT);
			llt_home_attention.setBackgroundColor(Color.WHITE);
			llt_home_fans.setBackgroundColor(Color.TRANSPARENT);
			llt_home_praise.setBackgroundColor(Color.TRANSPARENT);

			tvw_tab_show.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_forward.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_attention.setTextColor(getResources().getColor(R.color.green_30));
			tvw_tab_fans.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_praise.setTextColor(getResources().getColor(R.color.white));

			tvw_tab_show_txt.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_forward_txt.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_attention_txt.setTextColor(getResources().getColor(R.color.green_30));
			tvw_tab_fans_txt.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_praise_txt.setTextColor(getResources().getColor(R.color.white));
			currentTab = 3;
			mProgressBar.setVisibility(View.GONE);
			FootviewSetVisible(true);
			home_list_lv.setAdapter(homeAttentionAdapter);
			if (attenState) {
				ListEmpty(i, homeAttentionAdapter.getCount());
			}
			if (!attenState) {
				initAddention();
				attenState = true;
			}
			break;
		case 4: // 粉丝
			v_tab_show_line.setVisibility(View.INVISIBLE);
			v_tab_forward_line.setVisibility(View.INVISIBLE);
			v_tab_attention_line.setVisibility(View.INVISIBLE);
			v_tab_fans_line.setVisibility(View.VISIBLE);
			v_tab_praise_line.setVisibility(View.INVISIBLE);

			llt_home_show.setBackgroundColor(Color.TRANSPARENT);
			llt_home_forward.setBackgroundColor(Color.TRANSPARENT);
			llt_home_attention.setBackgroundColor(Color.TRANSPARENT);
			llt_home_fans.setBackgroundColor(Color.WHITE);
			llt_home_praise.setBackgroundColor(Color.TRANSPARENT);

			tvw_tab_show.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_forward.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_attention.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_fans.setTextColor(getResources().getColor(R.color.green_30));
			tvw_tab_praise.setTextColor(getResources().getColor(R.color.white));

			tvw_tab_show_txt.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_forward_txt.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_attention_txt.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_fans_txt.setTextColor(getResources().getColor(R.color.green_30));
			tvw_tab_praise_txt.setTextColor(getResources().getColor(R.color.white));
			currentTab = 4;
			mProgressBar.setVisibility(View.GONE);
			FootviewSetVisible(true);
			home_list_lv.setAdapter(homeFansAdapter);
			if (fansState) {
				ListEmpty(i, homeFansAdapter.getCount());
			}
			if (!fansState) {
				initFans();
				fansState = true;
			}
			break;
		case 5: // 赞
			v_tab_show_line.setVisibility(View.INVISIBLE);
			v_tab_forward_line.setVisibility(View.INVISIBLE);
			v_tab_attention_line.setVisibility(View.INVISIBLE);
			v_tab_fans_line.setVisibility(View.INVISIBLE);
			v_tab_praise_line.setVisibility(View.VISIBLE);

			llt_home_show.setBackgroundColor(Color.TRANSPARENT);
			llt_home_forward.setBackgroundColor(Color.TRANSPARENT);
			llt_home_attention.setBackgroundColor(Color.TRANSPARENT);
			llt_home_fans.setBackgroundColor(Color.TRANSPARENT);
			llt_home_praise.setBackgroundColor(Color.WHITE);

			tvw_tab_show.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_forward.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_attention.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_fans.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_praise.setTextColor(getResources().getColor(R.color.green_30));

			tvw_tab_show_txt.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_forward_txt.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_attention_txt.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_fans_txt.setTextColor(getResources().getColor(R.color.white));
			tvw_tab_praise_txt.setTextColor(getResources().getColor(R.color.green_30));
			currentTab = 5;
			mProgressBar.setVisibility(View.GONE);
			FootviewSetVisible(true);
			home_list_lv.setAdapter(homePraiseAdapter);
			if (praiseState) {
				ListEmpty(i, homePraiseAdapter.getCount());
			}
			if (!praiseState) {
				initPraise();
				praiseState = true;
			}
			break;
		}
	}

	// ----------------------------幻灯片-------------------------------
	private class NavigationPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Marks the selected dot with point_white_1 and all others with point_green_1; initPotin's
		 * starting dots use point_pink and point_white, so the look changes after the first page
		 * change.
		 */
		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < imagePotin.length; i++) {
				imagePotin[position].setBackgroundResource(R.drawable.point_white_1);
				if (position != i) {
					imagePotin[i].setBackgroundResource(R.drawable.point_green_1);
				}
			}
		}
	}

	/**
	 * Creates one 10 by 10 pixel dot per page with 5 px side margins, the first one pink;
	 * imagePotin must already have view_list's length.
	 */
	public void initPotin() {
		for (int i = 0; i < view_list.size(); i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
			layoutParams.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(layoutParams);
			imagePotin[i] = imageView;
			if (i == 0) {
				imagePotin[i].setBackgroundResource(R.drawable.point_pink);
			} else {
				imagePotin[i].setBackgroundResource(R.drawable.point_white);
			}
			llt_home_head_point.addView(imagePotin[i]);
		}
	}

	/**
	 * Serves the fixed header pages; each page's key is its own view, so isViewFromObject compares
	 * by identity.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		// 界面列表
		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		/**
		 * A null list gives zero pages.
		 */
		@Override
		public int getCount() {
			if (views != null) {
				return views.size();
			}
			return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			// The page view is added at index 0 of the pager and returned as its key.
			return views.get(position);
		}
	}

	/**
	 * Receives PostedEvent posts on the main thread through EventBus; every handled event applies
	 * only when the page shows the logged-in user.
	 */
	public void onEventMainThread(PostedEvent postedEvent) {
		if (mUserInfo.userids.equals(tUserInfo.userids)) {
			if (postedEvent.getEvent("update_userinfo")) {
				tUserInfo = (UserInfo) postedEvent.get("userInfo");
				updateView(true);
			} else if (postedEvent.getEvent("update_my_home_forward")) { // 转发界面刷新
				// A new forward reloads that list from page 1 and sets isRefreshForward so the
				// count rises once when the page arrives.
				homeForwardAdapter.data.clear();
				firstforward = true;
				numForward = 1;
				isRefreshForward = true;
				initForward();
			} else if (postedEvent.getEvent("update_my_home_addention")) {
				// Following someone raises the own following count and, if that tab holds data,
				// puts the followed user at its top.
				tUserInfo.attentionnum++;
				tvw_tab_attention.setText(tUserInfo.attentionnum + "");
				if (attenState) { // 关注
					homeAttentionAdapter.add(0,(UserInfo) postedEvent.get("userInfo"));
					ListEmpty(3, homeAttentionAdapter.getCount());
				}
			} else if (postedEvent.getEvent("update_my_home_video")) { // 我的界面刷新
				// A new original video reloads page 1 and raises showvideonum at once.
				homeShowAdapter.data.clear();
				firstShow = true;
				numShow = 1;
				initShow();
				tUserInfo.showvideonum++;
				tvw_tab_show.setText(tUserInfo.showvideonum + "");
			}else if (postedEvent.getEvent("delete_video_refersh")) { // 我的界面刷新
				// The event says which list the deleted video came from; the video is removed from
				// that adapter and its counter lowered before the header redraws.
				boolean isForward = (Boolean) postedEvent.get("isForward");
				VideoInfo videoInfo = (VideoInfo) postedEvent.get("videoInfo");
				if (isForward) {
					homeForwardAdapter.remove(videoInfo);
					tUserInfo.forwardnum--;
					Logger.d("转发删除成功");
				}else{
					homeShowAdapter.remove(videoInfo);
					tUserInfo.showvideonum--;
					Logger.d("原创删除成功");
				}
				RefreshView();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		// Dispatches on msg.what; every message, including error toasts, ends with the footer
		// spinner and pull bar hidden, which allows load-more and pull refresh again.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Messages 9, 0, 34 and 70 carry text in obj, shown as a toast.
			case 9:
				ToastUtils.showLongToast(msg.obj + "");
				break;
			// List results: setData takes that tab's first* flag, the empty panel is recomputed,
			// and EndCount takes the page size so an empty page stops paging.
			case 35:
				homeAttentionAdapter.setData((List<UserInfo>) msg.obj,firstatten);
				ListEmpty(3, homeAttentionAdapter.getCount());
				EndCount = (((List<UserInfo>) msg.obj).size());
				break;
			case 38: // 粉丝
				homeFansAdapter.setData((List<UserInfo>) msg.obj, firstfans);
				ListEmpty(4, homeFansAdapter.getCount());
				EndCount = (((List<UserInfo>) msg.obj).size());
				break;
			// The server copy replaces tUserInfo entirely, then both header redraws run.
			case 39: // 获取用户信息
				cUserInfo = (UserInfo) msg.obj;
				tUserInfo = cUserInfo;
				isLoaderData = true;
				RefreshView();
				updateView(false);
				break;
			case 41: // 喜欢
				homePraiseAdapter.setData((List<UserInfo>) msg.obj,firstpraise);
				ListEmpty(5, homePraiseAdapter.getCount());
				EndCount = (((List<UserInfo>) msg.obj).size());
				break;
			// arg1 picks original or forwarded; the empty panel is touched only when that tab is
			// on screen, but EndCount is set either way.
			case 49:
				if (msg.arg1 == 1) {// 原创
					homeShowAdapter.setData((List<VideoInfo>) msg.obj,firstShow);
					if (currentTab == 1) {
						ListEmpty(1, homeShowAdapter.getCount());
					}
					EndCount = (((List<VideoInfo>) msg.obj).size());
				} else if (msg.arg1 == 2) {// 转发
					homeForwardAdapter.setData((List<VideoInfo>) msg.obj,firstforward);
					if (currentTab == 2) {
						ListEmpty(2, homeForwardAdapter.getCount());
					}
					EndCount = (((List<VideoInfo>) msg.obj).size());
					// Raises forwardnum once for the forward that triggered the reload.
					if (isRefreshForward) {
						tUserInfo.forwardnum++;
						RefreshView();
						isRefreshForward = false;
					}
				}
				break;
			case 0:
			case 34:
			case 70:
				ToastUtils.showLongToast(msg.obj + "");
				break;
			// Friend deleted: the contact and its chat messages are removed locally, a
			// delete_friend event carries the id, and FriendsHomeActivity is closed.
			case 17:// 删除好友
				DBHelper.getInstance().deleteContacts(tUserInfo.userids);
				DBHelper.getInstance().deleteChatMessageByUserAll(
						tUserInfo.username);
				ToastUtils.showLongToast(msg.obj + "");
				EventBus.getDefault().post(
						new PostedEvent().putEvent("delete_friend").add(
								"userids", tUserInfo.userids));
				AppContext.getInstance().finishActivity(
						FriendsHomeActivity.class);
				break;
			}
			// Runs for every message code, known or not.
			FootviewSetVisible(true);
			mProgressBar.setVisibility(View.GONE);
		}
	};

	/**
	 * Stops the current video in both video adapters; the null check covers calls from onPause or
	 * setUserVisibleHint before initView, which creates both adapters together.
	 */
	public void stopViewPlay() {
		if (homeShowAdapter != null) {
			if (homeShowAdapter.isSpVideoView != null) {
				homeShowAdapter.isSpVideoView.stops();
			}
			if (homeForwardAdapter.isSpVideoView != null) {
				homeForwardAdapter.isSpVideoView.stops();
			}
		}
	}

	// ---------------------ViewPage----------------
	private boolean mHasLoadedOnce = false;

	/**
	 * The page loads once, the first time the fragment is both visible and reported visible; being
	 * reported hidden stops playback.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) { // fragment可见时加载数据
		if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			mHasLoadedOnce = true; // 如果为false则加载数据，true则不加载数据
			FriendsHome();
		}
		if (!isVisibleToUser) {
			stopViewPlay();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * initView must come first since it creates the views; updateView then draws from the
	 * passed-in user, and getUserHome fetches the fresh profile that redraws the header again.
	 */
	public void FriendsHome() {
		initView();
		updateView(true);
		getUserHome();
	}

	/**
	 * Stops playback before the view hierarchy is torn down.
	 */
	@Override
	public void onDestroyView() {
		stopViewPlay();
		super.onDestroyView();
	}

	/**
	 * <p>
	 * Description: 设置视显
	 * 
	 * @return void
	 */
	public void FootviewSetVisible(boolean isVISIBLE) {
		// The flag reads inverted: true hides the spinner (GONE plus a 500 px negative top
		// padding), false shows it with no padding.
		if (isVISIBLE) {
			footview_loading.setVisibility(View.GONE);
			footview_loading.setPadding(0, -500, 0, 0);
		} else {
			footview_loading.setVisibility(View.VISIBLE);
			footview_loading.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Builds the delete confirmation and the contact menu with report and delete; confirming sends
	 * a FRIEND_DELETE reply request for the shown user, and handler case 17 is where a delete
	 * result clears local data.
	 */
	public void initShowMenuFriend() {
		deleteFrienddialog = new AlertDialogIOS(context).builder()
				.setTitle("删除后将解除双方好友关系").setMsg("是否确定删除?")
				.setPositiveButton("是", new OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseBus.getInstance().replyRequest(context, handler,
								tUserInfo.userids, Constant.FRIEND_DELETE, 0);
					}
				}).setNegativeButton("否", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).setLayout();
		sheetDialog = new ActionSheetDialog(context).builder()
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem("举报该用户", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// 举报
								UIhelper.showReport(context,
										tUserInfo.userids, "3", "1");
							}
						})
				.addSheetItem("删除好友", SheetItemColor.Red,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// 删除好友
								deleteFrienddialog.show();
							}
						}).create();
	}

	/**
	 * Menu for a user who is not a saved contact: report only.
	 */
	public void initShowMenuNoFriend() {
		sheetDialog = new ActionSheetDialog(context).builder()
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem("举报该用户", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// 举报
								UIhelper.showReport(context,
										tUserInfo.userids, "3", "1");
							}
						}).create();
	}

	/**
	 * Estimates how far the list has scrolled: the hidden part of the first visible row, plus the
	 * rows above it at that row's height, plus headerHeight once the header row has scrolled out.
	 * For example, first visible 3, row height 100, top -20 and header 600 give 20 + 300 + 600 =
	 * 920.
	 */
	public float getScrollY(AbsListView view) {
		View c = view.getChildAt(0);
		// No children yet means nothing has scrolled.
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();
		float headerHeight = 0;
		if (firstVisiblePosition >= 1) {
			headerHeight = this.headerHeight;
		}
		return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}
}
