/*
 * End-to-end chat tests in which a real XMPP client plays the friend's phone while the app, run by
 * AppDriver, signs in to the same chat server. One test sends a message each way and checks the
 * received ChatBody and the sent row's status views. The other sends to a recipient the server has
 * no account for and expects the row to be marked failed.
 */
package com.obsafen.starsshoot.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.cajian.MsgFragment;
import com.obsafen.starsshoot.entity.ChatBody;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.contact.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/** MsfService and ChatActivity: a message comes in from a friend, the answer goes out */
	@Test
	public void friendsExchangeMessagesBothWays() throws Exception {
		JSONObject me = ChatSteps.user("小明", "man");
		JSONObject friend = ChatSteps.user("小红", "woman");
		ChatSteps.friends(me, friend);
		// The friend's phone connects and signs in before the app does; the finally block
		// disconnects it even when an assertion fails.
		ChatSteps.Phone phone = new ChatSteps.Phone(friend);
		try {
			AppDriver driver = new AppDriver();
			MainActivity main = ChatSteps.login(driver, me);

			phone.send(me, "你好呀");
			// Gives the app's looper time to take in and store the incoming message before the
			// messages tab is read.
			driver.run(500);
			AccountSteps.tab(driver, main, "消息");
			AccountSteps.clickRow(ChatSteps.list(ChatSteps.view(main, MsgFragment.class), R.id.lv_news), "小红");
			Activity chat = driver.next(2000);
			assertTrue("chat opens, got " + chat, chat instanceof ChatActivity);
			driver.run(300);
			assertTrue(AppDriver.texts(chat).toString(), AppDriver.texts(chat).contains("你好呀"));

			AccountSteps.type(chat, R.id.et_sendmessage, "在吗？");
			AccountSteps.click(chat, R.id.btn_send);
			// Blocks up to five seconds on the phone's inbox; if nothing arrives, the assertion
			// inside receive fails.
			ChatBody got = phone.receive(5000);
			assertEquals("在吗？", got.content);
			assertEquals("小明", got.fromNickName);
			assertEquals(me.getString("username"), got.fromUserId);

			driver.run(500);
			View text = AccountSteps.find(chat.getWindow().getDecorView(), "在吗？");
			assertNotNull("the sent message shows", text);
			// The row is taken to be the text view's direct parent, so pb_sending and msg_status
			// are looked up in that one message row, and both gone means the send was confirmed.
			View row = (View) text.getParent();
			assertEquals("sent: no spinner", View.GONE, row.findViewById(R.id.pb_sending).getVisibility());
			assertEquals("sent: no resend mark", View.GONE, row.findViewById(R.id.msg_status).getVisibility());
		} finally {
			phone.close();
		}
	}

	/** A message to a user the chat server doesn't know comes back: shown as failed, to resend */
	@Test
	public void undeliverableMessageIsMarkedFailed() throws Exception {
		JSONObject me = ChatSteps.user("小明", "man");
		AppDriver driver = new AppDriver();
		MainActivity main = ChatSteps.login(driver, me);
		// the official helper of the messages tab's "关注" page has no account on this server
		AccountSteps.tab(driver, main, "消息");
		main.findViewById(R.id.tvw_message_like).performClick();
		driver.run(300);
		main.findViewById(R.id.btn_xiaocongcong).performClick();
		Activity chat = driver.next(2000);
		assertTrue("chat opens, got " + chat, chat instanceof ChatActivity);
		AccountSteps.type(chat, R.id.et_sendmessage, "有人吗");
		AccountSteps.click(chat, R.id.btn_send);
		// One second for the message to bounce back and the row to change before its views are
		// checked.
		driver.run(1000);
		View row = (View) AccountSteps.find(chat.getWindow().getDecorView(), "有人吗").getParent();
		assertEquals("failed: resend mark", View.VISIBLE, row.findViewById(R.id.msg_status).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.pb_sending).getVisibility());
	}
}
