/*
 * Runs a user search screen where one search box is the header of two lists, a saved-history list
 * and a pull-to-refresh results list, and the code switches which list is visible. Submitting from
 * the keyboard or tapping a history row saves the text as a search record through DBHelper, then
 * calls BaseBus.searchAll with handler. A message with what 71 carries a list of UserInfo, which
 * goes to SearchResultAdapter, and what 0 shows a toast. The clear button reloads the history for
 * searchType and brings the history view back.
 */
package com.obsafen.starsshoot.ui.search;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SearchRecordsAdapter;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.SearchRecords;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.ButtonCustom;
import com.obsafen.starsshoot.widget.PullListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

/**
 * 搜索结果fragment
 * 
 */
public class SearchResultListFragment extends BaseFragment {

	private PullListView searchResultLv; // 搜索结果Listview
	private ListView searchRecordsLv; // 历史搜索记录listview
	private EditText search_query; // 搜索文本框
	private ImageButton search_clear_friends;
	private TextView searchInfo; // 搜索框信息
	private TextView search_null;
	private SearchRecordsAdapter Searchadapter; // 历史搜索记录数据适配器
	private SearchResultAdapter adapter;
	private View footView;
	/**
	 * Set only by a keyboard search, so that the next result message binds the results adapter
	 * again before filling it.
	 */
	private boolean userFirst = false; // 首次搜索时重新设置结果列表的适配器
	/**
	 * Passed as the second argument of setData; it starts true, is set true again on each keyboard
	 * search and is never set false here.
	 */
	private boolean isFirstData = true;
	/**
	 * Also filters which history records are loaded and is stored, as a string, in each new
	 * record.
	 */
	private int searchType = 1; // 搜索类型，1 为用户
	/**
	 * Page number and page size passed to searchAll; they never change here, so every search asks
	 * for page 1 with 20 rows.
	 */
	private int num = 1;
	private int size = 20;

