/*
 * Hosts the search screen: a two-page ViewPager holding a SearchFragment and a
 * SearchResultListFragment, with the select and search tabs kept in step with the current page by
 * selectTab. search stores a non-empty query as a SearchRecords row tagged with the current type.
 * It then asks BaseBus.searchAll for page num of size results, and handler message 71 fills the
 * user or activity adapter depending on searchdistrict. getRecords shows the stored history for
 * the current type, and the footer built by getClearSearch deletes it. The page state (searchType,
 * num, isFirstData, userFirst, activityFirst) is shared between these methods and is reset by
 * selectTab and search.
 */
package com.obsafen.starsshoot.ui.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.FriendAddAdapter;
import com.obsafen.starsshoot.adapter.MyLaunchAdapter;
import com.obsafen.starsshoot.adapter.SearchRecordsAdapter;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.SearchRecords;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.IndexViewPager;
import com.obsafen.starsshoot.widget.PullListView;
import com.huewu.pla.lib.MultiColumnListView;

import java.util.Date;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 搜索
     */
    private IndexViewPager viewpager_search;
    /**
     * select
     */
    private TextView select;
    /**
     * search
     */
    private TextView search;
    /**
     * @Fields fragments ：点选数组
     */
    private Fragment[] fragments;
    /**
     * @Fields searchFragment : 记录和联想搜索
     */
    private SearchFragment searchFragment;
    /**
     * @Fields searchresultFragment : 搜索结果
     */
    private SearchResultListFragment searchresultFragment;

    /**
     * 头部
     */
    private TextView tv_search_return;

    /**
     * 脚部
     */
    private View footView;
    /**
     * 布局
     */
    private PullListView lv_search_view;
    /**
     * Grid view that each result and records branch hides whenever the list or records view is
     * shown.
     */
    private MultiColumnListView gv_search_view;
    private ListView lv_search_records;
    /**
     * 无结果
     */
    private TextView tvw_search_null;
    /**
     * 无结果图片
     */
    private Drawable nullVideo;
    /**
     * Empty-state icons chosen by searchType in searchNull: nullVideo for 0, nullUsers for 1,
     * nullActivity for 2.
     */
    private Drawable nullUsers;
    private Drawable nullActivity;
    /**
     * @Fields tvw_search_clear : 清除记录
     */
    private TextView tvw_search_clear;

    /**
     * @Fields searchdistrict : 搜索结果类型 1：用户 2：活动
     */
    private int searchdistrict = 0;
    /**
     * 搜索
     */
    private int searchType = 0;

    /**
     * 页数，每页大小
     */
    private int num = 1;
    private int size = 20;
    /**
     * Passed to the adapters' setData with each batch, and reset to true by search and selectTab.
     */
    private boolean isFirstData = true;
    /**
     * Set true by search so the first results message attaches the matching adapter to the list
     * once; later messages only feed data.
     */
    private boolean userFirst = false;
    private boolean activityFirst = false;
    /**
     * @Fields searchActivityAdapter : 活动 Adapter
     */
    private MyLaunchAdapter searchActivityAdapter;

    /**
     * 数据 Adapter
     */
    private FriendAddAdapter searchFriendAdapter;

    /**
     * 历史记录
     */
    private List<SearchRecords> searchRecords;
    /**
     * Fed by getRecords with the rows for the current searchType.
     */
    private SearchRecordsAdapter recordsAdapter;

    /**
     * 获取参数：城市选择返回的城市
     */
    private String myCity = "";

    /**
     * Message 71 carries a result list whose element type depends on searchdistrict, and message 0
     * carries text to toast.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 71:
                    // Every branch of this inner switch returns, so control never falls through
                    // into case 0. Adding a branch without a return would also show a toast.
                    switch (searchdistrict) {
                        case 1:
                            lv_search_view.setVisibility(View.VISIBLE);
                            gv_search_view.setVisibility(View.GONE);
                            lv_search_records.setVisibility(View.GONE);
                            // Unchecked cast; the list must really hold UserInfo when
                            // searchdistrict is 1.
                            List<UserInfo> user = (List<UserInfo>) msg.obj;
                            if (userFirst) {
                                lv_search_view.setAdapter(searchFriendAdapter);
                                userFirst = false;
                            }
                            searchFriendAdapter.setData(user, isFirstData);
                            // Empty-state text follows searchType, not searchdistrict.
                            searchNull(searchFriendAdapter.getCount());
                            // true hides the loading footer, since FootviewSetVisible works the
                            // other way round from its name.
                            FootviewSetVisible(true);
                            lv_search_view.onRefreshComplete();
                            return;
                        case 2:
                            lv_search_view.setVisibility(View.VISIBLE);
                            gv_search_view.setVisibility(View.GONE);
                            lv_search_records.setVisibility(View.GONE);
                            List<ActivityInfo> activity = (List<ActivityInfo>) msg.obj;
                            if (activityFirst) {
                                lv_search_view.setAdapter(searchActivityAdapter);
                                activityFirst = false;
                            }
                            searchActivityAdapter.setData(activity, isFirstData);
                            searchNull(searchActivityAdapter.getCount());
                            FootviewSetVisible(true);
                            lv_search_view.onRefreshComplete();
                            return;
                        default:
                            FootviewSetVisible(true);
                            lv_search_view.onRefreshComplete();
                            return;
                    }
                case 0:
                    ToastUtils.showLongToast(msg.obj + "");
                    break;
                default:
                    break;
            }
            // Reached for message 0 and any unknown message, so the footer is hidden and the pull
            // refresh is ended even on errors.
            FootviewSetVisible(true);
            lv_search_view.onRefreshComplete();
        }
    };

    /* (non-Javadoc)
     * @see com.obsafen.starsshoot.ui.base.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchnew_container);
        initView();
    }

    /**
     * 初始化View
     */
    public void initView() {
        tv_search_return = (TextView) findViewById(R.id.search_return);
        viewpager_search = (IndexViewPager) findViewById(R.id.viewpager_search);
        select = (TextView) findViewById(R.id.select);
        search = (TextView) findViewById(R.id.search);

        select.setOnClickListener(this);
        search.setOnClickListener(this);

        searchFragment = new SearchFragment();
        searchresultFragment = new SearchResultListFragment();
        fragments = new Fragment[]{searchFragment, searchresultFragment};
        FragmentStatePagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        viewpager_search.setAdapter(adapter);
        // A limit of 2 covers both pages, so neither fragment is torn down when the other is
        // shown.
        viewpager_search.setOffscreenPageLimit(2);
        viewpager_search.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Swiping and tapping a tab both end up in selectTab, so searchType and paging are
                // reset either way.
                selectTab(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        tv_search_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftInput(v.getWindowToken());
                finish();
            }
        });

        selectTab(0);
    }

    /**
     * 搜索，并保存搜索记录
     *
     * @param content 搜索内容
     */
    public void search(String content) {
        // All three flags are raised so the next results message replaces data and attaches the
        // right adapter again.
        isFirstData = true;
        userFirst = true;
        activityFirst = true;
        // Empty queries are still sent to searchAll but are not saved in the history.
        if (!StringUtils.isEmpty(content)) {
            SearchRecords sRecords = new SearchRecords();
            sRecords.setContent(content);
            sRecords.setType(searchType + "");
            sRecords.setDate(new Date());
            DBHelper.getInstance().inserSearchRecords(sRecords);
        }
        // num and size are whatever selectTab left, page 1 of 20 after a tab change.
        BaseBus.getInstance().searchAll(context, handler, content, searchType, num, size, true);

    }

    public void getRecords() {
        // All three cases load the same way; for any other searchType, searchRecords keeps its
        // previous contents.
        switch (searchType) {
            case 0:
                searchRecords = DBHelper.getInstance().getSearchRecordsAll(searchType);
                break;
            case 1:
                searchRecords = DBHelper.getInstance().getSearchRecordsAll(searchType);
                break;
            case 2:
                searchRecords = DBHelper.getInstance().getSearchRecordsAll(searchType);
                break;

            default:
                break;
        }
        // Shows the records list alone, hiding both result views.
        lv_search_records.setVisibility(View.VISIBLE);
        gv_search_view.setVisibility(View.GONE);
        lv_search_view.setVisibility(View.GONE);
        recordsAdapter.setData(searchRecords, true);
        // tvw_search_clear is created in getClearSearch, so that footer must be built before this
        // runs.
        if (recordsAdapter.getCount() > 0) {
            tvw_search_clear.setText("清除当前搜索记录");
        } else {
            tvw_search_clear.setText("没有更多搜索记录");
        }
    }

    //初始化Tab内容
    public void selectTab(int index) {
        // index doubles as the search type, so tab 0 is type 0 and tab 1 is type 1.
        searchType = index;
        isFirstData = true;
        num = 1;
        switch (index) {
            case 0:
                select.setSelected(true);
                search.setSelected(false);
                break;
            case 1:
                select.setSelected(false);
                search.setSelected(true);
                break;

            default:
                break;
        }
        // Keeps the pager in step when selectTab is reached through a tab tap rather than a swipe.
        viewpager_search.setCurrentItem(index);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select:
                selectTab(0);
                break;
            case R.id.search:
                selectTab(1);
                break;

            default:
                break;
        }
    }

    /**
     * 判断是否有数据
     *
     * @param count 数据数量
     *              void
     */
    public void searchNull(int count) {
        // Each type shows its own icon and message when count is 0 and hides the empty view
        // otherwise; any other type leaves the view as it was.
        switch (searchType) {
            case 0:
                if (count > 0) {
                    tvw_search_null.setVisibility(View.GONE);
                } else {
                    tvw_search_null.setCompoundDrawablesWithIntrinsicBounds(null, nullVideo, null, null);
                    tvw_search_null.setText("没搜到,难道你搜的是敏感字?");
                    tvw_search_null.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (count > 0) {
                    tvw_search_null.setVisibility(View.GONE);
                } else {
                    tvw_search_null.setCompoundDrawablesWithIntrinsicBounds(null, nullUsers, null, null);
                    tvw_search_null.setText("哇,居然没有叫这个名字的人!");
                    tvw_search_null.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (count > 0) {
                    tvw_search_null.setVisibility(View.GONE);
                } else {
                    tvw_search_null.setCompoundDrawablesWithIntrinsicBounds(null, nullActivity, null, null);
                    tvw_search_null.setText("还有没有这个活动,不如你来组织!");
                    tvw_search_null.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds a 60dp, full-width footer row; the row, not just the text, takes the click.
     */
    public View getClearSearch() {
        LinearLayout ll = new LinearLayout(context);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                ImageUtils.dip2px(context, 60.0F));
        ll.setGravity(Gravity.CENTER);
        ll.setLayoutParams(lp);
        tvw_search_clear = new TextView(context);
        tvw_search_clear.setText("清除搜索记录");
        ll.addView(tvw_search_clear);
        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes only the history for the current searchType, then calls getRecords to
                // reload it, which updates the footer text to the "no more records" message.
                DBHelper.getInstance().deleteSearchRecordsAllByType(searchType);
                getRecords();
            }
        });
        return ll;
    }

    /**
     * 关闭或打开footview
     *
     * @param isVISIBLE false 打开 true 关闭
     */
    public void FootviewSetVisible(boolean isVISIBLE) {
        if (isVISIBLE) {
            footView.setVisibility(View.GONE);
            // The -500 top padding is added as well as GONE so the footer takes no space in a pull
            // list.
            footView.setPadding(0, -500, 0, 0);
        } else {
            footView.setVisibility(View.VISIBLE);
            footView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // A cancelled city pick returns no Intent, and the current district text is then
                // kept.
                if (data == null) {
                    break;
                }
                myCity = data.getStringExtra("myCity");
                // Writes the city directly into the search fragment's district view, which must
                // already exist by then.
                searchFragment.tvw_search_district.setText(myCity);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the fragments built in initView instead of creating new ones, so position 0 is the
     * search page and 1 the result list.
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
}
