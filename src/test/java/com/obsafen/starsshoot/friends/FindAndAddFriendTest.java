/*
 * Robolectric tests of finding users and of friend requests, from both ends: the asker's search
 * and apply screens and the asked user's new-friends list. Requests are sent either through the
 * screens or written straight into the store by ask with state "0". The tests then check the
 * request's state with requestState ("0" waiting, "3" after accepting, "4" after refusing, as
 * asserted), the friends records in both directions and the device's contacts database. search and
 * searchOn walk from the contacts tab to the search screen, and requests opens the new-friends
 * screen as the signed-in user. The last tests reach the nearby, fans and recommended lists from
 * the add-friend screen and the discovery tab.
 */
package com.obsafen.starsshoot.friends;

import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.friends.FriendsSteps.expect;
import static com.obsafen.starsshoot.friends.FriendsSteps.has;
import static com.obsafen.starsshoot.friends.FriendsSteps.newUser;
import static com.obsafen.starsshoot.friends.FriendsSteps.requestState;
import static com.obsafen.starsshoot.friends.FriendsSteps.rowWith;
import static com.obsafen.starsshoot.friends.FriendsSteps.rowsWith;
import static com.obsafen.starsshoot.friends.FriendsSteps.PASSWORD;
import static com.obsafen.starsshoot.friends.FriendsSteps.store;
import static com.obsafen.starsshoot.friends.FriendsSteps.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.chat.ChatSteps;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.ui.contact.FriendAddActivity;
import com.obsafen.starsshoot.ui.contact.FriendApplyActivity;
import com.obsafen.starsshoot.ui.contact.FriendRequestActivity;
import com.obsafen.starsshoot.ui.contact.FriendSearchActivity;
import com.obsafen.starsshoot.widget.PullListView;

