/*
 * Follows an incoming chat message through the app's views and local database, with an XMPP client
 * sending as the friend. The first test checks the system notification, the row's unread badge,
 * the count on 我的 and the contacts tab's list. It then opens the chat from the notification's own
 * intent and expects every count back at zero. The second deletes the conversation from its row
 * and checks both the list and DBHelper. The row helper is also used by PushTest.
 */
package com.obsafen.starsshoot.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.cajian.MsgFragment;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.contact.ChatActivity;
import com.obsafen.starsshoot.ui.contact.NewsListFragment;
import com.obsafen.starsshoot.ui.my.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

	/**
	 * A friend's message while the user is elsewhere in the app: a notification, the unread count
	 * on "我的", the conversation (with its unread badge) in the message lists; opening the
	 * notification opens the chat and the message is read.
	 */
	@Test
	public void incomingMessageIsCountedListedAndNotified() throws Exception {
		JSONObject me = ChatSteps.user("小明", "man");
		JSONObject friend = ChatSteps.user("小红", "woman");
		ChatSteps.friends(me, friend);
		ChatSteps.Phone phone = new ChatSteps.Phone(friend);
		try {
			AppDriver driver = new AppDriver();
			MainActivity main = ChatSteps.login(driver, me);
			AccountSteps.tab(driver, main, "通讯录"); // the friend list is fetched
			driver.run(1000);
			AccountSteps.tab(driver, main, "我的");
			AccountSteps.tab(driver, main, "消息");
			View messages = ChatSteps.view(main, MsgFragment.class);
			// Before anything arrives the empty-state view must show, so any row found later can
			// only come from the message sent below.
			assertEquals(View.VISIBLE, messages.findViewById(R.id.ll_empty_message).getVisibility());

			phone.send(me, "晚上一起吃饭吗");
			// 800 ms for the message to arrive, be stored, and refresh the lists and the
			// notification.
			driver.run(800);

			Notification notification = ChatSteps.notification("晚上一起吃饭吗");
			assertNotNull("notified: " + ChatSteps.notifications(), notification);
			assertEquals("小红", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
			View row = row(ChatSteps.list(messages, R.id.lv_news), "小红");
			assertNotNull("the conversation is listed", row);
			assertNotNull(AccountSteps.find(row, "晚上一起吃饭吗"));
			assertEquals("1", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());
			// This view is kept and checked again after the chat opens, so the test relies on
			// MineFragment keeping the same view across the tab switches.
			TextView unread = (TextView) ChatSteps.view(main, MineFragment.class).findViewById(R.id.unread_msg_number);
			assertEquals(View.VISIBLE, unread.getVisibility());
			assertEquals("1", unread.getText().toString());
			AccountSteps.tab(driver, main, "通讯录");
			assertNotNull("listed with the contacts too",
					row(ChatSteps.list(ChatSteps.view(main, NewsListFragment.class), R.id.lv_news), "小红"));

			// The PendingIntent is not sent; its saved Intent is read through the shadow and
			// launched directly, with the extras the notification carries.
			Intent open = shadowOf(notification.contentIntent).getSavedIntent();
			Activity chat = driver.launch(ChatActivity.class, open);
			assertTrue(AppDriver.texts(chat).contains("晚上一起吃饭吗"));
			driver.run(300);
			assertEquals("read: no count on 我的", View.GONE, unread.getVisibility());
			assertEquals(0, DBHelper.getInstance().getImUnread());
			ListView list = ChatSteps.list(messages, R.id.lv_news);
			// getView with a null convertView builds a fresh row from the adapter's current data,
			// so the badge reflects the read state even if the laid-out child has not been
			// redrawn.
			View shown = list.getAdapter().getView(1, null, list);
			assertEquals("read: no badge", View.GONE, shown.findViewById(R.id.unread_msg_number).getVisibility());
		} finally {
			phone.close();
		}
	}

	/** NewsAdapter: the row's delete (behind the swipe) removes the conversation and its messages */
	@Test
	public void deletingAConversationRemovesItsMessages() throws Exception {
		JSONObject me = ChatSteps.user("小明", "man");
		JSONObject friend = ChatSteps.user("小红", "woman");
		ChatSteps.friends(me, friend);
		ChatSteps.Phone phone = new ChatSteps.Phone(friend);
		try {
			AppDriver driver = new AppDriver();
			MainActivity main = ChatSteps.login(driver, me);
			phone.send(me, "在吗");
			driver.run(800);
			AccountSteps.tab(driver, main, "消息");
			View messages = ChatSteps.view(main, MsgFragment.class);
			View row = row(ChatSteps.list(messages, R.id.lv_news), "小红");
			assertNotNull(row);

			// The delete view is clicked directly; no swipe is needed to fire its listener.
			row.findViewById(R.id.tvw_delete_news).performClick();
			driver.run(300);
			assertNull("the row is gone", row(ChatSteps.list(messages, R.id.lv_news), "小红"));
			assertEquals(View.VISIBLE, messages.findViewById(R.id.ll_empty_message).getVisibility());
			// Messages are counted by the friend's username, the value the phone puts in
			// ChatBody.fromUserId.
			assertEquals(0, DBHelper.getInstance().getChatMessageByUseridsCount(friend.getString("username")));
			assertFalse(DBHelper.getInstance().getImUnread() > 0);
		} finally {
			phone.close();
		}
	}

	/** the shown row of a list with this text, or null */
	static View row(ListView list, String text) {
		// Only children currently laid out are searched, so a row scrolled out of view counts as
		// absent; the first child holding the text is returned.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AccountSteps.find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}
}
