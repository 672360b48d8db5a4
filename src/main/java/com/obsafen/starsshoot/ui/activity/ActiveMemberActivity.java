/*
 * Shows a paged, pull-to-refresh list of an activity's members. onCreate reads the activity ids
 * and the login info, then builds the list and its adapter. It then asks BaseBus for page num of
 * size entries. The reply reaches handler, which either gives the rows to the adapter or shows an
 * error toast, and then ends the refresh animation. Pull-down resets to page 1 and pull-up
 * advances num before asking again, so the listeners and the handler share num and isFirstData.
 */
package com.obsafen.starsshoot.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.ActiveMemberAdapter;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public class ActiveMemberActivity extends BaseActivity {
    private ActiveMemberAdapter activeMemberAdapter;
    private PullListView lv_active_member;
    /**
     * One-based page number sent with each request. The refresh listeners move it and the error
     * case steps it back.
     */
    private int num = 1;
    private int size = 20;
    /**
     * True when the next reply should start the list afresh (first load or pull-down), false for a
     * pull-up page. It is passed to setData with each result.
     */
    private boolean isFirstData = true;
    private String ids;
    private UserInfo mUserInfo;

    public Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // partner activity list loaded
                case 65:
                    activeMemberAdapter.setData((List) msg.obj,
                            isFirstData);
                    break;
                // error message
                case 0:
                    // A failed pull-up undoes its num++ so the same page is asked for again: if
                    // page 3 fails, num returns to 2 and the next pull-up requests 3 again. A
                    // failed first load keeps num at 1.
                    if (!isFirstData) num--;
                    ToastUtils.showLongToast(msg.obj + "");
                    break;
            }
            // Runs for every message, including unknown codes, so the pull spinner is closed
            // whatever the outcome.
            lv_active_member.onRefreshComplete();
            refreshUI();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_member);
        initIntent();
        loadingWidget();
        initView();
        // initData comes after initView so the adapter and list exist before any reply reaches the
        // handler.
        initData();
    }

    public void initIntent() {
        ids = getIntent().getStringExtra("ids");
        mUserInfo = CacheUtil.getInstance().getLoginInfo().userinfoids;
    }

    public void initData() {
        BaseBus.getInstance().getPartnerActivityList(context, handler, num,
                size, ids);
    }

    public void initView() {
        actionBar("活动成员", false).setRightButton("分享",
                new ActionBarWidget.OnRightButtonClickListener() {

                    @Override
                    public void onClick(View button) {
                    	UIhelper.showSelectFriends(context);
                    }

                });
        activeMemberAdapter = new ActiveMemberAdapter(context,
                new ArrayList<>());
        lv_active_member = (PullListView) findViewById(R.id.lv_active_member);
        lv_active_member.setAdapter(activeMemberAdapter);
        lv_active_member.setMode(PullToRefreshBase.Mode.BOTH);
        lv_active_member
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        isFirstData = true;
                        num = 1;
                        initData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        isFirstData = false;
                        num++;
                        initData();
                    }
                });
    }
}