import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.contact.FriendRecommendActivity;
import com.obsafen.starsshoot.ui.contact.FriendSortListActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Find a user by name and ask to be friends; the request waits until the other accepts (both
 * become friends) or refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class FindAndAddFriendTest {
	private final AppDriver driver = new AppDriver();

	/** from the contacts tab: 添加好友, the search bar, the name typed and searched */
	static ListView search(AppDriver driver, JSONObject me, String name) {
		ListView friends = ContactsTabTest.openFriendList(driver, signIn(driver, me.getString("username"), PASSWORD));
		// "添加好友" is a row of the friend list, and its sw_contact view opens the add screen.
		rowWith(friends, "添加好友").findViewById(R.id.sw_contact).performClick();
		FriendAddActivity add = expect(driver, FriendAddActivity.class);
		add.findViewById(R.id.rl_search_bar).performClick();
		// searchOn then waits for the search screen that this click opens.
		return searchOn(driver, name);
	}

	/** on the search screen about to open: the name typed and searched */
	static ListView searchOn(AppDriver driver, String name) {
		FriendSearchActivity search = expect(driver, FriendSearchActivity.class);
		ListView results = ((PullListView) search.findViewById(R.id.lv_friend_add)).getRefreshableView();
		((EditText) results.findViewById(R.id.query)).setText(name);
		results.findViewById(R.id.search_btn).performClick();
		driver.run(1500);
		return results;
	}

	/** the other user's request shown on the new-friends screen */
	private ListView requests(JSONObject me) {
		// Signs in as me on each call, then the "新的好友" row opens the request screen.
		ListView friends = ContactsTabTest.openFriendList(driver, signIn(driver, me.getString("username"), PASSWORD));
		rowWith(friends, "新的好友").findViewById(R.id.sw_contact).performClick();
		FriendRequestActivity screen = expect(driver, FriendRequestActivity.class);
		driver.run(1500);
		return ((PullListView) screen.findViewById(R.id.lv_friend_request)).getRefreshableView();
	}

	/**
	 * A pending request written straight into the store, skipping the asker's screens. Its state
	 * "0" matches what the search test expects after a request sent through the screens.
	 */
	private static void ask(JSONObject from, JSONObject to) {
		synchronized (store()) {
			JSONObject r = new JSONObject(true);
			r.put("ids", store().newIds());
			r.put("userids", from.getString("ids"));
			r.put("oids", to.getString("ids"));
			r.put("state", "0");
			r.put("createtime", stubserver.Store.now());
			store().friendRequests.add(r);
		}
	}

	@Test
	public void pullingUpAddsTheNextPageOfRequests() {
		JSONObject bob = newUser("Bob");
		// 21 requests, one more than the 20 rows the first page shows, so only a pull-up can bring
		// the last one.
		for (int i = 0; i < 21; i++) {
			ask(newUser("Asker" + i), bob);
		}
		ListView list = requests(bob);
		assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// driver.current is the request screen that requests opened. The pull goes to the
		// PullListView wrapper, not the inner list.
		driver.pullUp((PullListView) driver.current.findViewById(R.id.lv_friend_request));
		driver.run(1500);
		assertEquals(21, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void searchFindsTheUserAndSendsARequestThatWaits() {
		JSONObject alice = newUser("Alice");
		String name = unique("Bobby");
		JSONObject bob = newUser(name);
		ListView results = search(driver, alice, name);
		rowWith(results, name).findViewById(R.id.tvw_add_f).performClick();
		FriendApplyActivity apply = expect(driver, FriendApplyActivity.class);
		// The apply screen's right action-bar button sends the request.
		apply.actionBarWidget.mRightBtn.performClick();
		driver.run(1500);
		// Once sent, the request waits with state "0", no friendship exists yet, and the apply
		// screen closes.
		assertEquals("0", requestState(alice, bob));
		assertFalse(has(store().friends, alice, bob));
		assertTrue(apply.isFinishing());
	}

	@Test
	public void acceptingMakesBothFriends() {
		JSONObject alice = newUser("Alice");
		JSONObject bob = newUser("Bob");
		ask(alice, bob);
		ListView list = requests(bob);
		// tvw_add_f on a request row accepts it.
		rowWith(list, "Alice").findViewById(R.id.tvw_add_f).performClick();
		driver.run(1500);
		assertTrue(has(store().friends, alice, bob));
		assertTrue(has(store().friends, bob, alice));
		// "3" is the state an accepted request is left in. The row leaves the list and Alice is
		// kept on the device.
		assertEquals("3", requestState(alice, bob));
		assertEquals(0, rowsWith(list, "Alice").size());
		assertFalse(DBHelper.getInstance().getContactsByids(alice.getString("ids")).isEmpty());
	}

	/** my request accepted (push 1001): the new friend is fetched and listed beside my friends */
	@Test
	public void anAcceptedRequestListsTheNewFriend() throws Exception {
		JSONObject alice = newUser("Alice");
		JSONObject bob = newUser("Bob");
		// Alice already has Carl, so Bob must be added beside an existing friend.
		FriendsSteps.befriend(alice, newUser("Carl"));
		// The list opens before the request exists, so Bob can appear only through the reply
		// arriving while the screen is shown.
		ListView friends = ContactsTabTest.openFriendList(driver, signIn(driver, alice.getString("username"), PASSWORD));
		ask(alice, bob);
		// Bob accepts through a direct server call made as him, not through a second signed-in
		// app.
		ChatSteps.call(bob, "friend/reply", "oids", alice.getString("ids"), "state", "3");
		driver.run(1500);
		// Bob is looked up in the list that was already on screen.
		rowWith(friends, "Bob");
	}

	/** two requests accepted one after the other, before the first reply comes back */
	@Test
	public void acceptingTwoRequestsInARowMakesBothFriends() {
		JSONObject alice = newUser("Alice");
		JSONObject carl = newUser("Carl");
		JSONObject bob = newUser("Bob");
		ask(alice, bob);
		ask(carl, bob);
		ListView list = requests(bob);
		// top row first, then the next
		for (int i = 0; i < list.getChildCount(); i++) {
			View accept = list.getChildAt(i).findViewById(R.id.tvw_add_f);
			if (accept != null) {
				accept.performClick();
			}
		}
		driver.run(1500);
		assertTrue(has(store().friends, bob, alice));
		assertTrue(has(store().friends, bob, carl));
		// Both accepted rows must leave the list.
		assertEquals(0, rowsWith(list, "Alice").size() + rowsWith(list, "Carl").size());
		assertFalse(DBHelper.getInstance().getContactsByids(alice.getString("ids")).isEmpty());
		assertFalse(DBHelper.getInstance().getContactsByids(carl.getString("ids")).isEmpty());
	}

	@Test
	public void refusingMakesNoFriends() {
		JSONObject alice = newUser("Alice");
		JSONObject bob = newUser("Bob");
		ask(alice, bob);
		// tvw_add_no refuses the request, leaving state "4".
		rowWith(requests(bob), "Alice").findViewById(R.id.tvw_add_no).performClick();
		driver.run(1500);
		assertEquals("4", requestState(alice, bob));
		assertFalse(has(store().friends, bob, alice));
	}

	@Test
	public void oneselfCannotBeAsked() {
		String name = unique("Carlos");
		JSONObject carl = newUser(name);
		ListView results = search(driver, carl, name);
		// Asking oneself is refused on the spot: a toast, no apply screen opening within 500 ms,
		// and no request stored.
		rowWith(results, name).findViewById(R.id.tvw_add_f).performClick();
		assertEquals(driver.current.getString(R.string.no_add_friend), toast());
		assertNull(driver.next(500));
		assertNull(requestState(carl, carl));
	}
	@Test
	public void nearbyUsersAreListed() {
		JSONObject ann = newUser("Ann");
		String name = unique("Ben");
		JSONObject ben = newUser(name);
		synchronized (store()) {
			// Ben's account gets coordinates in the store, and Ann's stay as newUser made them.
			store().accounts.get(ben.getString("ids")).put("latitude", "39.9100");
			store().accounts.get(ben.getString("ids")).put("longitude", "116.4000");
		}
		ListView friends = ContactsTabTest.openFriendList(driver, signIn(driver, ann.getString("username"), PASSWORD));
		rowWith(friends, "添加好友").findViewById(R.id.sw_contact).performClick();
		expect(driver, FriendAddActivity.class).findViewById(R.id.rl_friend_people_nearby).performClick();
		FriendSortListActivity nearby = expect(driver, FriendSortListActivity.class);
		driver.run(1500);
		// The screen's text must include "附近的人", and Ben's row must be in its list.
		assertTrue(AppDriver.texts(nearby).contains("附近的人"));
		rowWith(((PullListView) nearby.findViewById(R.id.lv_friend_sort)).getRefreshableView(), name);
	}

	@Test
	public void myFansAndPopularUsersAreFoundInDiscovery() {
		JSONObject ann = newUser("Ann");
		String name = unique("Ben");
		JSONObject ben = newUser(name);
		// Ben follows Ann, which puts him on her fans list.
		FriendsSteps.follow(ben, ann);
		// Three new users follow Ben, so he has followers of his own.
		for (int i = 0; i < 3; i++) {
			FriendsSteps.follow(newUser("Fan"), ben);
		}
		MainActivity main = signIn(driver, ann.getString("username"), PASSWORD);
		ContactsTabTest.openFriendList(driver, main);
		// The discovery sub-tab of contacts holds the fans and recommend entries, which are found
		// by id in the main window.
		main.findViewById(R.id.tvw_contacts_news_found).performClick();
		driver.run(500);
		FriendsSteps.shown(main.getWindow().getDecorView(), R.id.rl_fans).performClick();
		FriendSortListActivity fans = expect(driver, FriendSortListActivity.class);
		driver.run(1500);
		rowWith(((PullListView) fans.findViewById(R.id.lv_friend_sort)).getRefreshableView(), name);

		// The recommend entry is clicked on the main window again, after the fans screen opened.
		FriendsSteps.shown(main.getWindow().getDecorView(), R.id.rl_recommend).performClick();
		FriendRecommendActivity recommend = expect(driver, FriendRecommendActivity.class);
		driver.run(1500);
		// The recommend screen must show both the "人气" label and Ben's name.
		assertTrue(AppDriver.texts(recommend).containsAll(Arrays.asList("人气", name)));
	}
}
