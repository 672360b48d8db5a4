/*
 * Drives the app inside Robolectric to check three lists about the signed-in user: the people who
 * follow them and whom they follow, recent visitors to their page, and phone contacts matched
 * against accounts. Each test seeds users and relations straight into the stub server's store
 * through FriendsSteps, signs in, walks the screens with the AppDriver, and checks the shown rows
 * and often the store afterwards. Server replies are handled only while driver.run lets app time
 * pass, so each tap that reaches the server is followed by such a run before anything is checked.
 * The nested PhoneBook provider serves the address book from a static array that the contacts test
 * fills.
 */
package com.obsafen.starsshoot.friends;

import static com.obsafen.starsshoot.AccountSteps.clickShown;
import static com.obsafen.starsshoot.AccountSteps.clickText;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.friends.FriendsSteps.befriend;
import static com.obsafen.starsshoot.friends.FriendsSteps.expect;
import static com.obsafen.starsshoot.friends.FriendsSteps.follow;
import static com.obsafen.starsshoot.friends.FriendsSteps.has;
import static com.obsafen.starsshoot.friends.FriendsSteps.newUser;
import static com.obsafen.starsshoot.friends.FriendsSteps.rowWith;
import static com.obsafen.starsshoot.friends.FriendsSteps.rowsWith;
import static com.obsafen.starsshoot.friends.FriendsSteps.PASSWORD;
import static com.obsafen.starsshoot.friends.FriendsSteps.store;
import static com.obsafen.starsshoot.AppDriver.texts;
import static com.obsafen.starsshoot.friends.FriendsSteps.unique;
import static com.obsafen.starsshoot.friends.FriendsSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.swipe.SwipeLayout;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.contact.FriendAddActivity;
import com.obsafen.starsshoot.ui.contact.FriendSortListActivity;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.ui.my.MyContactsFriendActivity;
import com.obsafen.starsshoot.ui.my.MyLikePeopleActivity;
import com.obsafen.starsshoot.ui.my.RecentlyVisitorsActivity;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Lists about me: who I follow and who follows me, who visited my page, my phone contacts. */
@RunWith(RobolectricTestRunner.class)
public class ListsAboutMeTest {
	/**
	 * One driver per test instance; expect, list, swipeOpen and waitFor all go through it.
	 */
	private final AppDriver driver = new AppDriver();

