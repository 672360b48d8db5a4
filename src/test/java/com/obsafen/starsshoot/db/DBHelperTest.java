/*
 * Two tests. One checks that a contact inserted twice is stored once and that deleting by user id
 * removes it. The other checks paging, unread counts per user and in total, marking messages read,
 * and the conversation list.
 */
package com.obsafen.starsshoot.db;

import static org.junit.Assert.assertEquals;

import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.ChatMessage;
import com.obsafen.starsshoot.entity.Contacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** DBHelper's contact and chat-message queries on a real SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Before
	public void freshDatabase() {
		// Other tests in this JVM leave the singleton open on their own database.
		DBHelper.getInstance().close();
	}

	/**
	 * oids is set to the same value as userids; only userids and username are read back.
	 */
	private static Contacts contact(String userids, String username) {
		Contacts c = new Contacts();
		c.userids = userids;
		c.oids = userids;
		c.username = username;
		return c;
	}

	/**
	 * The id is "m" plus the time, unread is 1 or 0, and the body is a JSON object with only a
	 * content field, read back as chatBody.content.
	 */
	private static void message(String userids, long time, int unread, String text) {
		ChatMessage m = new ChatMessage(null, "m" + time, time, 0, unread, 0, 0, userids,
				"{\"content\":\"" + text + "\"}");
		DBHelper.getInstance().getChatMessageDao().insert(m);
	}

	@Test
	public void contactsAreStoredOnceAndDeleted() {
		DBHelper db = DBHelper.getInstance();
		db.insterContacts(contact("u1", "alice"));
		db.insterContacts(contact("u1", "alice"));
		db.insterContacts(contact("u2", "bob"));
		assertEquals(2, db.getContactsAll().size());
		assertEquals("bob", db.getContactsByUserIds("u2").get(0).username);
		db.deleteContacts("u1");
		assertEquals(1, db.getContactsAll().size());
	}

	@Test
	public void chatMessagesPageInTimeOrderAndCountUnread() {
		DBHelper db = DBHelper.getInstance();
		for (int i = 1; i <= 5; i++) {
			// Messages at 1000 to 5000; only i = 4 and 5 are unread, so u1 has 2 unread, and with
			// u2's one the total is 3.
			message("u1", i * 1000L, i > 3 ? 1 : 0, "hi" + i);
		}
		message("u2", 500L, 1, "other");
		// The newest two of u1, oldest first.
		List<ChatMessage> page = db.getChatMessageByUserids("u1", 2, 0);
		assertEquals(2, page.size());
		assertEquals("hi4", page.get(0).chatBody.content);
		assertEquals("hi5", page.get(1).chatBody.content);
		assertEquals(2, db.getImUnread("u1"));
		assertEquals(3, db.getImUnread());
		db.updateImUnread("u1");
		assertEquals(0, db.getImUnread("u1"));
		List<ChatMessage> news = db.getChatNewsList();
		// One entry per conversation; u1 is expected first, since its latest message (5000) is
		// newer than u2's only one (500).
		assertEquals(2, news.size());
		assertEquals("u1", news.get(0).userids);
	}
}
