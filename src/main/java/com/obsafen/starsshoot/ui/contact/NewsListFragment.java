/*
 * Shows the recent chat conversations read from the local database, newest first, each joined with
 * its contact record. The list reloads on resume and when unhidden, on an update event and on
 * pull-down. Pull-down reloads synchronously, and a background thread posts to the handler 500 ms
 * later to end the refresh animation. Clicking a row opens a chat, the context menu deletes a
 * conversation's messages, and network-change events toggle an error banner.
 */
package com.obsafen.starsshoot.ui.contact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息列表
 */
public class NewsListFragment extends BaseFragment {
	private View rootView;
	private NewsAdapter newsAdapter;
	private List<ChatMessage> data = new ArrayList<ChatMessage>();
	private PullListView lv_news;
	private String userName;
	private List<Contacts> cList;
	private LinearLayout ll_empty_message;
	private TextView tvw_net_error;
	private TextView tvw_empty_message_btn;
	private MainActivity mainActivity;
	private boolean hidden;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setUserEvent(true);
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view and its listeners are built once and reused. When the view is created again,
		// the cached root is first detached from its old parent, because a view that already has a
		// parent cannot be added to another.
		if (rootView == null) {
			rootView = createView(inflater, container, R.layout.fragment_news);
			initView();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
   
	/*
	 * 加载消息
	 */
	public void loadConversationsWithRecentChat() {
		// Each call replaces the data field with a fresh list from the database.
		data = DBHelper.getInstance().getChatNewsList();
		// 并且按新旧消息排序
		sortConversationByLastChatTime(data);
		// Conversations whose user has no contact record are dropped, and i steps back after
		// remove so the element that shifted into slot i is not skipped. For example, with A, B, C
		// and B unmatched, removing at i=1 moves C to index 1, and i-- makes the loop check it
		// next.
		for (int i = 0; i < data.size(); i++) {
			userName = data.get(i).userids;
			cList = DBHelper.getInstance().getContactsByUserName(userName);
			if (cList.size() > 0) {
				data.get(i).contacts = cList.get(0);
			} else {
				data.remove(i);
				i--;
			}
		}
		newsAdapter.setData(data, true);
		// The empty-message layout is shown only when no conversation survives the filter.
		if (newsAdapter.getCount() > 0) {
			ll_empty_message.setVisibility(View.GONE);
		} else {
			ll_empty_message.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 根据最后一条消息的时间排序
	 * 
	 * @param chList
	 */
	private void sortConversationByLastChatTime(List<ChatMessage> chList) {
		// Sorts newest first: when con2 is later the comparator returns 1, which places con1 after
		// it. The times are boxed values, so the first test compares references and equals catches
		// equal values held in different objects.
		Collections.sort(chList, new Comparator<ChatMessage>() {
			@Override
			public int compare(final ChatMessage con1, final ChatMessage con2) {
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
	
	public void initView() {
		mainActivity = (MainActivity) getActivity();
		tvw_net_error = (TextView) rootView.findViewById(R.id.tvw_net_error);
		ll_empty_message = (LinearLayout) rootView.findViewById(R.id.ll_empty_message);
		lv_news = (PullListView) rootView.findViewById(R.id.lv_news);
		newsAdapter = new NewsAdapter(context, data);
		lv_news.setAdapter(newsAdapter);
		newsAdapter.setData(data, true);
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts 1 to map the list position, which counts the refresh header, to the
				// adapter index; onContextItemSelected applies the same offset.
				ChatMessage cMessage = newsAdapter.getItem(position - 1);
				Contacts contacts = cMessage.contacts;
				// If no contact was attached during loading, it is looked up again by user id and
				// the first match is used.
				if (contacts == null) {
					contacts = DBHelper.getInstance().getContactsByUserName(cMessage.userids).get(0);
					if (contacts != null) {
						UIhelper.showChat(context, contacts, 0);
					} else {
						ToastUtils.showLongToast(contacts.toString());
					}
				} else {
					UIhelper.showChat(context, contacts, 0);
				}
			}
		});

		tvw_net_error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIhelper.showSystemSetting(context);
			}
		});

		rootView.findViewById(R.id.tvw_empty_message_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posts an event asking for the contact tab to be selected, carrying index 1.
				EventBus.getDefault()
						.post(new PostedEvent().putEvent("select_contact_tab").add("contacttab", 1));
			}
		});

		// Only pull-down is enabled because the whole list is loaded from the database at once
		// rather than in pages.
		lv_news.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// Set on the inner ListView; any open swipe row is closed whenever the scroll state
		// changes.
		lv_news.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				if (newsAdapter.swipeLayout != null) {
					newsAdapter.swipeLayout.close();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		lv_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadConversationsWithRecentChat();
				// The reload itself has already run on the main thread; this thread only waits 500
				// ms before messaging the handler, so onRefreshComplete also runs on the main
				// thread.
				new Thread(new Runnable() {
					public void run() {
						SystemClock.sleep(500);
						handler.sendEmptyMessage(0);
					}
				}).start();
			}
		});
	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item id 1 is the delete action that onContextItemSelected checks for.
        menu.add(0, 1, 0, "删除消息");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean isSuccess = true;
        if (item.getItemId() == 1) {
            // Deletes every stored message for that user and then removes the row from the
            // adapter; any other item id falls through to the superclass.
            ChatMessage msg = newsAdapter.data.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position - 1);
            DBHelper.getInstance().deleteChatMessageByUserAll(msg.userids);
            newsAdapter.remove(msg);
        } else {
            isSuccess = super.onContextItemSelected(item);
        }
        return isSuccess;
    }

    /**
     * Message 0 is the only one handled, and it ends the pull-to-refresh animation.
     */
    public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				lv_news.onRefreshComplete();
				break;
			}
		};
	};
	
	/*
	 * 事件回调：刷新消息列表、网络状态变化
	 */
	public void onEventMainThread(PostedEvent postedEvent) {
		// update_news_list reloads the list. net_change shows the banner only when network_state
		// is not_connect and hides it for any other value, including a missing one.
		if (postedEvent.getEvent("update_news_list")) {
			loadConversationsWithRecentChat();
		} else if (postedEvent.getEvent("net_change")) {
			if ("not_connect".equals(postedEvent.get("network_state"))) {
				tvw_net_error.setVisibility(View.VISIBLE);
			} else {
				tvw_net_error.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// hidden is stored so onResume skips reloading while the fragment is hidden; becoming
		// visible reloads straight away.
		this.hidden = hidden;
		if (!hidden) {
			loadConversationsWithRecentChat();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			loadConversationsWithRecentChat();
		}
	}
}
