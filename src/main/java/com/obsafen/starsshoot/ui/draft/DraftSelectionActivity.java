/*
 * Shows a paged list of drafts with pull-down refresh, pull-up paging and a popup that picks the
 * sort order. The refresh listeners, the sort buttons and updateSort all set num, isFirstData and
 * state before calling initData. The response comes back through handler, which passes the list to
 * the adapter along with isFirstData. The popup must exist before the default button's
 * performClick, because that click runs updateSort and starts the first sorted load.
 */
package com.obsafen.starsshoot.ui.draft;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.DraftMoreAdapter;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.DraftShow;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化总共的list
 */
public class DraftSelectionActivity extends BaseActivity implements View.OnClickListener{
	
	/* 整体初始化 */
    private PullListView lv_draft_selection;
    private List<DraftShow> data = new ArrayList<DraftShow>();
    /**
     * Sent to the adapter's setData with each response: pull-down and any sort change set it true,
     * and only pull-up sets it false.
     */
    private boolean isFirstData = true;
    private DraftMoreAdapter listAdapter;
    /**
     * Page number, starting at 1: pull-up adds one, and pull-down or a sort change resets it to 1.
     */
    private int num = 1;
	private int size = 10;
	
	/* 排序 */
	private PopupWindow popWindow ;
	private RadioButton rbtn_default_sequence,rbtn_ropularity_sequence,rbtn_time_sequence,rbtn_search_draft;
	/**
	 * Sort key sent with every request; it is changed only through updateSort, never by the search
	 * button.
	 */
	private String state = "";//"" 综合、1 人气、2 最新
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draft_selection);
		initView();
		loadingWidget();
		initData();
	}

	public void initView(){
		// The click handler reads popWindow only when the button is tapped, by which time the rest
		// of initView has assigned it.
		actionBar("葱葱甄选",false)
		.setRightButton("排序", new ActionBarWidget.OnRightButtonClickListener() {
			@Override
			public void onClick(View button) {
				popWindow.showAsDropDown(button, 0, 0);
			}
		});
		
		lv_draft_selection = (PullListView) findViewById(R.id.lv_draft_selection);
        listAdapter = new DraftMoreAdapter(context,data);
        lv_draft_selection.setAdapter(listAdapter);
        
        lv_draft_selection.setMode(PullToRefreshBase.Mode.BOTH);
        lv_draft_selection.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
        
        /* 初始化排序的操作 */
        View view = getLayoutInflater().inflate(R.layout.layout_popwindow_draft_select, null);
        // Wraps its content; the transparent ColorDrawable(0) background together with
        // setFocusable lets the popup take focus without drawing a frame.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setContentView(view);
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Any touch on the popup's content dismisses it; returning false lets the touch still
        // reach the radio button that was hit.
        view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(popWindow != null && popWindow.isShowing()){
					popWindow.dismiss();
				}
				return false;
			}
		});
        popWindow.setFocusable(true);
        rbtn_default_sequence = (RadioButton) view.findViewById(R.id.rbtn_default_sequence);
        rbtn_ropularity_sequence = (RadioButton) view.findViewById(R.id.rbtn_ropularity_sequence);
        rbtn_time_sequence = (RadioButton) view.findViewById(R.id.rbtn_time_sequence);
        rbtn_search_draft = (RadioButton) view.findViewById(R.id.rbtn_search_draft);
        rbtn_default_sequence.setOnClickListener(this);
        rbtn_ropularity_sequence.setOnClickListener(this);
        rbtn_time_sequence.setOnClickListener(this);
        rbtn_search_draft.setOnClickListener(this);
        
        // Simulates a tap on the combined-order button, so it starts checked and updateSort("")
        // issues the first request.
        rbtn_default_sequence.performClick();
	}
	
	public void initData(){
		// Sends the current sort key, the fixed value 2, the page size and the page number;
		// results arrive on handler.
		BaseBus.getInstance().getDraftList(context, handler, state, 2, size, num);
	}
	
	/**
	 * Runs on the main thread: what 0 carries error text in obj, and 83 carries the page of
	 * DraftShow items.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 错误
				ToastUtils.showLongToast("" + msg.obj);
				break;
			case 83:
				listAdapter.setData((List<DraftShow>) msg.obj, isFirstData);
				break;
			default:
				break;
			}
			// Runs for every message type, so the loading view and the pull indicator are released
			// after errors too.
			refreshUI();
			lv_draft_selection.onRefreshComplete();
		}
	};

	/**
	 * 每项点击时触发
	 */
	@Override
	public void onClick(View v) {
		// Each sort button applies its key, checks only itself and closes the popup; the four
		// radio buttons are managed by hand here.
		switch (v.getId()) {
		case R.id.rbtn_default_sequence:
			updateSort("");
			rbtn_default_sequence.setChecked(true);
			rbtn_ropularity_sequence.setChecked(false);
			rbtn_time_sequence.setChecked(false);
			rbtn_search_draft.setChecked(false);
			popWindow.dismiss();
			break;
		case R.id.rbtn_ropularity_sequence:
			updateSort("1");
			rbtn_default_sequence.setChecked(false);
			rbtn_ropularity_sequence.setChecked(true);
			rbtn_time_sequence.setChecked(false);
			rbtn_search_draft.setChecked(false);
			popWindow.dismiss();
			break;
		case R.id.rbtn_time_sequence:
			updateSort("2");
			rbtn_default_sequence.setChecked(false);
			rbtn_ropularity_sequence.setChecked(false);
			rbtn_time_sequence.setChecked(true);
			rbtn_search_draft.setChecked(false);
			popWindow.dismiss();
			break;
		// Search changes neither state nor the list; it only marks itself and opens the search
		// screen.
		case R.id.rbtn_search_draft:
			rbtn_default_sequence.setChecked(false);
			rbtn_ropularity_sequence.setChecked(false);
			rbtn_time_sequence.setChecked(false);
			rbtn_search_draft.setChecked(true);
			popWindow.dismiss();
			
			UIhelper.showSearchDraft(context);
			break;			
		}
	}
    
    /**
     * 排序后的信息更新
     */
    public void updateSort(String state) {
    	// Resets to page 1 with isFirstData true before requesting, so the response is handed over
    	// as a first page, then shows the loading view.
    	this.state = state;
    	isFirstData = true;
    	num = 1;
    	this.initData();
    	loadingWidget();
	}
}
