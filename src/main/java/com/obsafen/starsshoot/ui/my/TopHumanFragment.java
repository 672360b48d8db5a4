/*
 * Ranking fragment with an auto-scrolling image pager above a pull-to-refresh list that pages
 * through results and switches between two tabs. Views are bound and the first loads start lazily
 * in setUserVisibleHint, the first time the fragment is both visible and shown to the user.
 * Requests go through BaseBus with the shared handler. Each reply fills the list adapter or the
 * pager adapter, then updates the empty view and stops the pull animation. The fields num, tag and
 * isFirstData hold the page, tab code and first-page flag that each list load reads.
 */
package com.obsafen.starsshoot.ui.my;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.HotAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.MyViewPager;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.obsafen.starsshoot.widget.PullListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现frafment
 * 
 */
public class TopHumanFragment extends BaseFragment implements View.OnClickListener {

	private MyViewPager viewPager;
	private PullListView lv_hotsquare;
	private View rootView;
	private EmptyLayout top_human_empty;
	private TextView tv_hotsquare, tv_square, square_view01, square_view02;

	/**
	 * Page number, starting at 1. size is the page size sent with every request.
	 */
	private int num = 1;
	private int size = 15;
	/**
	 * tag is the list code that loadSquareHot sends: 2 for the first tab and 1 for the second.
	 * mtag is the code for the pager request.
	 */
	private int tag = 2, mtag = 0;
	private MyViewPagerAdapter myPagerAdapter;
	private HotAdapter hotAdapter;
	
