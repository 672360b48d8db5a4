/*
 * Shows the user's friends as a pull-to-refresh list with a search header and an index sidebar,
 * backed by a local database copy that the server refreshes. On first view creation it builds the
 * views, fills the list from the database, then asks the server for the friend list; replies from
 * the server calls and the adapter come back as messages on handler, which updates the database
 * and the list. Typing in the search box narrows the shown list by nickname, and taps send fixed
 * ids to their own screens and everyone else to chat. Posted events reload the cache, update the
 * friend-request badge, start a refresh or fetch a new friend's profile.
 */
package com.obsafen.starsshoot.ui.contact;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.ContactListAdapter;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.Constant;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.db.preference.SharePreferenceHelp;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.entity.SystemUser;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullListView;
import com.obsafen.starsshoot.widget.Sidebar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsListFragment extends BaseFragment {

	private View rootView;
	private PullListView contacts_list_lv;
	private List<Contacts> data;
	private ContactListAdapter contactAdapter;
	private Sidebar sidebar;
	private EditText query;
	private ImageButton clearSearch;

	/**
	 * Created as a field on the main thread, so it handles messages on the main looper; it is
	 * passed to the adapter and to every server call, and their results arrive here sorted by
	 * msg.what.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showLongToast(msg.obj + "");
				contacts_list_lv.onRefreshComplete();
				break;
			case 17:
				ToastUtils.showLongToast(msg.obj + "");
				// msg.arg1 indexes the adapter's current, possibly filtered, list; both database
				// deletes read that row before contactAdapter.remove drops it, so this order must
				// stay.
				DBHelper.getInstance().deleteContacts(contactAdapter.data.get(msg.arg1));
				DBHelper.getInstance().deleteChatMessageByUserAll(contactAdapter.data.get(msg.arg1).username);
				contactAdapter.remove(msg.arg1);
				break;
			case 18:
				// Reloads from the database, which also ends the pull-to-refresh animation, then
				// updates the badge and tells the news list to update.
				initDataCache();
				loadRedDot();
				EventBus.getDefault().post(new PostedEvent().putEvent("update_news_list"));
				break;
			// 好友信息获得成功
			case 39:
				// Builds a contact row from the fetched profile with state 3 and stores it; only
				// the database changes here, the shown list is not reloaded.
				UserInfo userInfo = (UserInfo) msg.obj;
				Contacts constant = new Contacts();
				constant.setOids(userInfo.userids);
				constant.setUsername(userInfo.username);
				constant.setNickname(userInfo.nickname);
				constant.setAvatar(userInfo.avatar);
				constant.setUserids(userInfo.userids);
				constant.setNamehead(userInfo.namehead);
				constant.setState(3);
				DBHelper.getInstance().insterContacts(constant);
				break;
			default:
				break;
			}
		}
	};
	private UserInfo chatUserInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setUserEvent(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Setup runs once per cached view: initView must come first because initDataCache writes
		// to contactAdapter and contacts_list_lv, and initData then asks the server.
		if (rootView == null) {
			rootView = createView(inflater, container, R.layout.fragment_contacts_list);

			initView();
			initDataCache();
			initData();
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	public void initView() {

		contacts_list_lv = (PullListView) rootView.findViewById(R.id.contacts_list_lv);

		View headView = getActivity().getLayoutInflater().inflate(R.layout.search_bar_with_padding, null);

		query = (EditText) headView.findViewById(R.id.query);
		clearSearch = (ImageButton) headView.findViewById(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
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
		// data is still null at this point; initDataCache, called right after initView, supplies
		// the sorted list.
		contactAdapter = new ContactListAdapter(context, handler, data);
		sidebar = (Sidebar) rootView.findViewById(R.id.sidebar);
		sidebar.setListView(contacts_list_lv.getRefreshableView(), contactAdapter, 3);
		contacts_list_lv.getRefreshableView().addHeaderView(headView);

		contacts_list_lv.setAdapter(contactAdapter);

		contactAdapter.setData(data, true);

		// 点击处理
		contacts_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Two rows sit above the first contact, the search header being one, so list
				// position 2 maps to index 0; reading contactAdapter.data instead of data keeps
				// taps correct while a search filter is applied.
				Contacts contacts = contactAdapter.data.get(position - 2);
				// Fixed ids mark built-in entries that open their own screens or nothing; every
				// other id opens a chat with that contact.
				if (contacts.getOids().equals("000000000000000000000000000000000")) {
					UIhelper.showFriendRequest(context);
				} else if (contacts.getOids().equals("98dd2ed89a734480a8b47065c5482f2b")) {
					UIhelper.showChat(context, SystemUser.getXinPaiZhuShou(), 0);
				} else if (contacts.getOids().equals("029bb9287a464973a80ffc0988a95028")) {
					// this system contact opens nothing
				} else if (contacts.getOids().equals("111111111111111111111111111111111")) {
					UIhelper.showFriendAdd(context);
				}

				else {
					UIhelper.showChat(context, contacts, 0);
				}
			}
		});

		contacts_list_lv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list hides the keyboard unless the window's soft input mode is set
				// to hidden; returning false leaves scrolling and item clicks to the list itself.
				if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getActivity().getCurrentFocus() != null)
						((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});

		// 设置下拉刷新
		contacts_list_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// A pull calls initData; the refresh header is ended when the handler gets what 0 or when
		// initDataCache runs.
		contacts_list_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
			}

		});

		contacts_list_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Any scroll state change closes the row the adapter last swiped open, so an open
				// row does not scroll away still open.
				if (contactAdapter.swipeLayout != null) {
					contactAdapter.swipeLayout.close();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		registerForContextMenu(contacts_list_lv);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.delete_contacts:
			// Delete the contacts
			Contacts contacts = contactAdapter.data.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position - 2);

			// The same header-adjusted index is sent with the delete request; the handler's delete
			// branch reads its row from msg.arg1.
			BaseBus.getInstance().replyRequest(context, handler, contacts.getOids(), Constant.FRIEND_DELETE,
					((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position - 2);
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 初始化本地所有好友
	 */
	public void initDataCache() {
		// Replaces data with every contact in the database, sorted by namehead with
		// String.compareTo, which is case-sensitive: "B" sorts before "a" because uppercase
		// letters have lower code points. A null namehead would throw during the sort.
		data = DBHelper.getInstance().getContactsAll();
		Collections.sort(data, new Comparator<Contacts>() {
			public int compare(Contacts lhs, Contacts rhs) {
				return lhs.getNamehead().compareTo(rhs.getNamehead());
			}
		});

		// Resetting the adapter drops any search filter, and onRefreshComplete ends a pending pull
		// even when fresh data came from the database rather than the server.
		contactAdapter.setData(data, true);
		contacts_list_lv.onRefreshComplete();
	}

	/**
	 * 从服务器后去全部好友
	 */
	public void initData() {
		// The result arrives later on handler; the list does not change until then.
		BaseBus.getInstance().myFriends(context, handler);
	}

	public void onEventMainThread(final PostedEvent postedEvent) {
		if (postedEvent.getEvent("update_contacts")) {
			initDataCache();
		} else if (postedEvent.getEvent("friend_request_red_dot")) {
			loadRedDot();
		} else if (postedEvent.getEvent("load_contacts")) {
			// Shows the refresh header from code rather than from a user pull.
			contacts_list_lv.setRefreshing();
		} else if (postedEvent.getEvent("load_userinfo")) {
			Logger.d("收到好友请求同意,开始获取此人信息");
			// The userids value is turned into text by concatenation, so a missing value becomes
			// the string "null" instead of throwing.
			BaseBus.getInstance().getUserHome(context, handler, postedEvent.get("userids") + "");
		}
	}

	public void loadRedDot() {
		try {
			// Any failure, such as the adapter's badge view not existing yet or a null flag being
			// unboxed, is logged and the badge keeps its old visibility.
			Boolean isShowFriend = SharePreferenceHelp.getInstance(context).getBooleanValue("1000");
			Logger.d("好友请求" + isShowFriend);
			contactAdapter.newFriendBage.setVisibility(isShowFriend ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	private void filterData(String filterStr) {
		List<Contacts> filterDateList = new ArrayList<Contacts>();
		// Empty text shows the full list again; otherwise a contact stays when its nickname
		// contains the text, ignoring case, so "an" matches both "Daniel" and "ANNA".
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = data;
		} else {
			filterDateList.clear();
			for (Contacts contacts : data) {
				String name = contacts.getNickname();
				if (name.toLowerCase().contains(filterStr.toString().toLowerCase())) {
					filterDateList.add(contacts);
				}
			}
		}
		// Results are re-sorted by namehead to keep the full list's order; for empty text this
		// sorts data itself in place.
		Collections.sort(filterDateList, new Comparator<Contacts>() {
			public int compare(Contacts lhs, Contacts rhs) {
				return lhs.getNamehead().compareTo(rhs.getNamehead());
			}
		});

		contactAdapter.setData(filterDateList, true);
	}

}
