/*
 * Shows a paged list of entrants for one event with a fixed tag of 2, drawn by a
 * DynamicSpaceAdapter bound to the event's ids. The event travels in the arguments so onCreate can
 * restore it after a rebuild through the empty constructor. onActivityCreated builds the list
 * before requesting page 1. The pull listeners set num and isFirstData before each further
 * request, whose reply mhandler receives.
 */
package com.obsafen.starsshoot.ui.square;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.DynamicSpaceAdapter;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public class MatchFragmentJue extends BaseFragment {

    private View matchView;
    private boolean isFirstData = true;
    private int num = 1;
    private int size = 10;
    private int tag = 2;
    private List<UserInfo> lists;

    private PullListView lv_matchjue;
    private DynamicSpaceAdapter adapter;

    private ActivityInfo actinfo;

    /**
     * The field set here is replaced in onCreate from the arguments.
     */
    public MatchFragmentJue(ActivityInfo actInfo) {
        actinfo = actInfo;
        Bundle args = new Bundle();
        args.putSerializable("actinfo", actInfo);
        setArguments(args);
    }

    /**
     * The system rebuilds the fragment through the empty constructor; the arguments keep what the
     * other constructor was given.
     */
    public MatchFragmentJue() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actinfo = (ActivityInfo) getArguments().getSerializable("actinfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        matchView = createView(inflater, container, R.layout.fragmentjue_match);
        return matchView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because mhandler uses adapter and lv_matchjue when the reply
        // comes in.
        initView();
        initData();
    }

    private void initView() {
        loadingWidget();
        loadingWidget.setEmptyImg(R.drawable.nostarreport);
        loadingWidget.setEmptyTxt("该赛事还未开始");
        loadingWidget.setVisibility(View.VISIBLE);

        lv_matchjue = (PullListView) matchView.findViewById(R.id.lv_matchjuefragment);

        // lists is null at this point; rows are added later through setData.
        adapter = new DynamicSpaceAdapter(context, lists, actinfo.ids);
        lv_matchjue.setAdapter(adapter);

        lv_matchjue.setMode(PullToRefreshBase.Mode.BOTH);
        lv_matchjue.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                isFirstData = true;
                num = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // A pull-up asks for the next page, for example page 2 after the first load, and
                // marks the reply as a follow-on page.
                isFirstData = false;
                num++;
                initData();
            }
        });
    }


    private void initData() {
        BaseBus.getInstance().getMatchBangdan(context, mhandler, num, size, actinfo.ids, tag);

    }

    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 273:
                    // Only this code carries rows; they go to the adapter with the flag set by the
                    // pull that triggered the request.
                    lists = (ArrayList<UserInfo>) msg.obj;
                    adapter.setData((ArrayList<UserInfo>) msg.obj, isFirstData);
                    break;
                // Other codes add nothing and show no message.
                default:
                    break;
            }
            // Runs for every message, so the loading view and the pull indicator are reset even
            // when no rows came back.
            loadingWidget.CloseEmpty();
            loadingWidget.JudgeEmpty(adapter.getCount());
            lv_matchjue.onRefreshComplete();
        }
    };


}
