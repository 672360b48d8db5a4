/*
 * Shows the recent-conversation list: each load reads chat summaries from DBHelper, sorts them
 * newest first and hands them to a NewsAdapter, toggling an empty-state panel by the adapter's row
 * count. Loads happen on resume, on pull-to-refresh and when an "update_news_list" PostedEvent
 * arrives through EventBus. A "net_change" event shows or hides a network-error banner that opens
 * system settings. Tapping a row opens a chat built from the message's sender fields, and a
 * long-press context menu deletes every stored message for that conversation. initView must run
 * after onCreateView, because it looks up views inside messageView.
 */
package com.obsafen.starsshoot.cajian;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.obsafen.starsshoot.widget.PullListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MsgFragment extends BaseFragment {

    /**
     * Replaced by each loadConversationsWithRecentChat call; the adapter receives the same list
     * through setData.
     */
    private List<ChatMessage> data = new ArrayList<>();
    private boolean hidden;
    private LinearLayout ll_empty_message;
    private TextView tvw_net_error;
    private PullListView lv_news;
    public NewsAdapter newsAdapter;
    private View messageView;
    /**
     * Created on the main thread, so what 0, sent from the refresh worker thread, stops the
     * pull-to-refresh animation on the UI thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    lv_news.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageView = createView(inflater, container, R.layout.activity_i_message);
        return messageView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setUserEvent(true);
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * 刷新最近联系人
     */
    public void loadConversationsWithRecentChat() {
        // The list is sorted in place before the adapter gets it, so the adapter rows follow the
        // sorted order.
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
     */
    private void sortConversationByLastChatTime(List<ChatMessage> chList) {
        Collections.sort(chList, new Comparator<ChatMessage>() {
            @Override
            public int compare(final ChatMessage con1, final ChatMessage con2) {
                // Gives a descending order by getMsgtime: con2 newer than con1 returns 1, which
                // puts con1 after con2. For times 100 and 200, the 200 entry comes first. The ==
                // check covers the same boxed object, and equals covers equal values held in
                // distinct objects.
                return con2.getMsgtime() == con1.getMsgtime() || con2.getMsgtime().equals(con1.getMsgtime()) ? 0
                        : con2.getMsgtime() > con1.getMsgtime() ? 1 : -1;
            }
        });
    }

    private void initView() {
        tvw_net_error = (TextView) messageView.findViewById(R.id.tvw_net_error);
        ll_empty_message = (LinearLayout) messageView.findViewById(R.id.ll_empty_message);
        lv_news = (PullListView) messageView.findViewById(R.id.lv_news);
        // The adapter starts with the current data list, which is empty until the first load.
        newsAdapter = new NewsAdapter(context, data);
        lv_news.setAdapter(newsAdapter);
        newsAdapter.setData(data, true);
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the code treats list position 0 as the pull-to-refresh
                // header, so the first conversation is adapter item 0.
                ChatMessage cMessage = newsAdapter.getItem(position - 1);
                Contacts contacts = new Contacts();
                contacts.oids = cMessage.chatBody.getFromUserIds();
                contacts.avatar = cMessage.chatBody.getFromAvatar();
                contacts.nickname = cMessage.chatBody.getFromNickName();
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
        messageView.findViewById(R.id.tvw_empty_message_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks whatever handles "select_contact_tab" to switch to tab index 1, passed
                // under the key "contacttab".
                EventBus.getDefault().post(new PostedEvent().putEvent("select_contact_tab").add("contacttab", 1));
            }
        });
        lv_news.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadConversationsWithRecentChat();
                // The reload above runs synchronously, so this thread only waits 500 ms. It then
                // posts what 0, which keeps the refresh indicator visible briefly before the
                // handler completes it.
                new Thread(new Runnable() {
                    @Override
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
        menu.add(0, 1, 0, "删除消息");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only item id 1, the delete entry added in onCreateContextMenu, is handled here; other
        // ids go to the superclass.
        if (item.getItemId() == 1) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            // Uses the same header offset of one as the item click handler. The database rows for
            // msg.userids are removed first, then the row is dropped from the adapter without a
            // full reload.
            ChatMessage msg = newsAdapter.data.get(menuInfo.position - 1);
            DBHelper.getInstance().deleteChatMessageByUserAll(msg.userids);
            newsAdapter.remove(msg);
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so the views can be touched
     * directly. "update_news_list" takes priority; a network banner change is checked only when
     * that event is absent.
     */
    public void onEventMainThread(PostedEvent postedEvent) {
        if (postedEvent.getEvent("update_news_list")) {
            loadConversationsWithRecentChat();
        } else {
            if (postedEvent.getEvent("net_change")) {//网络变化
                if ("not_connect".equals(postedEvent.get("network_state"))) {
                    tvw_net_error.setVisibility(View.VISIBLE);
                } else {
                    tvw_net_error.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that messages stored while the fragment was away appear.
        if (!hidden) {
            loadConversationsWithRecentChat();
        }
    }
}
