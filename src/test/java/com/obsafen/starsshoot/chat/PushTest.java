/*
 * Tests pushes from the stub server: a friend request, a friend removing the user, and a new
 * follower. Other users act through ChatSteps.call, which posts to the server as them. The tests
 * then check notifications, preference flags, the local database, and the notice centre reached
 * from the 广场 tab. The notices helper reads the server's store, so deletions made in the centre
 * are checked where they are kept, not only on screen.
 */
package com.obsafen.starsshoot.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.cajian.MsgFragment;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.db.preference.SharePreferenceHelp;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.DynamicActivity;
import com.obsafen.starsshoot.ui.contact.FriendRequestActivity;
import com.obsafen.starsshoot.ui.setting.NotificationCenterActivity;
import com.obsafen.starsshoot.ui.square.SquareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * A friend request comes as a push (JpushReceiver): shown as a notification and in the notice
	 * centre; the notice opens where its kind points, the notification opens the friend requests.
	 */
	@Test
	public void friendRequestArrivesAsPushAndShowsInTheNoticeCentre() throws Exception {
		JSONObject me = ChatSteps.user("小明", "man");
		JSONObject asker = ChatSteps.user("小红", "woman");
		AppDriver driver = new AppDriver();
		MainActivity main = ChatSteps.login(driver, me);

		// The request is made after the app has signed in, so it arrives while the app is running;
		// "101" is the result this test expects back.
		assertEquals("101", ChatSteps.call(asker, "friend/add", "oids", me.getString("ids")).getString("result"));
		driver.run(800);
		Notification pushed = ChatSteps.notification("小红请求加你为好友");
		assertNotNull("notified: " + ChatSteps.notifications(), pushed);
		// The push must also set the boolean preference under key "1000".
		assertTrue("red dot flag", SharePreferenceHelp.getInstance(RuntimeEnvironment.getApplication()).getBooleanValue("1000"));

		AccountSteps.tab(driver, main, "广场");
		ChatSteps.view(main, SquareFragment.class).findViewById(R.id.iv_home_notice).performClick();
		Activity centre = driver.next(3000);
		assertTrue("notice centre, got " + centre, centre instanceof NotificationCenterActivity);
		driver.run(800);
		assertTrue(AppDriver.texts(centre).toString(), AppDriver.texts(centre).contains("好友请求"));
		// Clicking a notice routes by its kind, and a friend request notice is expected to open
		// DynamicActivity.
		AccountSteps.clickRow(ChatSteps.list(centre.getWindow().getDecorView(), R.id.notification_list_lv), "小红请求加你为好友");
		Activity opened = driver.next(2000);
		assertTrue("a friend request notice opens the dynamics, got " + opened, opened instanceof DynamicActivity);

		// Sending the saved PendingIntent afterwards checks the notification's own target,
		// separately from the centre's routing.
		pushed.contentIntent.send();
		opened = driver.next(3000);
		assertTrue("the notification opens the friend requests, got " + opened, opened instanceof FriendRequestActivity);
	}

	/** A friend who removes the user: the push takes the contact and the chat with it (8000) */
	@Test
	public void removedFriendGoesWithTheChat() throws Exception {
		JSONObject me = ChatSteps.user("小明", "man");
		JSONObject friend = ChatSteps.user("小红", "woman");
		ChatSteps.friends(me, friend);
		ChatSteps.Phone phone = new ChatSteps.Phone(friend);
		try {
			AppDriver driver = new AppDriver();
			MainActivity main = ChatSteps.login(driver, me);
			// The friend list has to be fetched first so the contact is in the local database for
			// the count of one checked below.
			AccountSteps.tab(driver, main, "通讯录"); // the friend list is fetched
			driver.run(1000);
			phone.send(me, "以后别联系了");
			driver.run(800);
			assertEquals(1, DBHelper.getInstance().getContactsByids(friend.getString("ids")).size());

			// The friend answers with state "0" for the user's ids; the resulting push is expected
			// to delete the contact and every stored message with that friend.
			assertEquals("101", ChatSteps.call(friend, "friend/reply", "oids", me.getString("ids"), "state", "0")
					.getString("result"));
			driver.run(800);
			assertTrue("contact gone", DBHelper.getInstance().getContactsByids(friend.getString("ids")).isEmpty());
			assertEquals("chat gone", 0, DBHelper.getInstance().getChatMessageByUseridsCount(friend.getString("username")));
			AccountSteps.tab(driver, main, "消息");
			View messages = ChatSteps.view(main, MsgFragment.class);
			assertNull(ConversationTest.row(ChatSteps.list(messages, R.id.lv_news), "小红"));
		} finally {
			phone.close();
		}
	}

	/**
	 * A new follower comes as a custom message (its flag for the red dots is set); the notice
	 * centre deletes one notice behind its swipe, then clears all.
	 */
	@Test
	public void noticesAreDeletedOneByOneOrAll() throws Exception {
		JSONObject me = ChatSteps.user("小明", "man");
		// Sent before sign-in, this request still leaves a notice in the server's store, so the
		// centre lists two notices.
		ChatSteps.call(ChatSteps.user("小红", "woman"), "friend/add", "oids", me.getString("ids"));
		AppDriver driver = new AppDriver();
		MainActivity main = ChatSteps.login(driver, me);
		ChatSteps.call(ChatSteps.user("小兰", "woman"), "friend/attention", "oids", me.getString("ids"), "choose", "1");
		driver.run(800);
		assertTrue("follower flag", SharePreferenceHelp.getInstance(RuntimeEnvironment.getApplication()).getBooleanValue("9001"));

		AccountSteps.tab(driver, main, "广场");
		ChatSteps.view(main, SquareFragment.class).findViewById(R.id.iv_home_notice).performClick();
		Activity centre = driver.next(3000);
		driver.run(800);
		ListView list = ChatSteps.list(centre.getWindow().getDecorView(), R.id.notification_list_lv);
		assertNotNull(ConversationTest.row(list, "小兰关注了你"));
		// Clicks the hidden delete on the friend request row without swiping; the server should
		// then keep only the follower notice.
		ConversationTest.row(list, "小红请求加你为好友").findViewById(R.id.tv_delete_notification).performClick();
		driver.run(800);
		assertEquals(1, notices(me).size());
		assertEquals("小兰关注了你", notices(me).get(0).getString("content"));

		// right_btn opens a dialog, whose "清空所有通知" entry is found by text in the latest dialog's
		// window and clicked.
		centre.findViewById(R.id.right_btn).performClick();
		AccountSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清空所有通知")
				.performClick();
		driver.run(800);
		assertEquals(0, notices(me).size());
		// The list view captured earlier is searched again, so the cleared rows must be gone from
		// that same view.
		assertNull(ConversationTest.row(list, "小兰关注了你"));
	}

	/** the notices the server keeps for a user */
	static List<JSONObject> notices(JSONObject user) {
		Store store = AppDriver.server().store;
		List<JSONObject> out = new ArrayList<JSONObject>();
		// Takes the same lock ChatSteps.friends takes when writing, and copies matching notices
		// into a new list so callers read them outside the lock.
		synchronized (store) {
			for (JSONObject p : store.pushes) {
				if (user.getString("ids").equals(p.getString("toids"))) {
					out.add(p);
				}
			}
		}
		return out;
	}
}
