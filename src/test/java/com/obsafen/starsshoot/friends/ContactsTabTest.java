/*
 * Robolectric tests of the contacts tab's friend list. FriendsSteps.befriend makes a friendship on
 * the stub server, the user signs in, and openFriendList taps through to the list. The tests check
 * both the list's rows and the contacts that DBHelper keeps on the device. openFriendList has
 * package access, and FindAndAddFriendTest reuses it as its starting point.
 */
package com.obsafen.starsshoot.friends;

import static com.obsafen.starsshoot.AccountSteps.clickInDialog;
import static com.obsafen.starsshoot.AccountSteps.clickText;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.friends.FriendsSteps.befriend;
import static com.obsafen.starsshoot.friends.FriendsSteps.has;
import static com.obsafen.starsshoot.friends.FriendsSteps.newUser;
import static com.obsafen.starsshoot.friends.FriendsSteps.rowWith;
import static com.obsafen.starsshoot.friends.FriendsSteps.rowsWith;
import static com.obsafen.starsshoot.friends.FriendsSteps.PASSWORD;
import static com.obsafen.starsshoot.friends.FriendsSteps.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contacts tab lists my friends from the server and keeps them in the local database. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
	private final AppDriver driver = new AppDriver();

	/** opens the contacts tab of the main screen and its friend list; returns the list */
	static ListView openFriendList(AppDriver driver, MainActivity main) {
		// The tab is found by its label, then the friend sub-tab by id. Each wait lets the view
		// switch and the list load.
		clickText(main, "通讯录");
		driver.run(300);
		main.findViewById(R.id.tvw_contacts_friend).performClick();
		driver.run(1500);
		// Returns the inner ListView from its PullListView wrapper, so callers read rows directly.
		return ((com.obsafen.starsshoot.widget.PullListView) FriendsSteps.shown(main.getWindow().getDecorView(),
				R.id.contacts_list_lv)).getRefreshableView();
	}

	@Test
	public void friendsShowInTheListAndTheLocalDatabase() {
		JSONObject alice = newUser("Alice");
		JSONObject bob = newUser("Bob");
		befriend(alice, bob);
		ListView list = openFriendList(driver, signIn(driver, alice.getString("username"), PASSWORD));
		// Only the row lookup matters here; its result is not used.
		rowWith(list, "Bob");
		// Scans all stored contacts for one whose oids is Bob's ids, wherever it sits in the
		// order.
		boolean kept = false;
		for (Contacts c : DBHelper.getInstance().getContactsAll()) {
			kept |= bob.getString("ids").equals(c.oids);
		}
		assertTrue(kept);
	}

	@Test
	public void deletingAFriendEndsTheFriendshipOnBothSides() {
		JSONObject alice = newUser("Alice");
		JSONObject bob = newUser("Bob");
		befriend(alice, bob);
		ListView list = openFriendList(driver, signIn(driver, alice.getString("username"), PASSWORD));
		// Delete asks for confirmation, and "是" accepts it.
		rowWith(list, "Bob").findViewById(R.id.tvw_delete_contact).performClick();
		clickInDialog("是");
		driver.run(1500);
		// Checked in both directions, so neither Alice's side nor Bob's may keep the other.
		assertFalse(has(store().friends, alice, bob));
		assertFalse(has(store().friends, bob, alice));
		assertEquals(0, rowsWith(list, "Bob").size());
		// The device's copy of Bob must be gone too, not only his row.
		assertTrue(DBHelper.getInstance().getContactsByids(bob.getString("ids")).isEmpty());
	}
}
