/*
 * Hosts the square screen: three tab labels over a ViewPager whose pages are a SquareHotFragment,
 * a TopHumanFragment and a DynamicMainFragment, at positions 0, 1 and 2. The view is inflated once
 * and reused. initView wires the pager, tabs, search and notice buttons, and setUserVisibleHint
 * runs it lazily, at most once. Tab clicks and page swipes both go through selectTab, which
 * highlights one label and moves the pager, so label state and page stay in step.
 */
package com.obsafen.starsshoot.ui.square;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.ui.my.TopHumanFragment;

/**
 * 广场
 *
 */
public class SquareFragment extends BaseFragment implements
		View.OnClickListener {
	
	/**
	 * Tab labels for positions 0, 1 and 2; for those positions selectTab marks exactly one as
	 * selected.
	 */
	private TextView tvw_square_hot,tvw_square_public,tvw_square_friend;
	private ViewPager mVpSquare;
	private SquareHotFragment squareHotFragment;//热门
	private TopHumanFragment topHumanFragment;//公示
	private DynamicMainFragment dynamicMainFragment;//朋友
	/**
	 * The order here fixes the tab positions used by selectTab, onClick and the pager adapter.
	 */
	private Fragment[] fragments;
	
	private View rootView;
	/**
	 * Guards setUserVisibleHint so initView, which creates new child fragments and listeners, runs
	 * at most once per fragment instance.
	 */
	private boolean  mHasLoadedOnce = false;  
	
	/**
	 * 信息通知ivw
	 */
	private ImageView iv_home_notice;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so the layout is built only once and
		// the views found in initView stay valid.
		if (rootView == null) {
			rootView = createView(inflater, container, R.layout.fragment_square);
		}
		// A reused view may still sit in its previous container, and a view can have only one
		// parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	/**
	 * Calls setUserVisibleHint(true) itself before the super call, so initialisation is attempted
	 * here as well as whenever a host sets the hint; initView still runs only if isVisible() holds
	 * at that moment.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// 创建完view后开始初始化界面
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * 初始化UI和AdapterView
	 **/
	@SuppressLint("ResourceAsColor") 
	public void initView() {
		//更改标题高度
		final View titleHeight = rootView.findViewById(R.id.title_height);
		// The listener is never removed, so the title height is reset from MainActivity.statusBarHeight on
		// every layout pass. The cast fails if the host is another activity, and the catch absorbs
		// that.
		titleHeight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				try {
					// 高度已是 statusBarHeight 时不再设：每次设置都引起新的布局，会无限重排
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
							&& titleHeight.getLayoutParams().height != ((MainActivity) getActivity()).statusBarHeight) {

						// Built as LinearLayout params, full width and exactly statusBarHeight
						// tall; below KitKat the title bar keeps its layout height.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,((MainActivity)getActivity()).statusBarHeight);
						titleHeight.setLayoutParams(params);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		//搜索
		rootView.findViewById(R.id.iv_title_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIhelper.showSearch(context, 0);
			}
		});
		//创建tab对应的页面
		squareHotFragment = new SquareHotFragment();
		topHumanFragment = new TopHumanFragment();
		dynamicMainFragment = new DynamicMainFragment();
		//绑定pager
		fragments = new Fragment[] {squareHotFragment,topHumanFragment,dynamicMainFragment};
		mVpSquare = (ViewPager)rootView.findViewById(R.id.vp_square);
		iv_home_notice = (ImageView)rootView.findViewById(R.id.iv_home_notice);
		
		//设置adapter
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(
				getChildFragmentManager());
		mVpSquare.setAdapter(adapter);
		// With three pages, a limit of 3 covers every other page, so all three fragments stay
		// alive and switching tabs never rebuilds a page.
		mVpSquare.setOffscreenPageLimit(3);
		// Swipes route through selectTab to update the labels; its setCurrentItem back to the page
		// already shown is ignored by ViewPager, so no loop arises.
		mVpSquare.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				selectTab(position);
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			public void onPageScrollStateChanged(int state) {
			}
		});

		// The labels must be looked up before the closing selectTab(0), which dereferences them
		// and mVpSquare.
		tvw_square_hot = (TextView)rootView.findViewById(R.id.tvw_square_hot);
		tvw_square_public = (TextView)rootView.findViewById(R.id.tvw_square_public);
		tvw_square_friend = (TextView)rootView.findViewById(R.id.tvw_square_friend);
		tvw_square_hot.setOnClickListener(this);
		tvw_square_public.setOnClickListener(this);
		tvw_square_friend.setOnClickListener(this);
		iv_home_notice.setOnClickListener(this);
		// 设置默认选中tab
		selectTab(0);
	}
	
	/**
	 * 设置选中tab
	 */
	public void selectTab(int position) {
		// Requires initView to have run. An out-of-range position leaves the labels as they were,
		// while ViewPager clamps the page, e.g. 5 shows page 2.
		switch (position) {
		case 0://热门
			tvw_square_hot.setSelected(true);
			tvw_square_public.setSelected(false);
			tvw_square_friend.setSelected(false);
			break;
		case 1://公示
			tvw_square_hot.setSelected(false);
			tvw_square_public.setSelected(true);
			tvw_square_friend.setSelected(false);
			break;
		case 2://朋友
			tvw_square_hot.setSelected(false);
			tvw_square_public.setSelected(false);
			tvw_square_friend.setSelected(true);
			break;
		default:
			break;
		}
		mVpSquare.setCurrentItem(position);
	}
	
	@Override
	public void onClick(View v) {	
		// Each tab label maps to its pager position; the notice icon opens the notification center
		// instead of changing tabs.
		switch (v.getId()) {
		case R.id.tvw_square_hot://热门
			selectTab(0);
			break;
		case R.id.tvw_square_public://公示
			selectTab(1);
			break;
		case R.id.tvw_square_friend://朋友
			selectTab(2);
			break;
		case R.id.iv_home_notice:
			UIhelper.showNotificationCenter(context);
			break;
		}
	}

	/**
	 * Serves the prebuilt fragments from the array rather than creating new ones, so getItem(i)
	 * for i in 0..2 returns the same instance every time.
	 */
	private class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		public Fragment getItem(int i) {
			return fragments[i];
		}

		public int getCount() {
			return fragments.length;
		}
	}
	
	/**
	 * Initialises on the first call where the hint is true and the fragment is visible; later
	 * calls only forward the hint.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (this.isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			initView();
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
}
