/*
 * Shows the locally stored contacts, minus three fixed system accounts, sorted by name head in a
 * list with a sidebar index, and narrows them by nickname as the user types in the query box.
 * Selection state lives in SelectFriendsAdapter's list and map fields. addUserLayout redraws a
 * horizontal strip of avatars for a given list of chosen contacts, and tapping an avatar there
 * removes that contact from the adapter's selection again.
 */
package com.obsafen.starsshoot.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SelectFriendsAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.widget.MaxWidthHorizontalScrollView;
import com.obsafen.starsshoot.widget.Sidebar;
import com.obsafen.starsshoot.widget.shapeimageview.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectFriendsActivity extends BaseActivity{

	private Sidebar sidebar;
	private ListView listView;
	/**
	 * Full contact list after the system accounts are dropped; filterData always filters from this
	 * list, never from its own previous result.
	 */
	private List<Contacts> data;
	private SelectFriendsAdapter selectFriendsAdapter;
	private LinearLayout ll_add_user;
	private MaxWidthHorizontalScrollView mhs_select_friend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_friends);
		initView();
	}

	public void initView() {
		actionBar("选择好友", false).setRightButton("确定", new ActionBarWidget.OnRightButtonClickListener() {
			@Override
			public void onClick(View button) {

			}
		});
		EditText query = (EditText) findViewById(R.id.query);
		ll_add_user = (LinearLayout) findViewById(R.id.ll_add_user);
		mhs_select_friend = (MaxWidthHorizontalScrollView) findViewById(R.id.mhs_select_friend);
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}
		});
		listView = (ListView) findViewById(R.id.contacts_list_lv);
		// 通讯录
		data = DBHelper.getInstance().getContactsAll();
		// 去掉系统账号
		for (int i = 0; i < data.size(); i++) {
			Contacts c = data.get(i);
			if ("98dd2ed89a734480a8b47065c5482f2b".equals(c.oids) || "000000000000000000000000000000000".equals(c.oids) || "111111111111111111111111111111111".equals(c.oids)) {
				data.remove(i);
				// Stepping i back after remove keeps the element that shifts into index i from
				// being skipped: for [A, S, B] with S a system id, removing at i = 1 sets i to 0,
				// and the loop then checks B at index 1.
				i--;
			}
		}

		// Ordering by getNamehead puts contacts that share a name head next to each other before
		// the list and the sidebar are given the adapter.
		Collections.sort(data, new Comparator<Contacts>() {
			public int compare(Contacts lhs, Contacts rhs) {
				return lhs.getNamehead().compareTo(rhs.getNamehead());
			};
		});
		selectFriendsAdapter = new SelectFriendsAdapter(context, data, SelectFriendsActivity.this);
		listView.setAdapter(selectFriendsAdapter);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView, selectFriendsAdapter, 0);
	}

	public void addUserLayout(List<Contacts> list) {
		// The strip is rebuilt from scratch on each call, so list must hold every selected
		// contact, not just the newly added ones.
		ll_add_user.removeAllViews();
		// Sizes are raw pixels: 45 by 45 per avatar, with a 5-pixel gap on the left.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(45, 45);
		lp.setMargins(5, 0, 0, 0);
		for (int i = 0; i < list.size(); i++) {
			final Contacts contacts = list.get(i);
			final CircleImageView circleImageView = new CircleImageView(context);
			circleImageView.setImageResource(R.drawable.chat_send_press);
			// 加载头像
			ImageLoader.getInstance().displayImage(URLs.getImgUrl(contacts.getAvatar()), circleImageView, AppContext.getImageOptions(R.drawable.default_avatar, 0));
			ll_add_user.addView(circleImageView, lp);
			// Delayed by 100 ms so the scroll runs after the new avatar has been laid out, keeping
			// the newest one visible at the right end; one such post is made per avatar.
			mhs_select_friend.postDelayed(new Runnable() {
				@Override
				public void run() {
					mhs_select_friend.fullScroll(View.FOCUS_RIGHT);
				}
			}, 100);
			// 每个用户图片的点击事件
			circleImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Undoes the selection in both places the adapter tracks it, removing the
					// contact from list and setting its map entry to false, then refreshes the
					// rows so they show it.
					ll_add_user.removeView(circleImageView);
					selectFriendsAdapter.list.remove(contacts);
					selectFriendsAdapter.map.put(contacts, false);
					selectFriendsAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<Contacts> filterDateList = new ArrayList<Contacts>();
		// An empty query shows the whole list; in that case filterDateList is data itself, so the
		// sort below reorders data in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = data;
		} else {
			filterDateList.clear();
			for (Contacts user : data) {
				String name = user.getNickname();
				// Case-insensitive substring match on the nickname: the query "li" matches both
				// "Alice" and "LILY".
				if (name.toLowerCase().contains(filterStr.toString().toLowerCase())) {
					filterDateList.add(user);
				}
			}
		}
		// 按首字母排序
		Collections.sort(filterDateList, new Comparator<Contacts>() {
			public int compare(Contacts lhs, Contacts rhs) {
				return lhs.getNamehead().compareTo(rhs.getNamehead());
			}
		});
		selectFriendsAdapter.setData(filterDateList, true);
	}
}
