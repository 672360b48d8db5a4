/*
 * Lists the activities returned by getMyParticipateActivityList, reusing the launch layout with
 * its drawer hidden. Once visible, initView wires the list and initData asks BaseBus for page num
 * of size rows. handler passes each page to the adapter with isFirstData, toggles the empty panel
 * and ends the pull indicator. Pull-down reloads page 1 and pull-up fetches the next page.
 */
package com.obsafen.starsshoot.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.MyLaunchAdapter;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public class MyParticipateActivityFagment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Current page; an error reply after a pull-up takes the increment back, so 3 returns to 2.
     */
    private int num = 1;
    private int size = 20;
    private boolean isFirstData = true;
    private PullListView lv_my_lanuch;
    private MyLaunchAdapter myLaunchAdapter;
    private TextView tvw_empty;
    private TextView btn_empty;
    private LinearLayout ll_empty;
    private View rootView;
    /**
     * what 0 is an error text shown as a toast, and what 57 is a page of ActivityInfo. Every
     * message then runs refreshUI and ends the pull indicator.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showLongToast(msg.obj + "");
                    if (!isFirstData && num > 1) {
                        num--;
                    }
                    break;
                case 57:
                    myLaunchAdapter.setData((List<ActivityInfo>) msg.obj, isFirstData);
                    ListEmpty(myLaunchAdapter.getCount());
                    break;
            }
            refreshUI();
            lv_my_lanuch.onRefreshComplete();
        };
    };
    private boolean mHasLoadedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createView(inflater, container, R.layout.fragment_my_lanuch);
            // Hidden only when first inflated; the cached view keeps this state on later calls.
            rootView.findViewById(R.id.sd_lanuch_start).setVisibility(View.GONE);
        }

        // The reused view must be detached from a previous parent before it is returned, as
        // Android refuses to add a view that already has one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    public void initData() {
        // The reply arrives in handler as message 57 or 0.
        BaseBus.getInstance().getMyParticipateActivityList(context, handler, "2", num, size);
    }

    public void initView() {
        loadingWidget();
        // Starts with an empty list, so getCount works before the first page arrives.
        myLaunchAdapter = new MyLaunchAdapter(context, new ArrayList<ActivityInfo>());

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
        tvw_empty = (TextView) rootView.findViewById(R.id.tvw_empty);
        btn_empty = (TextView) rootView.findViewById(R.id.btn_empty);
        ll_empty = (LinearLayout) rootView.findViewById(R.id.ll_empty);

        tvw_empty.setText(R.string.empty_no_release_activity);
        // Unlike the launch list, the empty panel's button stays visible here and opens the
        // personal activity screen with null.
        btn_empty.setText(R.string.empty_release_activity);
        btn_empty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIhelper.showPersonalActivity(context, null);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are one higher than data indexes, so position 1 opens item 0.
        UIhelper.showActivityInfo(context, myLaunchAdapter.data.get(position - 1));

    }

    /**
     * One-time load gate: it needs isVisible, a true hint and no earlier load; initView runs
     * before initData so handler finds its views.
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
     * The empty panel shows only for a count of zero.
     */
    public void ListEmpty(int count) {
        if (count > 0) {
            ll_empty.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
        }
    }
}
