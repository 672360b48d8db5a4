/*
 * Shows the guide screen: four VideoPlayView pages with captions in a ViewPager, with a row of
 * dots that follows the selected page. The register and login buttons close the guide with a fade
 * transition and open the matching screen. The pages are built once and held in a list, and
 * MyPagerAdapter only attaches and detaches those same views.
 */
package com.obsafen.starsshoot.ui.start;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.widget.IndicatorLayout;
import com.obsafen.starsshoot.widget.VideoPlayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager view_pager;
    private IndicatorLayout customIndicator;
    private List<VideoPlayView> listViews;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With fitsSystemWindows off the root gets no inset padding, so the pages can extend
        // behind the status bar, which is tinted with a drawable.
        fwRootLayout.setFitsSystemWindows(false);
        tintManager.setStatusBarTintResource(R.drawable.tou_ming_bg);
        setContentView(R.layout.activity_guide);
        initView();
    }

    public void initView() {

        view_pager = (ViewPager) findViewById(R.id.view_pager);
        customIndicator = (IndicatorLayout) findViewById(R.id.indicator_custom);

        // Each page gets null as its second argument, the launcher icon and a caption string.
        VideoPlayView net_bg = new VideoPlayView(context, null, R.drawable.ic_launcher, "〖星随我动  拍我随行〗");
        VideoPlayView net_bg1 = new VideoPlayView(context, null, R.drawable.ic_launcher, "〖每个人都是明日之星〗");
        VideoPlayView net_bg2 = new VideoPlayView(context, null, R.drawable.ic_launcher, "〖发现身边的精彩〗");
        VideoPlayView net_bg3 = new VideoPlayView(context, null, R.drawable.ic_launcher, "〖星光灿烂  群星荟萃〗");


        listViews = new ArrayList<VideoPlayView>();
        listViews.add(net_bg);
        listViews.add(net_bg1);
        listViews.add(net_bg2);
        listViews.add(net_bg3);


        view_pager.setAdapter(new MyPagerAdapter(listViews));
        //这里设置正常小点布局
        customIndicator.setImagePoint(R.drawable.guide_index, R.drawable.point_gray2);
        // One dot per page, so four dots here.
        customIndicator.setImpagePoint(listViews.size());

        // A limit equal to the page count keeps all four pages attached, so swiping does not
        // destroy and rebuild them.
        view_pager.setOffscreenPageLimit(listViews.size());
        view_pager.setCurrentItem(0);

        this.findViewById(R.id.tvw_guide_reg).setOnClickListener(this);
        this.findViewById(R.id.tvw_is_login).setOnClickListener(this);

        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only a completed selection moves the dot; the scroll callbacks do nothing.
                customIndicator.updatePositionIndex(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }


    public void initPotin() {
    }


    /**
     * Pages over a fixed list of existing views: instantiateItem adds the view at index 0 and
     * returns the view itself as the key, which isViewFromObject matches by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<VideoPlayView> mListViews;

        public MyPagerAdapter(List<VideoPlayView> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }


        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        /**
         * Removes the view at that position from the pager; the view stays in mListViews for
         * reuse.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));

        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //注册
            case R.id.tvw_guide_reg:
                // finish comes first and overridePendingTransition sets the fade used as the guide
                // closes, before the register screen opens.
                finish();
                overridePendingTransition(R.anim.anim_dan_ru, R.anim.anim_dan_chu);
                UIhelper.showReg(context);
                break;
            //登录
            case R.id.tvw_is_login:
                finish();
                overridePendingTransition(R.anim.anim_dan_ru, R.anim.anim_dan_chu);
                UIhelper.showLogin(context);
                break;


            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
