/*
 * Shows users that match filter criteria in a pull-to-refresh grid. onCreate reads the criteria
 * from intent extras first, then builds the views, then sends the first request, so the fields are
 * set before initData uses them. initData passes the criteria with num and size to
 * BaseBus.showSelectResult, and the reply reaches mHandler. Pulling down resets to page 1 and
 * pulling up moves to the next page, and isFirstData goes to setData with each result.
 */
package com.obsafen.starsshoot.ui.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.UserAvaterListAdapter;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.obsafen.starsshoot.widget.PullGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SelectResultActivity
 * @Description: 发现-筛选结果
 * 
 */
public class SelectResultActivity extends BaseActivity {

	private String gender; // 用户性别
	private String address; // 用户地址
	private int sortId;
	private int auth; // 认证类型
	private int beginage, endage; // 开始年龄、结束年龄
	private int num = 1;
	private int size = 15;
	private boolean isFirstData = true;

	private PullGridView selectResultGv;
	private EmptyLayout empttyLayout;
	private UserAvaterListAdapter selectListAdapter;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_result);
		initIntent();
		initView();
		initData();
	}

	/**
	 * @Title: initIntent
	 * @Description: 接收传入的筛选条件
	 * @return void
	 */
	private void initIntent() {
		// Every key must be present, because Bundle.get returns null for a missing key and
		// unboxing null into an int field throws.
		sortId = (Integer) getIntent().getExtras().get("sortId");
		gender = (String) getIntent().getExtras().get("gender");
		address = (String) getIntent().getExtras().get("address");
		auth = (Integer) getIntent().getExtras().get("auth");
		beginage = (Integer) getIntent().getExtras().get("beginage");
		endage = (Integer) getIntent().getExtras().get("endage");
	}

	/**
	 * @Title: initView
	 * @Description: 加载控件
	 * @return void
	 */
	private void initView() {
		loadingWidget();
		actionBar("筛选结果", true, false, false).setLeftButtonTextColor(
				getResources().getColor(R.color.title_text_color_new));

		selectResultGv = (PullGridView) findViewById(R.id.gv_select_result);
		empttyLayout = (EmptyLayout) findViewById(R.id.emptylayout_selectResult);

		selectListAdapter = new UserAvaterListAdapter(context,
				new ArrayList<UserInfo>());
		selectResultGv.setAdapter(selectListAdapter);
		// BOTH turns on pull-down and pull-up, which call the two listener methods below.
		selectResultGv.setMode(PullToRefreshBase.Mode.BOTH);
		selectResultGv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Back to the first page with isFirstData true, so after two pull-ups (num
						// 3) a pull-down asks for page 1 again.
						num = 1;
						isFirstData = true;
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// The next page is requested and setData gets false for its rows.
						num++;
						isFirstData = false;
						initData();
					}
				});
	}

	/**
	 * @Title: initData
	 * @Description: 加载数据
	 * @return void
	 */
	public void initData() {
		BaseBus.getInstance().showSelectResult(context, mHandler, sortId,
				gender, address, auth, beginage, endage, num, size);
	}

	public Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showLongToast(msg.obj + "");
				break;
			case 147:
				// A result message with what 147 carries the user list for the page just
				// requested.
				selectListAdapter.setData((List<UserInfo>) msg.obj, isFirstData);
				break;
			default:
				break;
			}
			// The empty view is judged from the adapter count after any update, so an error
			// message re-checks the rows already shown.
			loadingWidget.JudgeEmpty(selectListAdapter.getCount());
			selectResultGv.onRefreshComplete();
		};
	};
}
