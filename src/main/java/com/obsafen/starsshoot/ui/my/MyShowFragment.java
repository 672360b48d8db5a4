/*
 * Hosts a paged screen: a row of three text labels sits above a ViewPager that holds two child
 * fragments. The view is inflated once and reused. Wiring happens in initView, which runs one
 * time, the first time the fragment is both visible and marked visible to the user. Label taps and
 * page swipes both go through selectTab, which keeps the highlight and the pager position in step.
 */
package com.obsafen.starsshoot.ui.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.ui.contact.HomeFragment;

public class MyShowFragment extends BaseFragment implements
		 View.OnClickListener {

	private View rootView;
	private ActionBarWidget actionbar;
	private ViewPager vp_my_show;
	private TextView tvw_my_show_my, tvw_my_show_mall, tvw_my_show_more;
	private Fragment[] fragments;
	private MyMoreFragment moreFragment;
	public HomeFragment homeFragment;
	/**
	 * Natural height of the title bar, measured in initView. It is 0 until initView has run, and
	 * being static it can be read without a reference to this fragment.
	 */
	public static int tabBarHeight;
	private LinearLayout llyt_contacts_title;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates only on the first call, so later calls return the same view with its wiring
		// intact.
		if (rootView == null) {
			rootView = createView(inflater, container, R.layout.fragment_my_show);
		}
		// A reused view may still be attached to its previous container. Detaching it first
		// prevents the child-already-has-a-parent error when the host adds it again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void initView() {
		actionbar = (ActionBarWidget) rootView.findViewById(R.id.actionbar);
		actionbar.setTitle(R.string.myshow);
		actionbar.setRightImageButton(R.drawable.ic_search,
				new ActionBarWidget.OnRightImageButtonClickListener() {
					@Override
					public void onClick(View button) {
						UIhelper.showSearch(context, 1);
					}
				});

		rootView.findViewById(R.id.iv_title_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UIhelper.showSearch(context, 1);

					}
				});
		actionbar.setLeftButtonTextColor(getResources().getColor(
				R.color.tvw_main_left_category));
		llyt_contacts_title=(LinearLayout) rootView.findViewById(R.id.llyt_contacts_title);
		// 测量ContactTitle的高度
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED specs let the bar take its full content size, so the measurement does not
		// depend on a parent that may not be laid out yet.
		llyt_contacts_title.measure(widthSpec, heightSpec);
		tabBarHeight = llyt_contacts_title.getMeasuredHeight();
		vp_my_show = (ViewPager) rootView.findViewById(R.id.vp_my_show);
		homeFragment = new HomeFragment();
		moreFragment = new MyMoreFragment();
		// Array order is page order: index 0 is the home page and index 1 is the more page.
		fragments = new Fragment[] { homeFragment, moreFragment };
		TabPageIndicatorAdapter tabPageIndicatorAdapter = new TabPageIndicatorAdapter(
				getChildFragmentManager());
		vp_my_show.setAdapter(tabPageIndicatorAdapter);
		//设置缓存数
		vp_my_show.setOffscreenPageLimit(2);
		// Swipes call back into selectTab so the highlight follows the page; selectTab then asks
		// for the page that is already current.
		vp_my_show.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				selectTab(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		tvw_my_show_my = (TextView) rootView.findViewById(R.id.tvw_my_show_my);
		tvw_my_show_mall = (TextView) rootView
				.findViewById(R.id.tvw_my_show_mall);
		tvw_my_show_more = (TextView) rootView
				.findViewById(R.id.tvw_my_show_more);
		tvw_my_show_my.setOnClickListener(this);
		tvw_my_show_mall.setOnClickListener(this);
		tvw_my_show_more.setOnClickListener(this);
		selectTab(0);
	}

	 /**
	  * Highlights exactly one label when i is 0, 1 or 2, then moves the pager to i. Any other i
	  * leaves the labels unchanged but still calls setCurrentItem.
	  */
	 public void selectTab(int i) {
		switch (i) {
		case 0:
			tvw_my_show_my.setSelected(true);
			tvw_my_show_mall.setSelected(false);
			tvw_my_show_more.setSelected(false);
			break;
		case 1:
			tvw_my_show_my.setSelected(false);
			tvw_my_show_mall.setSelected(true);
			tvw_my_show_more.setSelected(false);
			break;
		case 2:
			tvw_my_show_my.setSelected(false);
			tvw_my_show_mall.setSelected(false);
			tvw_my_show_more.setSelected(true);
			break;
		default:
			break;
		}
		vp_my_show.setCurrentItem(i);
	}

	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvw_my_show_my:
			selectTab(0);
			break;
		case R.id.tvw_my_show_mall:
			selectTab(1);
			break;
		case R.id.tvw_my_show_more:
			selectTab(2);
			break;
		default:
			break;
		}
	}
	
    /**
     * Stops initView from rebuilding listeners and child fragments when the visible hint toggles
     * more than once.
     */
    private boolean mHasLoadedOnce = false;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible is false until the fragment is added and its view attached. A hint that
		// arrives earlier is ignored without setting the flag, so a later true hint can still
		// load.
		if ( this.isVisible()) {
			if (isVisibleToUser && !mHasLoadedOnce) {
				
				initView();
				mHasLoadedOnce = true;
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

}
