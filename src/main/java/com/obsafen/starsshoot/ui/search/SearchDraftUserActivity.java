/*
 * Runs a paged user search: the search button starts again at page 1 and sends the box text to
 * BaseBus.SearchDraftUser, and pulling up at the end of the list asks for the next page of the
 * same query. Replies come back to the handler, which either fills the adapter or shows a toast.
 * The fields num, query and isFirstData tie each request to how its reply is handled. The
 * draftjoinnerids string from the launching intent is passed to the adapter and to every request.
 */
package com.obsafen.starsshoot.ui.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.FriendAddAdapter;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.ClearEditText;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public class SearchDraftUserActivity extends BaseActivity implements View.OnClickListener{

	private FriendAddAdapter friendAddAdapter;
	private PullListView lv_search_view;
	private TextView tvw_search_null;//显示空白
    private ClearEditText et_search;
    /**
     * Read from the launching Intent, so it is null if the extra was not set; it is passed on
     * unchanged to the adapter and to each search call.
     */
    private String draftjoinnerids;
    
	/**
	 * Page number of the last request, counting from 1; each request asks for size (20) rows.
	 */
	private int num = 1;
	private int size = 20;
	/** The query text of the last search; further pages are fetched for this text. */
	private String query = "";
	/**
	 * True when the last request was a new search and false for a pull-up page; the handler uses
	 * it to decide whether to roll num back, and passes it to setData.
	 */
	private boolean isFirstData=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_draft_user);
		
		initIntent();
		initView();
	}
	
	public void initIntent() {
		Intent intent = getIntent();
		draftjoinnerids  = intent.getStringExtra("draftjoinnerids");
	}

	public void initView() {
		this.et_search = (ClearEditText) this.findViewById(R.id.et_search);
		this.tvw_search_null = (TextView) this.findViewById(R.id.tvw_search_null);
    	
    	// The adapter starts with an empty list and also gets the search box and the id string.
    	friendAddAdapter=new FriendAddAdapter(context, new ArrayList<UserInfo>(),et_search,draftjoinnerids);
    	lv_search_view=(PullListView) this.findViewById(R.id.lv_search_view);
    	// PULL_FROM_END means only a pull at the bottom of the list fires onRefresh, so it serves
    	// as the next-page trigger.
    	lv_search_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    	lv_search_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// After a search (num 1), the first pull asks for page 2; if that fails, the
				// handler puts num back to 1, so the next pull asks for page 2 again.
				num ++;
				isFirstData=false;
				// The query of the last search is used, so editing the box without searching
				// again does not change which list this page belongs to.
				BaseBus.getInstance().SearchDraftUser(context,handler, num, size, query, draftjoinnerids);
			}
		});
    	
    	// 搜索框的drawable
        final Drawable drawable = context.getResources().getDrawable(R.drawable.border_radius10_white);
        et_search.setBackgroundDrawable(drawable);
        // 127 of 255 dims the box background to about half while it is empty; the watcher below
        // sets it to 255 once there is text and back to 127 when the box is cleared.
        drawable.setAlpha(127);
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {

                    drawable.setAlpha(255);
                } else {
                    drawable.setAlpha(127);
                }
            }
        });
        
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.left_btn).setOnClickListener(this);
        
        lv_search_view.setAdapter(friendAddAdapter);
        this.tvw_search_null.setVisibility(View.GONE);
	}
	
	/**
	 * Handles replies from the search calls: what 0 is a failure with its message in obj, and what
	 * 99 is a success with a List of UserInfo in obj.
	 */
	public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                
                case 0:
                	// Only a failed pull-up page is rolled back; a failed new search leaves num at
                	// 1.
                	if (!isFirstData) {
                		num--;
                	}
                	ToastUtils.showLongToast(msg.obj+"");
                    break;
                case 99:
            		List<UserInfo> user = (List<UserInfo>) msg.obj;
                    friendAddAdapter.setData(user, isFirstData);
                    // This checks the adapter's total, so if an appended page is empty while
                    // earlier rows remain, the empty hint stays hidden.
                    if (friendAddAdapter.getCount() > 0) {
                        tvw_search_null.setVisibility(View.GONE);
                    } else {
                    	tvw_search_null.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_search_users_null), null, null);
                    	tvw_search_null.setText("没搜到,难道你搜的是敏感字?");
                        tvw_search_null.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
            }
            // This runs for every message code, failures included, so the pull-up footer is always
            // released.
            lv_search_view.onRefreshComplete();
        };
    };
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.left_btn:
			SearchDraftUserActivity.this.finish();
			break;
		case R.id.btn_search:
			search(et_search.getText()+"");
			break;
		default:
			break;
		}
    }
    
    public void search(String content){
    	isFirstData=true;
    	num=1;
    	// The query is stored so that later pull-up pages ask for this same text.
    	query = et_search.getText()+"";
		BaseBus.getInstance().SearchDraftUser(context,handler, num, size, query, draftjoinnerids);
    }
}
