/*
 * Chat screen for one contact that resolves the contact from the intent, shows messages read from
 * the local database in a pull-to-refresh list, and sends text through MsfService. Every reload
 * goes through loadMessages, which is triggered on create, after sending, on pull-down (one more
 * page) and when an ACTION_NEW_MESSAGE event arrives. While the screen is resumed, the static
 * chattingWith holds the contact's username, and markRead clears unread counts and the message
 * notification.
 */
package com.obsafen.starsshoot.ui.contact;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.common.EventConstants;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.ChatBody;
import com.obsafen.starsshoot.entity.ChatMessage;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.service.MsfService;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.NotificationHandler;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 和一个联系人聊天：本地库里和对方的消息(最新的 PAGE_SIZE 条，下拉看更早的)，发文字消息(MsfService)。
 * <p>
 * Intent：contacts(Contacts，会话对方：username 是聊天账号；只有 oids 时从本地联系人里找)，
 * type(0 聊天；1 申请查看对方的私密动态，输入框先填好申请的话)。
 */
public class ChatActivity extends BaseActivity {
	/** 正在聊天的对方账号：MsfService 收到对方的消息时直接算已读、不发通知 */
	public static String chattingWith;

	private static final int PAGE_SIZE = 20;
	/** 相邻两条消息隔这么久以上才再显示时间 */
	private static final long TIME_GAP = 5 * 60 * 1000;

	private Contacts contacts;
	private PullListView list;
	private EditText et_sendmessage;
	private ChatAdapter adapter;
	/** 已显示的页数 */
	private int pages = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place when the base onCreate runs;
		// onEventMainThread below depends on event delivery.
		setUserEvent(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// A null result closes the screen before any view is set up, so later code can assume
		// contacts is non-null.
		contacts = findContacts((Contacts) getIntent().getSerializableExtra("contacts"));
		if (contacts == null) {
			ToastUtils.showLongToast("找不到对方的账号");
			finish();
			return;
		}
		actionBar(StringUtils.isEmpty(contacts.nickname) ? contacts.username : contacts.nickname, false);
		initView();
		if (getIntent().getIntExtra("type", 0) == 1) {
			et_sendmessage.setText("你好，我想看看你的私密动态，可以吗？");
		}
		loadMessages(true);
	}

	/** 补全对方的资料：没有账号时按 oids 找本地联系人，没有昵称时按账号找 */
	private Contacts findContacts(Contacts c) {
		// A null input, or one with neither username nor oids, gives null; with only oids, the ids
		// lookup runs first, then the user-ids lookup, and the first match is taken.
		if (c == null) {
			return null;
		}
		if (StringUtils.isEmpty(c.username) && !StringUtils.isEmpty(c.oids)) {
			List<Contacts> found = DBHelper.getInstance().getContactsByids(c.oids);
			if (found.isEmpty()) {
				found = DBHelper.getInstance().getContactsByUserIds(c.oids);
			}
			if (found.isEmpty()) {
				return null;
			}
			return found.get(0);
		}
		if (StringUtils.isEmpty(c.username)) {
			return null;
		}
		if (StringUtils.isEmpty(c.nickname)) {
			List<Contacts> found = DBHelper.getInstance().getContactsByUserName(c.username);
			if (!found.isEmpty()) {
				return found.get(0);
			}
		}
		// A username whose lookup finds nothing keeps the intent's own object, so the title falls
		// back to the username.
		return c;
	}

