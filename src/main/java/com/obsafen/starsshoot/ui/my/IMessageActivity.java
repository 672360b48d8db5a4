package com.obsafen.starsshoot.ui.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.NewsAdapter;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.ChatMessage;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.widget.ActionSheetDialog;
import com.obsafen.starsshoot.widget.AlertDialogIOS;
import com.obsafen.starsshoot.widget.PullListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows local chat conversations from the database, newest first.
 */
public class IMessageActivity extends BaseActivity {
	/* 数据源 */
	private List<ChatMessage> data = new ArrayList<ChatMessage>();
	private LinearLayout ll_empty_message;
	private ActionSheetDialog sheetDialogCleartIm;
	private TextView tvw_net_error;
	private PullListView lv_news;
	private NewsAdapter newsAdapter;
	private TextView tvw_empty_message_btn;
	private List<Contacts> cList;
	private String userName;
	private boolean hidden;

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				lv_news.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setUserEvent(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_i_message);
		initView();
	}

	/**
	 * Each reload replaces data with a fresh database read, re-sorts it, switches the empty view
	 * and refreshes the unread badge.
	 */
	public void loadConversationsWithRecentChat() {
		data = DBHelper.getInstance().getChatNewsList();
		sortConversationByLastChatTime(data);
		newsAdapter.setData(data, true);
		if (newsAdapter.getCount() > 0) {
			ll_empty_message.setVisibility(View.GONE);
		} else {
			ll_empty_message.setVisibility(View.VISIBLE);
		}
		MainActivity.updateUnreadLabel();
	}

	/**
	 * 根据最后一条消息的时间排序
	 * 
	 * @param chList
	 */
	private void sortConversationByLastChatTime(List<ChatMessage> chList) {
		// Sorts descending by message time. For example, times 5, 9 and 7 become 9, 7, 5.
		Collections.sort(chList, new Comparator<ChatMessage>() {
			@Override
			public int compare(final ChatMessage con1, final ChatMessage con2) {
				// == only matches the same object, so equals also catches equal boxed times held
				// in different objects.
				if (con2.getMsgtime() == con1.getMsgtime()
						|| con2.getMsgtime().equals(con1.getMsgtime())) {
					return 0;
				} else if (con2.getMsgtime() > con1.getMsgtime()) {
					return 1;
				} else {
					return -1;
				}
			}
		});
	}

	/*
	 * 
	 * 初始化View
	 */
	public void initView() {
		actionBar("消息", false).setRightButton("更多",
				new ActionBarWidget.OnRightButtonClickListener() {
					@Override
					public void onClick(View button) {
						sheetDialogCleartIm.show();
					}
				});
		tvw_net_error = (TextView) findViewById(R.id.tvw_net_error);

		ll_empty_message = (LinearLayout) findViewById(R.id.ll_empty_message);
		lv_news = (PullListView) findViewById(R.id.lv_news);
		newsAdapter = new NewsAdapter(context, data);
		lv_news.setAdapter(newsAdapter);
		newsAdapter.setData(data, true);
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is shifted down by one before it is looked up in the
				// adapter.
				ChatMessage cMessage = newsAdapter
						.getItem(position - 1);

				Contacts contacts = new Contacts();
				contacts.oids = cMessage.chatBody.getFromUserIds();
				contacts.avatar = cMessage.chatBody.getFromAvatar();
				contacts.nickname = cMessage.chatBody.getFromNickName();
				// sex is always set to "man", whatever the sender is.
				contacts.sex = "man";
				contacts.username = cMessage.chatBody.getFromUserId();
				UIhelper.showChat(context, contacts, 0);
			}
		});

		tvw_net_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIhelper.showSystemSetting(context);
			}
		});

		findViewById(R.id.tvw_empty_message_btn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// The empty-state button asks, through EventBus, for the contact tab with
						// index 1.
						EventBus.getDefault().post(
								new PostedEvent().putEvent(
										"select_contact_tab").add(
										"contacttab", 1));
					}
				});

		lv_news.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadConversationsWithRecentChat();
				// The list is reloaded at once. A background thread then waits 500 ms and posts
				// message 0, so onRefreshComplete runs on the thread that created the handler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						SystemClock.sleep(500);
						handler.sendEmptyMessage(0);
					}
				}).start();
			}
		});

		sheetDialogCleartIm = new ActionSheetDialog(context).builder()
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem("全部清空", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						new AlertDialogIOS(context).builder().setTitle("提示")
								.setMsg("将清空所有未读标记")
								.setPositiveButton("是", new View.OnClickListener() {
									public void onClick(View v) {
										// "Clear all" marks every message as acked and keeps them.
										// The reload then brings the list and badge up to date.
										DBHelper.getInstance()
												.UpdateChatMessageAllIsacked();
										loadConversationsWithRecentChat();
									}
								}).setNegativeButton("否", new View.OnClickListener() {
									public void onClick(View v) {

									}
								}).setLayout().show();
					}
				}).create();

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item id 1 is the value onContextItemSelected checks for.
		menu.add(0, 1, 0, "删除消息");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			// The context-menu position indexes newsAdapter.data with no offset.
			ChatMessage msg = newsAdapter.data.get(adapterContextMenuInfo.position);
			// Deletes every stored message for that user, then drops the row from the adapter
			// without a reload.
			DBHelper.getInstance().deleteChatMessageByUserAll(msg.userids);
			newsAdapter.remove(msg);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * "update_news_list" reloads the list. "net_change" shows the error banner only when
	 * network_state is "not_connect".
	 */
	public void onEventMainThread(PostedEvent postedEvent) {
		if (postedEvent.getEvent("update_news_list")) {
			loadConversationsWithRecentChat();
		} else if (postedEvent.getEvent("net_change")) {
			if ("not_connect".equals(postedEvent
					.get("network_state"))) {
				tvw_net_error.setVisibility(View.VISIBLE);
			} else {
				tvw_net_error.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume unless hidden is set.
		if (!hidden) {
			loadConversationsWithRecentChat();
		}
	}

}