	/** the phone's address book: name and number rows */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Shared by every query and by every test in this class; it is empty by default, so a
		 * query returns no rows until a test assigns it before registering the provider.
		 */
		static String[][] rows = new String[0][];

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor takes the caller's column names as they are, so the app reads each value
			// under the name it asked for.
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < rows.length; i++) {
				// Each row gives four values in projection order: a 1-based id, the name, the
				// number and the name again. MatrixCursor.addRow rejects a row whose length
				// differs from the column count, so only four-column projections are answered.
				// E.g. rows[1] = {"Cid Wu", number} becomes {2, "Cid Wu", number, "Cid Wu"}.
				c.addRow(new Object[] { i + 1, rows[i][0], rows[i][1], rows[i][0] });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private ListView list(android.app.Activity screen, int id) {
		// Lets 1.5 s of app time pass so the list's load from the server has been shown before its
		// rows are read.
		driver.run(1500);
		// The layout holds a PullListView; the rows, header counts and positions that rowsWith
		// reads live on the ListView it wraps.
		return ((PullListView) screen.findViewById(id)).getRefreshableView();
	}

	@Test
	public void whoFollowsMeIsListedAndWhomIFollowCanBeDropped() {
		JSONObject ann = newUser("Ann");
		JSONObject ben = newUser("Ben");
		JSONObject cid = newUser("Cid");
		// Ben follows Ann and Ann follows Cid, so the two tabs of the screen must show different
		// people.
		follow(ben, ann);
		follow(ann, cid);
		MainActivity main = signIn(driver, ann.getString("username"), PASSWORD);
		clickText(main, "我的");
		driver.run(500);
		clickShown(main, R.id.tv_like_me);
		MyLikePeopleActivity likes = expect(driver, MyLikePeopleActivity.class);
		ListView rows = list(likes, R.id.lv_my_likePeople);
		// The screen opens on the people who follow Ann: Ben must appear exactly once and Cid not
		// at all.
		rowWith(rows, "Ben");
		assertEquals(0, rowsWith(rows, "Cid").size());

		// Switches the screen to the people Ann follows, which reloads the list.
		likes.findViewById(R.id.myLike).performClick();
		rows = list(likes, R.id.lv_my_likePeople);
		View row = rowWith(rows, "Cid");
		((SwipeLayout) row.findViewById(R.id.sw_item_mylike)).open();
		row.findViewById(R.id.tvw_likeme_delete).performClick();
		driver.run(1500);
		// Cid must be gone from the store's follows and from the shown list.
		assertFalse(has(store().follows, ann, cid));
		assertEquals(0, rowsWith(rows, "Cid").size());
	}

	/** two users I follow dropped one after the other, before the first reply comes back */
	@Test
	public void twoUsersIFollowDroppedInARowBothLeaveTheList() {
		JSONObject ann = newUser("Ann");
		JSONObject ben = newUser("Ben");
		JSONObject cid = newUser("Cid");
		follow(ann, ben);
		follow(ann, cid);
		MainActivity main = signIn(driver, ann.getString("username"), PASSWORD);
		ContactsTabTest.openFriendList(driver, main);
		main.findViewById(R.id.tvw_contacts_news_found).performClick();
		driver.run(500);
		// shown is used because hidden pages of the main screen can hold a view with the same id.
		FriendsSteps.shown(main.getWindow().getDecorView(), R.id.rl_attention).performClick();
		ListView rows = list(expect(driver, FriendSortListActivity.class), R.id.lv_friend_sort);
		View first = rowWith(rows, "Ben"), second = rowWith(rows, "Cid");
		// Swaps so that first is the row nearer the top of the list.
		if (first.getTop() > second.getTop()) {
			View upper = second;
			second = first;
			first = upper;
		}
		// Only the upper row is dragged open; the second row's button is tapped without a swipe.
		swipeOpen(first.findViewById(R.id.sl_home_attention));
		first.findViewById(R.id.tvw_cancel_attention).performClick();
		// Tapped before any driver.run, so the second drop is sent while the reply to the first is
		// still pending.
		second.findViewById(R.id.tvw_cancel_attention).performClick();
		driver.run(1500);
		assertFalse(has(store().follows, ann, ben));
		assertFalse(has(store().follows, ann, cid));
		assertEquals(0, rowsWith(rows, "Ben").size() + rowsWith(rows, "Cid").size());
	}

	/** drags a row's content to the left, as a finger does, to show its buttons */
	private void swipeOpen(View swipe) {
		// Starts 10 px inside the right edge at mid height; each of ten moves goes a further
		// twentieth of the width left, 50 ms apart, and the release lands half a width left of the
		// start. For a 400 px row: down at 390, moves to 370, 350 … 190, up at 190 after 550 ms.
		float x = swipe.getWidth() - 10, y = swipe.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x - i * swipe.getWidth() / 20f, y, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x - swipe.getWidth() / 2f, y, 0));
		// Lets half a second of app time pass after the release before the row's buttons are used.
		driver.run(500);
	}

	@Test
	public void aLookAtMyPageShowsAmongMyVisitors() {
		JSONObject ann = newUser("Ann");
		// A unique nickname, so opening the page by name finds this Ben and no user made by
		// another test.
		String name = unique("Ben");
		JSONObject ben = newUser(name);
		// Ann opens Ben's page, which must show up among Ben's visitors; signing out leaves the
		// guide screen open for Ben's sign-in.
		UserPageTest.openPage(driver, ann, name);
		FriendsSteps.signOut(driver);

		MainActivity main = signIn(driver, ben.getString("username"), PASSWORD);
		clickText(main, "我的");
		driver.run(500);
		clickShown(main, R.id.rlt_recentyl);
		RecentlyVisitorsActivity visitors = expect(driver, RecentlyVisitorsActivity.class);
		View row = rowWith(list(visitors, R.id.lv_recently_visitors), "Ann");
		// The row's last text must end with 访问了您; the failure message lists all of the row's
		// texts.
		assertTrue(texts(row).toString(), texts(row).get(texts(row).size() - 1).endsWith("访问了您"));
		// The badge view of the new visit must be visible.
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_bage).getVisibility());

		// After this tap the reloaded visitor list must no longer show Ann.
		visitors.findViewById(R.id.tv_recently_access).performClick();
		assertEquals(0, rowsWith(list(visitors, R.id.lv_recently_visitors), "Ann").size());
	}

	@Test
	public void phoneContactsAreMatchedByNumber() throws Exception {
		JSONObject ann = newUser("Ann");
		JSONObject ben = newUser("Ben");
		JSONObject cid = newUser("Cid");
		// Only Cid is Ann's friend; Ben has an account but no friendship with Ann; the third
		// entry's number is meant to match no account.
		befriend(ann, cid);
		PhoneBook.rows = new String[][] { { "Ben Li", ben.getString("username") }, { "Cid Wu", cid.getString("username") },
				{ "Dan Xu", "13000000000" } };
		// Registers PhoneBook under the contacts authority, after rows is set, so the app's
		// contacts query reaches it.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		signIn(driver, ann.getString("username"), PASSWORD);
		// Opens the add-friend screen directly from the current screen instead of through the
		// menus.
		UIhelper.showFriendAdd(driver.current);
		expect(driver, FriendAddActivity.class).findViewById(R.id.rl_friend_contacts).performClick();
		MyContactsFriendActivity contacts = expect(driver, MyContactsFriendActivity.class);
		final ListView rows = (ListView) contacts.findViewById(R.id.lv_contacts);
		// the first spelling of a name (for the letter groups) takes a while
		waitFor(driver, new Callable<Boolean>() {
			public Boolean call() {
				return rows.getCount() == 3;
			}
		}, 30000);
		// One row per contact state: an account that is not a friend shows its nickname and an add
		// button, a friend shows as added, and an unmatched number shows the invite texts.
		assertTrue(texts(rowWith(rows, "Ben Li")).containsAll(java.util.Arrays.asList("星拍：Ben", "添加好友")));
		assertTrue(texts(rowWith(rows, "Cid Wu")).contains("已添加"));
		assertTrue(texts(rowWith(rows, "Dan Xu")).containsAll(java.util.Arrays.asList("暂未加入", "邀请")));
	}
}
