/*
 * Searches users by text and shows the matches in a pull-to-refresh list whose header holds the
 * search box, with earlier searches listed until a search runs. The search button and a tapped
 * history entry go through searchData, which sends the query, saves non-empty text as a type 1
 * record and hides the history list. The keyboard's search action sends the query directly.
 * Pulling up from the end requests the next page with the same text, and the handler passes
 * results to the adapter and ends the pull animation.
 */
package com.obsafen.starsshoot.ui.contact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.FriendAddAdapter;
import com.obsafen.starsshoot.adapter.SearchRecordsAdapter;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.SearchRecords;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.Date;
import java.util.List;

public class FriendSearchActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton clearSearch;
	private PullListView lv_friend_add;
	private FriendAddAdapter friendAddAdapter;
	private List<UserInfo> data;
	private ListView lv_search_records;
	private SearchRecordsAdapter recordsAdapter;

	private EditText query;
	private int num = 1;
	private int size = 20;
	/**
	 * num is the 1-based page and size the page length; isFirstData is true for a new search and
	 * false for a pulled-up page, and it is passed to setData.
	 */
	private boolean isFirstData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_search);
		initView();
	}

	public void initView() {
		actionBar("好友搜索", false);
		View headView = getLayoutInflater().inflate(R.layout.search_bar_with_add_friend, null);
		lv_friend_add = (PullListView) findViewById(R.id.lv_friend_add);
		headView.findViewById(R.id.search_btn).setOnClickListener(this);
		query = (EditText) headView.findViewById(R.id.query);
		friendAddAdapter = new FriendAddAdapter(context, data, query, null);

		clearSearch = (ImageButton) headView.findViewById(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button shows only while the box has text; INVISIBLE keeps its space in
				// the header.
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				query.getText().clear();
			}
		});
		query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		query.setInputType(InputType.TYPE_CLASS_TEXT);
		query.setSingleLine(true);
		query.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// a new search starts again from the first page
					num = 1;
					isFirstData = true;
					// Unlike searchData, this path neither saves the text to history nor hides the
					// history list.
					BaseBus.getInstance().SearchUser(context, handler, num, size, query.getText() + "");
				}
				// Returning false leaves the action to the default handling as well.
				return false;
			}
		});
		// The search bar is a list header, so it scrolls with the results.
		lv_friend_add.getRefreshableView().addHeaderView(headView);
		lv_friend_add.setAdapter(friendAddAdapter);
		lv_friend_add.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv_friend_add.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				num++;
				isFirstData = false;
				searchData();
			}
		});

		lv_search_records = (ListView) findViewById(R.id.lv_search_records);
		// Only records of type 1 are listed, the same type that searchData writes.
		recordsAdapter = new SearchRecordsAdapter(context, DBHelper.getInstance().getSearchRecordsAll(1));
		lv_search_records.setAdapter(recordsAdapter);
		lv_search_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Fills the box with the stored text and runs searchData with the current num and
				// isFirstData; the text is saved again as a new record with the current date.
				SearchRecords records = recordsAdapter.data.get(position);
				query.setText(records.getContent());
				searchData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_btn:
				num = 1;
				isFirstData = true;
				searchData();
				break;
			default:
				break;
		}
	}

	public void searchData() {
		// The query is sent even when empty; only non-empty text is recorded.
		BaseBus.getInstance().SearchUser(context, handler, num, size, query.getText() + "");
		if (!StringUtils.isEmpty(query.getText() + "")) {
			SearchRecords sRecords = new SearchRecords();
			sRecords.setContent(query.getText() + "");
			sRecords.setType("1");
			sRecords.setDate(new Date());
			DBHelper.getInstance().inserSearchRecords(sRecords);
		}

		// The history list is hidden after any search, empty or not.
		lv_search_records.setVisibility(View.GONE);
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 8: search results loaded, 0: failure
			if (8 == msg.what) {
				friendAddAdapter.setData((List) msg.obj, isFirstData);
			} else if (0 == msg.what) {
				ToastUtils.showLongToast("" + msg.obj);
			}
			// This runs for every code, so a failed page does not leave the list spinning.
			lv_friend_add.onRefreshComplete();
		}
	};

}
