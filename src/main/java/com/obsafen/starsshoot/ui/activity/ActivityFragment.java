/*
 * Hosts the activity section: an action bar with search, three tab labels, a ViewPager of three
 * child fragments, and a badge view. Setup waits for the first time setUserVisibleHint sees the
 * fragment visible, and onActivityCreated triggers that check. initView builds the pager, and
 * selectTab keeps the highlighted tab and the current page in step whichever one the user changes.
 * Posted events with certain keys, and the setup itself, recompute the badge from four saved
 * boolean flags.
 */
package com.obsafen.starsshoot.ui.activity;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.preference.SharePreferenceHelp;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseFragment;

/**
 * 活动Fragment
 */
public class ActivityFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept across onCreateView calls and detached from its old parent before reuse, since a View
     * may have only one parent.
     */
    private View rootView;
    private ViewPager vp_activity;
    private TextView tvw_activity_my, tvw_activity_discovery, tvw_activity_more, tvw_badge_personal;
    private MyActivityFragment myActivityFragment;
    private ActivityAllFragment activityAllFragment;
    private ActivityDiscoveryFragment activityDiscoveryFragment;
    private ActivityMoreFragment activityMoreFragment;
    private ActionBarWidget actionbar;

    /**
     * Page order for the pager: index 0, 1 and 2 here are the pages that selectTab(0), (1) and (2)
     * show.
     */
    private Fragment[] fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createView(inflater, container, R.layout.fragment_activity);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sends the first setup through the same once-only gate that later visibility changes use.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate; the flag is handed to BaseFragment, whose handling is
        // defined there.
        setUserEvent(true);
        super.onCreate(savedInstanceState);
    }

    public void initView() {
    	final View titleHeight = rootView.findViewById(R.id.title_height);
    	// This listener is never removed, so it runs on every layout pass. On KitKat and later it
    	// sets the title spacer to MainActivity's statusBarHeight, which requires the host to be
    	// MainActivity.
    	titleHeight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// Only when the height is not statusBarHeight yet: setting the params lays out again, which would
				// call this listener again without end.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
						&& titleHeight.getLayoutParams().height != ((MainActivity)getActivity()).statusBarHeight){
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							android.widget.LinearLayout.LayoutParams.MATCH_PARENT,((MainActivity)getActivity()).statusBarHeight);
					titleHeight.setLayoutParams(lp);
		        }
			}
		});
        // The action bar's search button and the separate title search icon open the same search
        // screen with argument 2.
        actionbar = (ActionBarWidget) rootView.findViewById(R.id.actionbar);
        actionbar.setTitle(R.string.activity);
        actionbar.setRightImageButton(R.drawable.ic_search, new ActionBarWidget.OnRightImageButtonClickListener() {
            @Override
            public void onClick(View button) {
                UIhelper.showSearch(context, 2);
            }
        });
        rootView.findViewById(R.id.iv_title_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIhelper.showSearch(context, 2);
            }
        });
        vp_activity = (ViewPager) rootView.findViewById(R.id.vp_activity);
        myActivityFragment = new MyActivityFragment();
        activityAllFragment = new ActivityAllFragment();
        activityDiscoveryFragment = new ActivityDiscoveryFragment();
        activityMoreFragment = new ActivityMoreFragment();
        // Must be filled before the adapter is set, because TabPageIndicatorAdapter reads this
        // array for both getItem and getCount.
        fragments = new Fragment[]{activityAllFragment, activityDiscoveryFragment, activityMoreFragment};
        // Uses the child FragmentManager, so the pages are nested under this fragment rather than
        // the activity.
        FragmentStatePagerAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
        vp_activity.setAdapter(adapter);
        // A limit of 3 with only 3 pages keeps every page alive, so swiping does not destroy and
        // rebuild their views.
        vp_activity.setOffscreenPageLimit(3);
        vp_activity.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the tab highlight; selectTab then calls setCurrentItem on the page
                // already shown, which does not fire onPageSelected again, so the two do not loop.
                selectTab(position);
            }
        });
        tvw_activity_my = (TextView) rootView.findViewById(R.id.tvw_activity_my);
        tvw_activity_discovery = (TextView) rootView.findViewById(R.id.tvw_activity_discovery);
        tvw_activity_more = (TextView) rootView.findViewById(R.id.tvw_activity_more);
        tvw_activity_my.setOnClickListener(this);
        tvw_activity_discovery.setOnClickListener(this);
        tvw_activity_more.setOnClickListener(this);

        tvw_badge_personal = (TextView) rootView.findViewById(R.id.tvw_badge_personal);

        // Must come after the tab views are bound, since selectTab dereferences them.
        selectTab(0);
    }

    /**
     * The four event keys all lead to the same recomputation; any other key is ignored.
     */
    public void onEventMainThread(PostedEvent postedEvent) {
        if (postedEvent.getEvent("push_home_red_dot")) {
            initShowBadege();
        } else if (postedEvent.getEvent("3000")) {
        	initShowBadege();
        } else  if (postedEvent.getEvent("4000")) {
        	initShowBadege();
        } else if (postedEvent.getEvent("3009")) {
			initShowBadege();
		}
    }

    public void initShowBadege() {
        // The badge reflects stored flags rather than the event payload, so it stays correct
        // however many events arrive. For example, if only "4000" is true, the badge shows.
        boolean isShowSettingBdege = SharePreferenceHelp.getInstance(context).getBooleanValue("30000");
        boolean ismyactivityParticipate = SharePreferenceHelp.getInstance(context).getBooleanValue("3000");
        boolean ismyFlowers = SharePreferenceHelp.getInstance(context).getBooleanValue("4000");
		boolean isfriendreleaseactivity = SharePreferenceHelp.getInstance(context).getBooleanValue("3009");
       
        
        // Visible if any one flag is true, hidden only when all four are false.
        if (isShowSettingBdege || ismyactivityParticipate || ismyFlowers||isfriendreleaseactivity) {
            showBadgeSetting(true);
        } else {
            showBadgeSetting(false);
        }
    }

    public void showBadgeSetting(boolean isShow) {
        if (tvw_badge_personal == null) {
            // Views not set up yet; the one-time setup reads the flags again.
            return;
        }
        if (isShow) {
            tvw_badge_personal.setVisibility(View.VISIBLE);
        } else {
            tvw_badge_personal.setVisibility(View.GONE);
        }
    }

    /**
     * Indices outside 0 to 2 change no tab state and only pass the index to the pager.
     */
    public void selectTab(int index) {
        switch (index) {
            case 0:
                tvw_activity_my.setSelected(true);
                tvw_activity_discovery.setSelected(false);
                tvw_activity_more.setSelected(false);
                break;
            case 1:
            	tvw_activity_my.setSelected(false);
                tvw_activity_discovery.setSelected(true);
                tvw_activity_more.setSelected(false);
                break;
            case 2:
            	tvw_activity_my.setSelected(false);
                tvw_activity_discovery.setSelected(false);
                tvw_activity_more.setSelected(true);
                break;
        }
        // Runs after the tab state is set, for tab taps and for swipes alike.
        vp_activity.setCurrentItem(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvw_activity_my:
                selectTab(0);
                break;
            case R.id.tvw_activity_discovery:
                selectTab(1);
                break;
            case R.id.tvw_activity_more:
                selectTab(2);
                break;
        }
    }

    /**
     * Hands out the prebuilt instances in fragments rather than creating new ones.
     */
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


    /**
     * Set after the first successful setup so that initView, which creates new child fragments,
     * runs only once.
     */
    private boolean mHasLoadedOnce = false;

    /**
     * Setup needs both isVisible() and a true hint; calls before that leave mHasLoadedOnce false,
     * so a later call can still do the setup.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 数据加载代码
        if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
            initView();
            initShowBadege();
            mHasLoadedOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