	/**
	 * Never assigned in this class, so the results adapter is built with null and gets rows only
	 * through setData.
	 */
	private List<UserInfo> userList;
	private List<SearchRecords> searchRecords;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.searchresultlist, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initview();
	}

	/**
	 * 初始化控件
	 */
	private void initview() {
		// These controls are found through the hosting activity, so their ids must already be in
		// the activity's view tree when this runs.
		searchInfo = (TextView) this.getActivity().findViewById(
				R.id.searchInfo);
		// Inflated once and added below as the header of both lists.
		footView = this.getActivity().getLayoutInflater()
				.inflate(R.layout.search_bar_with_findfriends, null);
		search_query = (EditText) footView.findViewById(R.id.search_query);
		search_clear_friends = (ImageButton) footView
				.findViewById(R.id.search_clear_friends);
		search_query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button shows only while there is text; INVISIBLE keeps its space in
				// the layout.
				if (s.length() > 0) {
					search_clear_friends.setVisibility(View.VISIBLE);
				} else {
					search_clear_friends.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		search_query.setInputType(InputType.TYPE_CLASS_TEXT);
		search_query.setSingleLine(true);
		search_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				// Only the IME search action is handled, and returning false for other actions
				// leaves them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					flag = true;
					isFirstData = true;
					userFirst = true;
					searchRecordsLv.setVisibility(View.GONE);
					searchInfo.setVisibility(View.GONE);
					searchResultLv.setVisibility(View.VISIBLE);
					// Empty text gives a toast with no record and no request, but the results list
					// has already been made visible.
					if (!StringUtils.isEmpty(search_query.getText().toString())) {
						insertSearchrecords(search_query.getText().toString());
						search(search_query.getText().toString());
					} else {
						Toast.makeText(context, "请输入要搜索的昵称！",
								Toast.LENGTH_SHORT).show();
					}

				}
				return flag;
			}
		});

		search_clear_friends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rebuilding the adapter from the database makes records saved since the last load
				// show up; clearing the text then hides this button through the watcher.
				Searchadapter = new SearchRecordsAdapter(context, DBHelper.getInstance()
						.getSearchRecordsAll(searchType));
				searchRecordsLv.setAdapter(Searchadapter);
				searchRecordsLv.setVisibility(View.VISIBLE);
				searchInfo.setVisibility(View.VISIBLE);
				searchResultLv.setVisibility(View.GONE);
				search_query.getText().clear();
			}
		});
		search_null = (TextView) this.getActivity().findViewById(R.id.searchnull);
		searchRecordsLv = (ListView) this.getActivity().findViewById(R.id.lv_search_result_records);
		searchResultLv = (PullListView) this.getActivity().findViewById(
				R.id.listView_searchResult);
		// The same header view is added to both lists.
		searchResultLv.getRefreshableView().addHeaderView(footView);
		searchRecordsLv.addHeaderView(footView);
		adapter = new SearchResultAdapter(context, userList);
		Searchadapter = new SearchRecordsAdapter(context, DBHelper.getInstance()
				.getSearchRecordsAll(searchType));
		searchResultLv.setAdapter(adapter);
		searchRecordsLv.setAdapter(Searchadapter);
		searchRecordsLv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						searchRecordsLv.setVisibility(View.GONE);
						searchInfo.setVisibility(View.GONE);
						searchResultLv.setVisibility(View.VISIBLE);
						TextView textView = (TextView) view
								.findViewById(R.id.tvw_search_records);
						// The text comes from the row's TextView, not from the adapter data.
						String text = (String) textView.getText();
						// With empty row text, the lists are switched and the adapter is rebound,
						// but nothing is saved or searched.
						if (!text.isEmpty()) {
							search_query.setText(text);
							insertSearchrecords(text);
							search(text);
						}
						// Binds the adapter directly, since a history tap does not set userFirst.
						searchResultLv.setAdapter(adapter);
					}
				});

	}

	// 插入查询字符信息
	private void insertSearchrecords(String str) {
		// Stores the text, the searchType as a string and the current time; whether duplicates are
		// merged is up to DBHelper.
		SearchRecords sRecords = new SearchRecords();
		sRecords.setContent(str);
		sRecords.setType(searchType + "");
		sRecords.setDate(new Date());
		DBHelper.getInstance().inserSearchRecords(sRecords);
	}

	public class SearchResultAdapter extends SimpleBaseAdapter<UserInfo> {

		public SearchResultAdapter(Context context, List<UserInfo> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.search_resultlist_item;
		}

		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			final UserInfo userInfo = data.get(position);
			ImageView iv_user = (ImageView) holder.getView(R.id.searchResult_iv_user); // 用户头像
			TextView tv_user_name = (TextView) holder
					.getView(R.id.searchResult_tv_user_name); // 用户昵称
			ButtonCustom btn_age = (ButtonCustom) holder
					.getView(R.id.searchResult_btn_age); // 用户年龄
			TextView tv_address = (TextView) holder
					.getView(R.id.searchResult_tv_address); // 用户地址
			
			ImageLoader.getInstance().displayImage(URLs.getImgUrl(userInfo.avatar), iv_user,
					AppContext.getImageOptions(R.drawable.default_avatar, 0));
			tv_user_name.setText(userInfo.nickname);
			

			try {
				// The icon is set only for a non-empty sex; "man" gets the man icon and any other
				// value gets the woman icon.
				if (!StringUtils.isEmpty(userInfo.sex)) {
					btn_age.setCompoundDrawablesWithIntrinsicBounds(
							userInfo.sex.equals("man") ? getResources()
									.getDrawable(R.drawable.ic_dynamic_sex_man)
									: getResources().getDrawable(
											R.drawable.ic_dynamic_sex_woman),
							null, null, null);
				}
			} catch (Exception e) {
				Logger.e(e);
			}
			try {
				// One try covers the colour and the age, so a null sex throws before the age is
				// set and the row shows "0 岁". On success the age is the absolute years since the
				// parsed birthday, with no unit, such as "25".
				if (userInfo.sex.equals("man")) {
					btn_age.setLeftImg(btn_age, Color.parseColor("#4D9AFF"));
				} else {
					btn_age.setLeftImg(btn_age, Color.parseColor("#E33B2E"));
				}
				btn_age.setText(Math.abs(DateUtil.ageInYears(DateUtil
						.parseDay(userInfo.birthday)))
						+ "");
			} catch (Exception e) {
				btn_age.setText("0" + " 岁");
				Logger.e("" + e);
			}
			
			try {
				// With no space the whole address is shown without 市; otherwise the second token
				// is shown, so "广东 深圳市" shows "深圳". "广东 " splits to one element, so arrays[1]
				// throws and the address is blank, as it is for a null address.
				String[] arrays=userInfo.address.split(" ");
				if (!userInfo.address.contains(" ")) {
					tv_address.setText(userInfo.address.replace("市", ""));
				} else {
					tv_address.setText(arrays[1].replace("市", ""));
				}
			} catch (Exception e) {
				tv_address.setText("");
				Logger.e("" + e);
			}
			// Set again on every bind, because reused row views would otherwise open the previous
			// user's space.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UIhelper.showSpaceHome(getActivity(),userInfo.ids);
				}
			});
			return convertView;
		}
	}

	/**
	 * Built with no Looper, so it handles messages on the thread that created the fragment.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showLongToast(msg.obj);
				break;
			case 71:
				switch (searchType) {
				case 1:
					List<UserInfo> user = (List<UserInfo>) msg.obj;
					if (userFirst) {
						searchResultLv.setAdapter(adapter);
						userFirst=false;
					}
					adapter.setData(user, isFirstData);
					break;
				default:
					break;
				}
			}
			// Runs for every message, including errors and unknown codes, so the pull indicator
			// always stops.
			searchResultLv.onRefreshComplete();
		}
	};

	/**
	 * Always asks for page num of size rows with the current searchType; the reply reaches
	 * handler.
	 */
	public void search(String text) {
		BaseBus.getInstance().searchAll(context, handler, text, searchType, num,
				size, true);
	}
}
