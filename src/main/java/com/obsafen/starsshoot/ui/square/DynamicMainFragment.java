/*
 * Shows a paged feed of user entries in a pull-to-refresh list, plus one headline entry in
 * textview01 that opens a topic when tapped. Loading starts the first time the fragment becomes
 * visible. setUserVisibleHint builds the views, and initView sends the headline request through
 * initdata before setUserVisibleHint sends the first feed page through initData. Both requests
 * answer on the shared handler, which tells them apart by msg.what. The fields num and isFirstData
 * carry the page state from the pull listeners to the handler, so each pull must set them before
 * it calls initData.
 */
package com.obsafen.starsshoot.ui.square;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.DynamicSpaceAdapter;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.List;

//主动态界面
public class DynamicMainFragment extends BaseFragment {

    /**
     * Built once and kept when the view is re-created, so initView's lookups and the handler keep
     * working on the same views.
     */
    private View rootView;
    /**
     * Starts as an empty ActivityInfo, so a tap on textview01 before the headline reply arrives
     * passes this blank entry to UIhelper.showToptic.
     */
    private ActivityInfo mUser = new ActivityInfo();
    private boolean isFirstData = true;
    /**
     * One-based page number sent with every feed request; size is the number of rows per page.
     */
    private int num = 1;
    private int size = 20;

    private TextView tv_view01;

    private PullListView lv_dynamic_main;

    private DynamicSpaceAdapter dynamicAdapter;
    private List<UserInfo> lists;
    private List<ActivityInfo> mlists;
    private EmptyLayout dynamic_main_emptylayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createView(inflater, container, R.layout.fragment_dynamic_main);
        }
        // A cached view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void initView() {
        lv_dynamic_main = (PullListView) rootView.findViewById(R.id.lv_dynamic_main);
        dynamic_main_emptylayout = (EmptyLayout) rootView.findViewById(R.id.dynamic_main_emptylayout);
        tv_view01 = (TextView) rootView.findViewById(R.id.textview01);

        dynamicAdapter = new DynamicSpaceAdapter(context, lists);
        lv_dynamic_main.setAdapter(dynamicAdapter);
        lv_dynamic_main.setMode(PullToRefreshBase.Mode.BOTH);
        lv_dynamic_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Pulling down restarts from page 1 and marks the reply as a fresh load.
                isFirstData = true;
                num = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                isFirstData = false;
                // The page number is raised before the request is sent and is lowered again on
                // a 0 reply.
                num++;
                initData();
            }
        });

        rootView.findViewById(R.id.textview01).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mUser != null) {
                    UIhelper.showToptic(context, mUser);
                }
            }
        });

        rootView.findViewById(R.id.textview02).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIhelper.showAllTopic(context, 1);
            }
        });

        dynamic_main_emptylayout.showLoading();
        dynamic_main_emptylayout.setEmptyImg(R.drawable.nostarreport);
        dynamic_main_emptylayout.setEmptyTxt("暂 无 动 态");
        dynamic_main_emptylayout.setVisibility(View.VISIBLE);
        // Only the headline is requested here; the first feed page is requested by the caller
        // right after initView returns.
        initdata();
    }

    private void initdata() {
        // Sends the current num and size with a fixed final argument of 2; the answer arrives on
        // handler like the feed's.
        BaseBus.getInstance().getTopHumanPager(context, handler, num, size, 2);
    }

    public void initData() {
        BaseBus.getInstance().getMainDynamic(context, handler, num, size);
    }

    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 134:
                    // A feed page is handed to the adapter with the isFirstData flag of the pull
                    // that asked for it. JudgeEmpty then gets the adapter's row count after the
                    // update.
                    lists = (List<UserInfo>) msg.obj;
                    dynamicAdapter.setData((List<UserInfo>) msg.obj, isFirstData);
                    dynamic_main_emptylayout.CloseEmpty();
                    dynamic_main_emptylayout.JudgeEmpty(dynamicAdapter.getCount());
                    lv_dynamic_main.onRefreshComplete();
                    break;
                case 262:  //获取最新主动态
                    // Only the first entry of the list is used; an empty or null list leaves the
                    // previous headline in place.
                    mlists = (List<ActivityInfo>) msg.obj;
                    if (mlists != null && !mlists.isEmpty()) {
                        mUser = mlists.get(0);
                    }
                    if (mUser != null) {
                        tv_view01.setText(mUser.title);
                    }
                    break;
                case 0:
                    // msg.obj is concatenated with an empty string, so a null message shows as the
                    // text null.
                    ToastUtils.showLongToast(msg.obj + "");
                    // Undoes only the pull-up increment. For example, a pull-up from page 2
                    // requests page 3; if it fails, num returns to 2 so the next pull-up asks for
                    // page 3 again. A failed pull-down keeps num at 1.
                    if (!isFirstData && num > 1) {
                        num--;
                    }
                    dynamic_main_emptylayout.CloseEmpty();
                    dynamic_main_emptylayout.JudgeEmpty(dynamicAdapter.getCount());
                    lv_dynamic_main.onRefreshComplete();
            }
        }
    };

    private boolean mHasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the fragment is added and its view is attached and shown, so
        // a hint that arrives before onCreateView is ignored and loading waits for a later hint.
        // mHasLoadedOnce keeps the views and listeners from being set up twice.
        if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
            initView();
            initData();
            mHasLoadedOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
