/*
 * Robolectric tests of three ways to reach a user's page: another user's page opened from friend
 * search, another user's space opened through UIhelper, and the 我秀 tab for one's own page. Each
 * test makes fresh users on the shared store through FriendsSteps and drives screens through one
 * AppDriver. After each action it lets the driver run so the server replies arrive. It then checks
 * what the screen shows and which visit and follow records the store holds.
 */
package com.obsafen.starsshoot.friends;

import static com.obsafen.starsshoot.AccountSteps.clickText;
import static com.obsafen.starsshoot.friends.FriendsSteps.expect;
import static com.obsafen.starsshoot.friends.FriendsSteps.has;
import static com.obsafen.starsshoot.friends.FriendsSteps.newUser;
import static com.obsafen.starsshoot.friends.FriendsSteps.rowWith;
import static com.obsafen.starsshoot.friends.FriendsSteps.store;
import static com.obsafen.starsshoot.friends.FriendsSteps.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.contact.FriendsHomeActivity;

import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.contact.MyQrActivity;
import com.obsafen.starsshoot.ui.my.SpaceHomeActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user's page: opening it records a visit; following from it. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own driver and no
	 * screens carry over between tests.
	 */
	private final AppDriver driver = new AppDriver();

	/** from the search results, the user's row opens the user's page */
	static FriendsHomeActivity openPage(AppDriver driver, JSONObject me, String name) {
		// Signs in as me and searches for name, then finds the result row by its shown text; the
		// tests pass names made by unique, so that row belongs to the user just created.
		ListView results = FindAndAddFriendTest.search(driver, me, name);
		rowWith(results, name).performClick();
		// The user's page must be the next screen. Running the driver afterwards lets its data
		// arrive before callers read its views.
		FriendsHomeActivity page = expect(driver, FriendsHomeActivity.class);
		driver.run(1500);
		return page;
	}

	@Test
	public void openingAnotherUsersPageShowsThemAndCountsAsAVisit() {
		JSONObject alice = newUser("Alice");
		String name = unique("Bobby");
		JSONObject bob = newUser(name);
		// The store is shared with the server side, so both videos are added under its lock, as
		// every store write in these tests is.
		synchronized (store()) {
			// This adds one video of bob's own, with a path, and one forward whose parentids
			// points at that video; the page must count each once, giving "1" on both the show tab
			// and the forward tab.
			JSONObject video = store().newVideo(bob.getString("ids")).fluentPut("videopath", "video/a.mp4");
			store().videos.put(video.getString("ids"), video);
			JSONObject forward = store().newVideo(bob.getString("ids")).fluentPut("parentids", video.getString("ids"));
			store().videos.put(forward.getString("ids"), forward);
		}
		FriendsHomeActivity page = openPage(driver, alice, name);
		assertTrue(AppDriver.texts(page).contains(name));
		assertTrue(AppDriver.texts(page).contains(name + "的签名"));
		assertEquals("1", ((TextView) FriendsSteps.shown(page.getWindow().getDecorView(), R.id.tvw_tab_show)).getText().toString());
		assertEquals("1", ((TextView) FriendsSteps.shown(page.getWindow().getDecorView(), R.id.tvw_tab_forward)).getText().toString());
		// Opening the page records a visit from the viewer to the owner only, so the reverse pair
		// must be absent.
		assertTrue(has(store().visits, alice, bob));
		assertFalse(has(store().visits, bob, alice));
	}

	@Test
	public void followingFromThePageAddsAFan() {
		JSONObject alice = newUser("Alice");
		String name = unique("Bobby");
		JSONObject bob = newUser(name);
		FriendsHomeActivity page = openPage(driver, alice, name);
		// The follow control is looked up among the shown views. After the reply, the store holds
		// a follow from alice to bob and the page text reads 已关注.
		FriendsSteps.shown(page.getWindow().getDecorView(), R.id.tvw_friend_achtung).performClick();
		driver.run(1500);
		assertTrue(has(store().follows, alice, bob));
		assertTrue(AppDriver.texts(page).contains("已关注 "));
	}
	@Test
	public void anotherUsersSpaceShowsTheirProfileAndFollows() {
		JSONObject alice = newUser("Alice");
		String name = unique("Bobby");
		JSONObject bob = newUser(name);
		// Signs in first so that driver.current is the main screen, from which showSpaceHome
		// starts the space.
		AccountSteps.signIn(driver, alice.getString("username"), FriendsSteps.PASSWORD);
		UIhelper.showSpaceHome(driver.current, bob.getString("ids"));
		SpaceHomeActivity space = expect(driver, SpaceHomeActivity.class);
		driver.run(1500);
		// The screen's text list is the failure message, so a missing name or 广州 shows what the
		// screen did hold.
		assertTrue(AppDriver.texts(space).toString(), AppDriver.texts(space).containsAll(Arrays.asList(name, "广州")));
		// Tapping this control follows bob. Opening the space has already recorded a visit, and
		// both are checked in the store.
		space.findViewById(R.id.tv_space_like).performClick();
		driver.run(1500);
		assertTrue(has(store().follows, alice, bob));
		assertTrue(has(store().visits, alice, bob));
	}

	@Test
	public void theMyShowTabIsMyOwnPage() {
		String name = unique("Dora");
		MainActivity main = AccountSteps.signIn(driver, newUser(name).getString("username"), FriendsSteps.PASSWORD);
		// The 我秀 tab shows the signed-in user's own page, so the user's unique name must appear on
		// it.
		clickText(main, "我秀");
		driver.run(1500);
		assertTrue(AppDriver.texts(main).contains(name));
		// 更多 shows a panel first; the short run lets it appear before its QR button is tapped, and
		// that button must start MyQrActivity.
		clickText(main, "更多");
		driver.run(500);
		AccountSteps.clickShown(main, R.id.btn_my_qr);
		expect(driver, MyQrActivity.class);
	}
}
