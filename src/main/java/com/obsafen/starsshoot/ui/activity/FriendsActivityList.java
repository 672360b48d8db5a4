/*
 * Lists friends' activities in a paged, pull-to-refresh list and opens an activity's details when
 * a row is tapped. Each pull changes num and isFirstData, then initData asks BaseBus for that page
 * with the fixed argument "2". The reply comes back on handler. It either feeds MyLaunchAdapter,
 * or shows an error and undoes the page step.
 */
package com.obsafen.starsshoot.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.MyLaunchAdapter;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public class FriendsActivityList extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullListView lv_friend_lanuch;
    private MyLaunchAdapter frLaunchAdapter;
    /**
     * Page number starting at 1. A pull-up raises it before the request and a failed reply lowers
     * it again, so the next pull-up asks for the same page.
     */
    private int num = 1;
    private int size = 20;
    private boolean isFirstData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        initView();
        initData();
    }

    public void initView() {
        actionBar("朋友的活动", false);
        this.loadingWidget();
        frLaunchAdapter = new MyLaunchAdapter(context, new ArrayList<ActivityInfo>());
        lv_friend_lanuch = (PullListView) findViewById(R.id.lv_friend_lanuch);
        lv_friend_lanuch.setAdapter(frLaunchAdapter);
        lv_friend_lanuch.setOnItemClickListener(this);
        //拉动刷新与加载更多
        lv_friend_lanuch.setMode(PullToRefreshBase.Mode.BOTH);
        lv_friend_lanuch.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
        this.loadingWidget.setEmptyTxt(R.string.empty_no_release_activity);
    }

    public void initData() {
        BaseBus.getInstance().getFriendActivityList(context, handler, num, size, "2");
    }

    public Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 55:
                    frLaunchAdapter.setData((List<ActivityInfo>) msg.obj, isFirstData);
                    break;
                // Steps the page back only for a failed pull-up past page 1, so 3 becomes 2; a
                // failed first load or pull-down leaves num unchanged.
                case 0:
                    ToastUtils.showLongToast(msg.obj + "");
                    if (!isFirstData && num > 1) {
                        num--;
                    }
                    break;
                default:
                    break;
            }
            // Runs for every code, errors included, so the empty view and the refresh indicator
            // are always updated.
            loadingWidget.JudgeEmpty(frLaunchAdapter.getCount());
            lv_friend_lanuch.onRefreshComplete();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts position down by one before indexing the adapter's data, so position 1 opens data
        // item 0.
        UIhelper.showActivityInfo(context, frLaunchAdapter.data.get(position - 1));
    }
}
