/*
 * Shows the activities returned by getMyReleaseActivityList in a paged pull-to-refresh list, plus
 * a drawer grid of nine activity types for starting a new one. On first visibility initView wires
 * the list and drawer, then initData asks BaseBus for page num of size rows. handler gives each
 * page to the adapter with isFirstData, toggles the empty panel and ends the pull indicator.
 * Pull-down reloads page 1, pull-up fetches the next page, and a matching PostedEvent starts a
 * refresh from code.
 */
package com.obsafen.starsshoot.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.MyLaunchAdapter;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.LineGridView;
import com.obsafen.starsshoot.widget.PullListView;
import com.obsafen.starsshoot.widget.WrapSlidingDrawer;

import java.util.ArrayList;
import java.util.List;

public class MyLaunchFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Page being requested, starting at 1; pull-down resets it to 1, pull-up adds one, and an
     * error reply takes the increment back.
     */
    private int num = 1;
    private int size = 20;
    /**
     * True after a pull-down and false after a pull-up; handed to setData with every page so the
     * adapter knows which kind of load produced it.
     */
    private boolean isFirstData = true;
    private PullListView lv_my_lanuch;
    private MyLaunchAdapter myLaunchAdapter;
    private TextView tvw_activity_count;
    private TextView tvw_empty;
    private TextView btn_empty;
    private LinearLayout ll_empty;
    private List<ActivityInfo> data;
    private View rootView;

    private WrapSlidingDrawer sd_lanuch_start;
    private LineGridView gv_lanuch_start;
    private List<String> list;
    private String[] typeTxt;
    private int[] type;
    /**
     * Replies from BaseBus arrive here: what 0 carries an error text shown as a long toast, and
     * what 54 carries a page of ActivityInfo. Both paths, and any other code, fall through to
     * refreshUI and onRefreshComplete.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showLongToast(msg.obj + "");
                    // Undo the pull-up increment so the same page is asked for again: num goes
                    // from 2 to 3 on pull-up, the request fails, num returns to 2, and the next
                    // pull-up requests page 3 again. A first load or page 1 is left alone.
                    if (!isFirstData && num > 1) {
                        num--;
                    }
                    break;
                case 54:
                    data = (List<ActivityInfo>) msg.obj;
                    myLaunchAdapter.setData(data, isFirstData);
                    ListEmpty(myLaunchAdapter.getCount());
                    break;
            }
            refreshUI();
            lv_my_lanuch.onRefreshComplete();

        };
    };

    /**
     * Set once initView and initData have run, so later visibility changes do not rebuild the
     * adapter and listeners.
     */
    private boolean mHasLoadedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setUserEvent(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is inflated once and reused; it is detached from its old parent first because
        // Android throws IllegalStateException when a view that already has a parent is added
        // again.
        if (rootView == null) {
            rootView = createView(inflater, container, R.layout.fragment_my_lanuch);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    public void initData() {
        BaseBus.getInstance().getMyReleaseActivityList(context, handler, "0", num, size, "");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Calling setUserVisibleHint here lets the one-time load check run at this point too, not
        // only when a host changes the visibility hint.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    public void initView() {
        loadingWidget();
        myLaunchAdapter = new MyLaunchAdapter(context, data);

        lv_my_lanuch = (PullListView) rootView.findViewById(R.id.lv_my_lanuch);
        lv_my_lanuch.setAdapter(myLaunchAdapter);
        lv_my_lanuch.setOnItemClickListener(this);
        lv_my_lanuch.setMode(PullToRefreshBase.Mode.BOTH);
        lv_my_lanuch.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstData = true;
                num = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstData = false;
                num++;
                initData();
            }
        });
        /* 启动活动菜单 */
        rootView.findViewById(R.id.btn_lanuch_start).setOnClickListener(this);
        tvw_activity_count = (TextView) rootView.findViewById(R.id.tvw_activity_count);
        tvw_empty = (TextView) rootView.findViewById(R.id.tvw_empty);
        btn_empty = (TextView) rootView.findViewById(R.id.btn_empty);
        ll_empty = (LinearLayout) rootView.findViewById(R.id.ll_empty);

        tvw_empty.setText(R.string.empty_no_release_activity);
        btn_empty.setVisibility(View.GONE);

        // Order matters: initLanuchStartMenu reads typeTxt and the grid adapter reads type, and
        // initMenuData fills both.
        initMenuData();
        initLanuchStartMenu();
    }

    public void initMenuData() {
        // Parallel arrays of nine entries each; a tile's position picks both its icon and label
        // and is passed to showInitiateNew, so the two arrays must keep the same order.
        type = new int[]{R.drawable.ic_lanuch_foot, R.drawable.ic_lanuch_jiu, R.drawable.ic_lanuch_moview,
                R.drawable.ic_lanuch_shalong, R.drawable.ic_lanuch_song, R.drawable.ic_lanuch_start,
                R.drawable.ic_lanuch_run, R.drawable.ic_lanuch_coofe, R.drawable.ic_lanuch_more,};
        typeTxt = new String[]{"聚餐", "酒吧", "电影", "沙龙", "唱歌 ", "演出", "运动", "咖啡", "其它",};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one from data indexes here, so row position 1 opens data item 0.
        UIhelper.showActivityInfo(context, myLaunchAdapter.data.get(position - 1));

    }

    /**
     * 发动活动菜单
     * */
    public void initLanuchStartMenu() {
        // Builds the drawer grid from the nine labels; a tap redraws the grid, toggles the drawer
        // and opens the new-activity screen with the tapped index, 0 to 8.
        sd_lanuch_start = (WrapSlidingDrawer) rootView.findViewById(R.id.sd_lanuch_start);
        gv_lanuch_start = (LineGridView) rootView.findViewById(R.id.gv_lanuch_start);
        list = new ArrayList<String>();
        for (int i = 0; i < typeTxt.length; i++) {
            list.add(typeTxt[i]);
        }
        final MyLanuchAdapter mAdapter = new MyLanuchAdapter(context, list);
        gv_lanuch_start.setAdapter(mAdapter);
        gv_lanuch_start.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mAdapter.notifyDataSetChanged();
                sd_lanuch_start.animateToggle();
                UIhelper.showInitiateNew(context, position);
            }
        });
        sd_lanuch_start.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {

            @Override
            public void onScrollStarted() {
                Logger.d("滑动开始");

            }

            @Override
            public void onScrollEnded() {
                Logger.d("滑动结束");
            }
        });

    }

    /**
     * Loads only once, and only when the fragment is visible and the hint is true; initView runs
     * before initData so the adapter and list exist when handler gets the reply.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
            initView();
            initData();
            mHasLoadedOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Grid adapter for the drawer: each cell reuses the platform simple_list_item_1 row, with the
     * icon from type drawn above the label.
     */
    private class MyLanuchAdapter extends SimpleBaseAdapter<String> {

        public MyLanuchAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public int getItemResource() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            TextView text1 = (TextView) holder.getView(android.R.id.text1);
            text1
                    .setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(type[position]),
                            null, null);
            text1.setText(data.get(position));
            text1.setGravity(Gravity.CENTER);
            text1.setBackgroundColor(Color.TRANSPARENT);
            text1.setCompoundDrawablePadding(5);
            text1.setTextColor(Color.WHITE);
            text1.setTextSize(14);
            text1.setPadding(3, 3, 3, 3);
            return convertView;
        }
    }

    /**
     * A PostedEvent with the refersh_my_launch_activity_list key puts the list into its refreshing
     * state from code, as if the user had pulled.
     */
    public void onEventMainThread(PostedEvent postedEvent) {
        if (postedEvent.getEvent("refersh_my_launch_activity_list")) {
            Logger.d("发表成功");
            lv_my_lanuch.setRefreshing(true);
        }
    }

    /**
     * Shows the empty panel only when count is zero; any positive count hides it.
     */
    public void ListEmpty(int count) {
        if (count > 0) {
            ll_empty.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
        }
    }
}
