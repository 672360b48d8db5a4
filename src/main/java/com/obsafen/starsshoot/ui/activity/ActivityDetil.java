/*
 * Shows one activity's detail screen as swipeable tabs, with a sign-up button in the action bar.
 * The activity arrives in the Intent as a serialized ActivityInfo. Its ids is sent to BaseBus to
 * fetch the tab titles, which come back to mhandler as message 289. The six page fragments are
 * built up front in initView. The pager adapter takes its titles from tabs but its pages from
 * fragments, so the two are matched by index.
 */
package com.obsafen.starsshoot.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.NavItem;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.ui.square.MatchFragment;
import com.obsafen.starsshoot.ui.square.MatchFragmentChu;
import com.obsafen.starsshoot.ui.square.MatchFragmentJue;
import com.obsafen.starsshoot.ui.square.TakeTicketFragment;
import com.obsafen.starsshoot.ui.square.TopicFragment;
import com.obsafen.starsshoot.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class ActivityDetil extends BaseActivity {
	private PagerSlidingTabStrip pagerSlidingTab;
	private ViewPager viewPager;
	private FragmentStatePagerAdapter adapter;
	private TopicFragment topicfragment;
	private MatchFragment matchFragment;
	private MatchFragmentChu matchchuFragment;
	private MatchFragmentChu matchfuFragment;
	private MatchFragmentJue matchjueFragment;
	private TakeTicketFragment ticketFragment;
	private Fragment[] fragments;
	private ActivityInfo actInfo;
	/**
	 * Starts empty, so the first adapter reports no pages until the titles arrive.
	 */
	private ArrayList<NavItem> tabs = new ArrayList<>();
	Handler mhandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// tab titles loaded
			case 289:
				// Replaces the title list and installs a new adapter, because the page count comes
				// from tabs.size(). The tab strip is bound only here, once titles exist.
				tabs = (ArrayList<NavItem>) msg.obj;
				viewPager.setAdapter(new TabPageIndicatorAdapter(
						getSupportFragmentManager()));
				pagerSlidingTab.setViewPager(viewPager);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detil);
		initIntent();
		initdata();
		initView();
	}

	private void initIntent() {
		// initdata and initView both read fields of actInfo, so it has to be set before either
		// runs.
		actInfo = (ActivityInfo) getIntent().getSerializableExtra("ActInfo");
	}

	private void initdata() {
		BaseBus.getInstance().getCompereMatchInfo(context, mhandler, actInfo.ids);
	}

	private void initView() {
		actionBar(actInfo.title, false)
				.setLeftButtonTextColor(
						getResources().getColor(R.color.title_text_color_new))
				.setRightButtonTextColor(
						getResources().getColor(R.color.title_text_color_new))
				.setRightButton("报名",
						new ActionBarWidget.OnRightButtonClickListener() {
							@Override
							public void onClick(View button) {
								UIhelper.showJoinActivity(context, actInfo);
							}
						});
		pagerSlidingTab = (PagerSlidingTabStrip) findViewById(R.id.pagerSlidingTab);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		topicfragment = new TopicFragment(actInfo);
		matchFragment = new MatchFragment(actInfo);
		// The same fragment class is created twice for the third and fourth pages, with 0 and 1 as
		// its first argument.
		matchchuFragment = new MatchFragmentChu(0, actInfo);
		matchfuFragment = new MatchFragmentChu(1, actInfo);
		matchjueFragment = new MatchFragmentJue(actInfo);
		ticketFragment = new TakeTicketFragment(actInfo);
		fragments = new Fragment[] { topicfragment, matchFragment,
				matchchuFragment, matchfuFragment, matchjueFragment,
				ticketFragment, };

		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// A limit of 6 keeps all the other pages alive while any one of the six is shown.
		viewPager.setOffscreenPageLimit(6);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		selectTab(0);
	}

	/**
	 * Every position takes the default branch, which only moves the pager. It is also called once
	 * at start to show page 0.
	 */
	protected void selectTab(int position) {
		switch (position) {
		default:
			viewPager.setCurrentItem(position);
			break;
		}
	}

	private class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Looks up the prebuilt fragment by index, so tabs must hold at most six entries for each
		 * position to map to an element of the array.
		 */
		@Override
		public Fragment getItem(int position) {

			return fragments[position];
		}

		@Override
		public int getCount() {
			// The page count follows the fetched titles, not the length of the fragment array.
			return tabs.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabs.get(position).title;
		}
	}

}
