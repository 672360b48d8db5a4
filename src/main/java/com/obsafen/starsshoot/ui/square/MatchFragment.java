/*
 * Shows a paged ranking list for one event, fetched with getMatchBangdan using the event's ids and
 * a fixed tag of 3. The event comes in through the constructor and is stored in the arguments, and
 * onCreate reads it back from there, so it is present even when the fragment was rebuilt through
 * the empty constructor. onActivityCreated builds the list and its adapter before sending page 1,
 * and the pull listeners change num and isFirstData before each later request.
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
import com.obsafen.starsshoot.adapter.MatchAdapter;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public class MatchFragment extends BaseFragment {

    private View matchView;
    private boolean isFirstData = true;
    private int num = 1;
    private int size = 10;
    private int tag = 3;
    private List<UserInfo> lists;

    private PullListView lv_matchFragment;
    private MatchAdapter matchAdapter;

    private ActivityInfo actinfo;

    /**
     * Keeps actinfo in a field and in the arguments; onCreate overwrites the field from the
     * arguments either way.
     */
    public MatchFragment(ActivityInfo actInfo) {
        actinfo = actInfo;
        Bundle args = new Bundle();
        args.putSerializable("actinfo", actInfo);
        setArguments(args);
    }

    /**
     * The system rebuilds the fragment through the empty constructor; the arguments keep what the
     * other constructor was given.
     */
    public MatchFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actinfo = (ActivityInfo) getArguments().getSerializable("actinfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        matchView = createView(inflater, container, R.layout.fragment_match);
        return matchView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first: the handler writes to matchAdapter and lv_matchFragment, which
        // exist only after it runs.
        initView();
        initData();
    }

    private void initView() {
        loadingWidget();
        loadingWidget.setEmptyImg(R.drawable.nostarreport);
        loadingWidget.setEmptyTxt("暂 无 数 据");
        loadingWidget.setVisibility(View.VISIBLE);

        lv_matchFragment = (PullListView) matchView.findViewById(R.id.lv_matchfragment);

        // lists is still null here; rows reach the adapter only through setData in the handler.
        matchAdapter = new MatchAdapter(context, lists, 2, actinfo);

        lv_matchFragment.setAdapter(matchAdapter);
        lv_matchFragment.setMode(PullToRefreshBase.Mode.BOTH);
        lv_matchFragment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                isFirstData = true;
                num = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                isFirstData = false;
                num++;
                initData();
            }
        });

    }

    private void initData() {
        // num, a size of 10, the event ids and tag 3 make up the request; the reply lands in
        // mhandler.
        BaseBus.getInstance().getMatchBangdan(context, mhandler, num, size, actinfo.ids, tag);
    }

    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 273:
                    lists = (ArrayList<UserInfo>) msg.obj;
                    // isFirstData is the flag set by the pull that sent this request, true for a
                    // page-1 load.
                    matchAdapter.setData((ArrayList<UserInfo>) msg.obj, isFirstData);
                    break;
                case 0:
                    ToastUtils.showLongToast(msg.obj + "");
                    break;
            }
            // Runs after every message, whatever msg.what is, so the loading state and the pull
            // indicator are always cleared, and JudgeEmpty sees the adapter's count after any new
            // rows.
            loadingWidget.CloseEmpty();
            loadingWidget.JudgeEmpty(matchAdapter.getCount());
            lv_matchFragment.onRefreshComplete();
        }
    };
}