	private void initView() {
		list = (PullListView) findViewById(R.id.list);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ChatAdapter(context);
		list.setAdapter(adapter);
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉再多显示一页更早的消息
				pages++;
				// Reloads without scrolling so the older messages just revealed stay in view;
				// loading is a direct database read, so the pull indicator can be stopped right
				// after.
				loadMessages(false);
				list.onRefreshComplete();
			}
		});
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		String content = et_sendmessage.getText().toString().trim();
		if (content.length() == 0) {
			ToastUtils.showLongToast("不能发送空白消息");
			return;
		}
		MsfService.sendText(contacts, content);
		// Clears the input and reloads scrolled to the bottom so the newest rows are in view.
		et_sendmessage.getText().clear();
		loadMessages(true);
	}

	/**
	 * 从本地库读出和对方的消息
	 * 
	 * @param toBottom
	 *            是否滚到最新一条
	 */
	private void loadMessages(boolean toBottom) {
		long count = DBHelper.getInstance().getChatMessageByUseridsCount(contacts.username);
		// Undoes a pull past the end. With 35 messages, pages 3 means 40 rows were already shown
		// (2*20=40 >= 35), so pages drops back to 2. pages never falls below 1.
		if ((pages - 1) * PAGE_SIZE >= count && pages > 1) {
			pages--;
		}
		// Reads at most pages*PAGE_SIZE messages for this username, e.g. 40 when pages is 2, and
		// replaces the adapter's list outright.
		adapter.data = DBHelper.getInstance().getChatMessageByUserids(contacts.username, pages * PAGE_SIZE, 0);
		adapter.notifyDataSetChanged();
		if (toBottom) {
			// Selecting the position equal to the count moves the list to its end.
			list.getRefreshableView().setSelection(adapter.getCount());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on each resume so MsfService sees this conversation as open.
		chattingWith = contacts.username;
		markRead();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared only when it still names this contact, so a value set by another chat screen is
		// left alone.
		if (contacts.username.equals(chattingWith)) {
			chattingWith = null;
		}
	}

	/** 和对方的消息都算已读，收起消息通知，刷新未读数和消息列表 */
	private void markRead() {
		// The database, the unread label and the news list are only touched when something is
		// unread; the notification below is cancelled either way.
		if (DBHelper.getInstance().getImUnread(contacts.username) > 0) {
			DBHelper.getInstance().updateImUnread(contacts.username);
			MainActivity.updateUnreadLabel();
			EventBus.getDefault().post(new PostedEvent().putEvent(EventConstants.UPDATE_NEWS_LIST));
		}
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NotificationHandler.IM_NOTIFICATION_ID);
	}

	/** 新消息和发送状态变化(action_new_message)时重读 */
	public void onEventMainThread(PostedEvent postedEvent) {
		// Events of any other kind are ignored.
		if (postedEvent.getEvent(EventConstants.ACTION_NEW_MESSAGE)) {
			loadMessages(true);
		}
	}

	/** 收到的在左边，发出的在右边；发送中转圈，发送失败显示重发按钮 */
	private class ChatAdapter extends BaseAdapter {
		private final Context context;
		List<ChatMessage> data = new ArrayList<ChatMessage>();

		ChatAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public ChatMessage getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Two view types keep recycled rows from mixing the send and receive layouts, because
			// a convertView handed back is of the same type as the row.
			return isSent(data.get(position)) ? 1 : 0;
		}

		private boolean isSent(ChatMessage message) {
			// A null direction counts as received; only MSG_DIR_TO counts as sent.
			return message.msgdir != null && message.msgdir == MsfService.MSG_DIR_TO;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ChatMessage message = data.get(position);
			boolean sent = isSent(message);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						sent ? R.layout.list_item_chat_send_txt : R.layout.list_item_chat_received_txt, parent, false);
			}
			TextView msg_time = (TextView) convertView.findViewById(R.id.msg_time);
			TextView tvw_txt = (TextView) convertView.findViewById(R.id.tvw_txt);
			ImageView iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);

			// The first row compares against 0, so its time shows for a normal epoch timestamp.
			// Later rows show it only after a gap of more than five minutes: 10:00 then 10:04
			// hides it, and 10:00 then 10:06 shows it.
			long previous = position == 0 ? 0 : data.get(position - 1).msgtime;
			if (message.msgtime - previous > TIME_GAP) {
				msg_time.setVisibility(View.VISIBLE);
				msg_time.setText(DateUtil.friendlyDateComment(new Date(message.msgtime)));
			} else {
				msg_time.setVisibility(View.GONE);
			}
			// An already parsed chatBody is used when present; otherwise the JSON in msgbody is
			// parsed per row, and a null result shows empty text.
			ChatBody body = message.chatBody != null ? message.chatBody : JSON.parseObject(message.msgbody, ChatBody.class);
			tvw_txt.setText(body == null ? "" : body.content);

			String avatar;
			if (sent) {
				LoginInfo me = CacheUtil.getInstance().getLoginInfo();
				// Missing login info or user info leaves the avatar null.
				avatar = me == null || me.userinfoids == null ? null : me.userinfoids.avatar;
				View pb_sending = convertView.findViewById(R.id.pb_sending);
				View msg_status = convertView.findViewById(R.id.msg_status);
				// A null status is treated as 0, which shows the spinner; -1 shows the resend
				// control; any other value hides both.
				int status = message.status == null ? 0 : message.status;
				pb_sending.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
				msg_status.setVisibility(status == -1 ? View.VISIBLE : View.GONE);
				// The listener is set on every bind because rows are recycled and must resend the
				// message now shown, not an earlier one.
				msg_status.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MsfService.resend(message);
					}
				});
			} else {
				// Received rows use the contact's avatar.
				avatar = contacts.avatar;
			}
			ImageLoader.getInstance().displayImage(URLs.getImgUrl(avatar), iv_userhead,
					AppContext.getImageOptions(R.drawable.default_avatar, R.drawable.default_avatar));
			return convertView;
		}
	}
}
