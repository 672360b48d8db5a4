/*
 * Hosts two fragment pages, launched and participated activities, in a ViewPager with a styled tab
 * strip above it. initView builds the fragment array and attaches an adapter that serves those
 * same instances. initPagerSliding then binds the strip to the pager and styles it.
 */
package com.obsafen.starsshoot.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PagerSlidingTabStrip;

/**
 * 我的活动
 *
 */
public class MyDoingActivity extends BaseActivity {
    private ViewPager vp_my_doing;
    private PagerSlidingTabStrip tabStrip;
    private MyLaunchFragment myLaunchFragment; //我的发起
    private MyParticipateActivityFagment myParticipateActivityFagment; //我的参与
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doing);
        // initPagerSliding runs after initView, so the pager already has its adapter when the
        // strip is bound to it.
        initView();
        initPagerSliding();
    }

    public void initView() {
        // The filter button only shows a toast.
        actionBar(R.string.mysactivity, false).setRightButton(R.string.filter, new ActionBarWidget.OnRightButtonClickListener() {
            @Override
            public void onClick(View button) {
                ToastUtils.showLongToast("点击了筛选");

            }
        });
        vp_my_doing = (ViewPager) findViewById(R.id.vp_my_doing);
        myLaunchFragment = new MyLaunchFragment();
        myParticipateActivityFagment = new MyParticipateActivityFagment();

        // The order here sets the page order: index 0 is launched and index 1 is participated,
        // matching the titles in CONTENT.
        fragments = new Fragment[]{
            myLaunchFragment, myParticipateActivityFagment
        };
        TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        vp_my_doing.setAdapter(adapter);
        // A limit of 3 exceeds the two pages, so the unselected page is kept alive instead of
        // being destroyed when swiping.
        vp_my_doing.setOffscreenPageLimit(3);
    }

    /**
     * 初始化选项卡
     */
    private void initPagerSliding() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        tabStrip.setViewPager(vp_my_doing);
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(0);
        // 0dp removes the underline. On a density 3.0 screen, the 2dp indicator becomes 6px, and
        // the 16sp text becomes 48px at the default font scale.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
                .getDisplayMetrics()));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                .getDisplayMetrics()));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources()
                .getDisplayMetrics()));
        tabStrip.setIndicatorColor(Color.parseColor("#FC972F"));
        tabStrip.setTextColor(Color.parseColor("#414141"));
        tabStrip.setSelectedTextColor(Color.parseColor("#FC972F"));
        tabStrip.setTabBackground(0);
        tabStrip.setBackgroundColor(Color.parseColor("#FFFFFF"));

    }

    /**
     * getItem returns the prebuilt fragments instead of creating new ones. getCount follows
     * fragments.length, so CONTENT must hold at least as many titles as there are fragments, or
     * getPageTitle goes out of bounds.
     */
    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
        protected final String[] CONTENT = new String[]{"发起", "参与"
        };

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position];
        }

        @Override
        public int getCount() {

            return fragments.length;
        }
    }

}