	private boolean mHasLoadedOnce = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = createView(inflater, container, R.layout.fragment_top_human);
		}
		// A reused root can still be attached to its previous container. Android throws when a
		// view that already has a parent is added again, so the root is detached first.
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}
		return rootView;
	}

	public void initView() {
		viewPager = (MyViewPager) rootView.findViewById(R.id.tophum_viewpager);
		lv_hotsquare = (PullListView) rootView.findViewById(R.id.lv_hotsquare);
		top_human_empty = (EmptyLayout) rootView.findViewById(R.id.top_human_emptylayout);

		tv_square = (TextView) rootView.findViewById(R.id.tv_square);
		tv_hotsquare = (TextView) rootView.findViewById(R.id.tv_hot_square);
		square_view01 = (TextView) rootView.findViewById(R.id.square_view01);
		square_view02 = (TextView) rootView.findViewById(R.id.square_view02);

		tv_square.setOnClickListener(this);
		tv_hotsquare.setOnClickListener(this);

		myPagerAdapter = new MyViewPagerAdapter(context);
		hotAdapter = new HotAdapter(context, new ArrayList<UserInfo>());
		viewPager.setAdapter(myPagerAdapter);
		lv_hotsquare.setAdapter(hotAdapter);

		lv_hotsquare.setMode(PullToRefreshBase.Mode.BOTH);
		viewPager.startScroll();

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// ViewPager reports 1 while the user drags and 0 when idle, so auto-scroll pauses
				// during a drag and resumes afterward.
				if (state == 1) {
					viewPager.stopScroll();
				} else if (state == 0) {
					viewPager.startScroll();
				}
			}
		});

		lv_hotsquare.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down goes back to page 1 with isFirstData true. Pull-up moves to the next
				// page, for example from 1 to 2, with isFirstData false.
				num = 1;
				isFirstData = true;
				loadSquareHot();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				num++;
				isFirstData = false;
				loadSquareHot();
			}});
		
		lv_hotsquare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is shifted down by one before it indexes the adapter data,
				// so row 1 opens the user at data index 0.
				UIhelper.showSpaceHome(context, hotAdapter.data.get(position - 1).userids);
			}});
		switchBtn(0);
	}

	private boolean isFirstData = true;
	/**
	 * isFirstData is read when a reply arrives, not when its request was sent.
	 */
	public Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showLongToast("" + msg.obj);
				break;
			case 261:// 明星榜列表
				hotAdapter.setData((List) msg.obj, isFirstData);
				break;
			case 262:// viewpager
				myPagerAdapter.setData((ArrayList<ActivityInfo>) msg.obj);
				break;
			}
			// These steps run after every message, including the what 0 error toast. So a failed
			// load still ends the refresh and resets the empty view from the list count.
			top_human_empty.CloseEmpty();
			top_human_empty.JudgeEmpty(hotAdapter.getCount());
			if (hotAdapter.getCount() == 0) {
				lv_hotsquare.setVisibility(View.GONE);
			} else {
				lv_hotsquare.setVisibility(View.VISIBLE);
			}
			lv_hotsquare.onRefreshComplete();
		}
	};

	/**
	 * Index 0 or 1 highlights that tab's underline and text, sets its empty text and shows
	 * loading. It then resets to page 1 and reloads the list with the current tag.
	 */
	private void switchBtn(int i) {
		switch (i) {
		case 0:
			square_view01.setBackgroundColor(getResources().getColor(R.color.title_text_color_new));
			square_view02.setBackgroundColor(Color.parseColor("#dcdcdc"));
			tv_square.setTextColor(getResources().getColor(R.color.title_text_color_new));
			tv_hotsquare.setTextColor(Color.BLACK);
			top_human_empty.showLoading();
			top_human_empty.setEmptyImg(R.drawable.nostarreport);
			top_human_empty.setEmptyTxt("一小时内无星星赠送记录");
			top_human_empty.setVisibility(View.VISIBLE);
			break;
		case 1:
			square_view02.setBackgroundColor(getResources().getColor(R.color.title_text_color_new));
			square_view01.setBackgroundColor(Color.parseColor("#dcdcdc"));
			tv_hotsquare.setTextColor(getResources().getColor(R.color.title_text_color_new));
			tv_square.setTextColor(Color.BLACK);
			top_human_empty.showLoading();
			top_human_empty.setEmptyImg(R.drawable.nostarreport);
			top_human_empty.setEmptyTxt("今日无星星赠送记录");
			top_human_empty.setVisibility(View.VISIBLE);
			break;
		}
		num = 1;
		isFirstData = true;
		loadSquareHot();
	}

	public void loadTopHumans() {
		BaseBus.getInstance().getTopHumanPager(context, handler, num, size, mtag);
	}

	public void loadSquareHot() {
		BaseBus.getInstance().getSquareHot(context, handler, num, size, tag);
	}

	/**
	 * 加入懒加载
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() guards against a hint that arrives before the view exists. mHasLoadedOnce
		// limits initView and the first loads to a single run.
		if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			initView();
			loadTopHumans();
			loadSquareHot();
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_square:
			// tag must be set before switchBtn, which ends by calling loadSquareHot with it.
			tag = 2;
			switchBtn(0);
			break;
		case R.id.tv_hot_square:
			tag = 1;
			switchBtn(1);
			break;
		default:
			break;
		}
	}

	class MyViewPagerAdapter extends PagerAdapter {

		private ArrayList<ActivityInfo> mLists = new ArrayList<ActivityInfo>();
		private LayoutInflater inflater;

		public MyViewPagerAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public void setData(ArrayList<ActivityInfo> scenes) {
			// The list is always cleared, but the pager is notified only when a non-null list
			// arrives.
			mLists.clear();
			if (scenes != null) {
				mLists.addAll(scenes);
				myPagerAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return mLists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The nav size is captured here and chooses the click target later. With 3 entries, a
			// fixed title leads to showActivity and any other title to showActivityDetile. Any
			// other size always leads to showActivity.
			final int msize = mLists.get(position).nav.size();
			View view = inflater.inflate(R.layout.item_hotpager, null);
			ImageView iv_pager = (ImageView) view.findViewById(R.id.hot_pager);
			iv_pager.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(URLs.getImgUrl(mLists.get(position).logopath), iv_pager,
					AppContext.getImageOptions(R.drawable.default_avatar, 0));
			iv_pager.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (msize == 3) {
						if (mLists.get(position).title.equals("百家视野社团评优")) {
							UIhelper.showActivity(context, mLists.get(position));
						} else {
							UIhelper.showActivityDetile(context, mLists.get(position));
						}
					} else {
						UIhelper.showActivity(context, mLists.get(position));
					}
				}
			});
			// The inflated page is itself the key returned to the pager. isViewFromObject matches
			// it by identity and destroyItem removes it.
			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object != null && object instanceof View) {
				container.removeView((View) object);
			}
		}
	}
}
