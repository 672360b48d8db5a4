/*
 * Shows one event's entrant list for the stage given by tag, with a search box that asks the
 * server for entrants by nickname. Two pull lists share a single MatchAdapter: lv_matchchu for the
 * paged list and lv_searchResult for search results, and the search and clear actions swap which
 * one is visible. Paged loads go through initData and search requests through searchMatch, and
 * both answer on mhandler, which updates the shared adapter and then always refreshes the empty
 * layout. The event and tag are kept in the arguments so onCreate can restore them after a
 * rebuild.
 */
package com.obsafen.starsshoot.ui.square;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.MatchAdapter;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public class MatchFragmentChu extends BaseFragment {

    private View matchView;
    private EditText et_search;
    private ImageButton search_clear_match;
    private boolean isFirstData = true;
    private int num = 1;
    private int size = 10;
    private int tag = 0;
    private List<UserInfo> lists;

    private PullListView lv_matchchu;
    private PullListView lv_searchResult;

    private ActivityInfo actinfo;

    private MatchAdapter adapter;

    /**
     * i becomes tag, which is passed to the adapter and to every request.
     */
    public MatchFragmentChu(int i, ActivityInfo actInfo) {
        tag = i;
        actinfo = actInfo;
        Bundle args = new Bundle();
        args.putSerializable("actinfo", actInfo);
        args.putInt("tag", i);
        setArguments(args);
    }

    /**
     * The system rebuilds the fragment through the empty constructor; the arguments keep what the
     * other constructor was given.
     */
    public MatchFragmentChu() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actinfo = (ActivityInfo) getArguments().getSerializable("actinfo");
        // getInt returns 0 when no tag was stored.
        tag = getArguments().getInt("tag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        matchView = createView(inflater, container, R.layout.fragment_matchchu);
        return matchView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views and the adapter must exist before initData, since mhandler touches them when
        // the reply arrives.
        initView();
        initData();
    }

    private void initView() {
        loadingWidget();
        loadingWidget.setEmptyImg(R.drawable.nostarreport);
        loadingWidget.setEmptyTxt("该赛事还未开始");
        loadingWidget.setVisibility(View.VISIBLE);
        et_search = (EditText) matchView.findViewById(R.id.search_match);
        search_clear_match = (ImageButton) matchView.findViewById(R.id.search_clear_match);

        lv_matchchu = (PullListView) matchView.findViewById(R.id.lv_matchchufragment);
        lv_searchResult = (PullListView) matchView.findViewById(R.id.lv_search_result);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the clear button's space in the layout, so the
                // field does not change width as text appears.
                if (s.length() > 0) {
                    search_clear_match.setVisibility(View.VISIBLE);
                } else {
                    search_clear_match.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Plain single-line text input, so Enter does not insert a line break.
        et_search.setInputType(InputType.TYPE_CLASS_TEXT);
        et_search.setSingleLine(true);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The lists are swapped before the text is checked, so an empty query still
                    // shows lv_searchResult.
                    lv_matchchu.setVisibility(View.GONE);
                    lv_searchResult.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(et_search.getText().toString())) {
                        // The search always starts from the first page.
                        num = 1;
                        BaseBus.getInstance().searchMatch(context, mhandler, num, size, actinfo.ids, tag, et_search.getText().toString());
                    } else {
                        Toast.makeText(context, "请输入要搜索的昵称！", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes the search action; other actions return false and
                    // keep their default handling.
                    return true;
                }
                return false;
            }
        });
        search_clear_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the list from the first page, then shows lv_matchchu
                // again and empties the field.
                isFirstData = true;
                num = 1;
                initData();
                lv_matchchu.setVisibility(View.VISIBLE);
                lv_searchResult.setVisibility(View.GONE);
                et_search.getText().clear();
            }
        });


        // lists is still null here. One adapter serves both lists, so changing its data changes
        // what both show.
        adapter = new MatchAdapter(context, lists, tag, actinfo);

        lv_matchchu.setAdapter(adapter);
        lv_searchResult.setAdapter(adapter);

        lv_matchchu.setMode(PullToRefreshBase.Mode.BOTH);
        lv_matchchu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
        BaseBus.getInstance().getMatchBangdan(context, mhandler, num, size, actinfo.ids, tag);
    }

    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 273:
                    lists = (ArrayList<UserInfo>) msg.obj;
                    adapter.setData((ArrayList<UserInfo>) msg.obj, isFirstData);
                    break;
                case 280:
                    // A search reply makes lv_matchchu visible and hides lv_searchResult, and a
                    // zero-length result only adds a toast before the update.
                    lv_matchchu.setVisibility(View.VISIBLE);
                    lv_searchResult.setVisibility(View.GONE);
                    lists = (ArrayList<UserInfo>) msg.obj;
                    if (lists.size() == 0) {
                        ToastUtils.showLongToast("抱歉，没有搜到此人，换一个人试试");
                    }
                    // adapter.data is emptied before setData, so rows from earlier pages are
                    // dropped before the search results go in, and both lists see the change.
                    adapter.data.clear();
                    adapter.setData((ArrayList<UserInfo>) msg.obj, isFirstData);
                    // Setting the same adapter again makes lv_searchResult rebind to it.
                    lv_searchResult.setAdapter(adapter);
                    lv_searchResult.onRefreshComplete();
                    break;
                // Any other code, including a failure, changes no rows and shows no message; only
                // the common steps below run.
                default:
                    break;
            }
            // Runs after every message. Only lv_matchchu's pull indicator is reset here;
            // lv_searchResult's is reset only in the search case.
            loadingWidget.CloseEmpty();
            loadingWidget.JudgeEmpty(adapter.getCount());
            lv_matchchu.onRefreshComplete();
        }
    };
}
