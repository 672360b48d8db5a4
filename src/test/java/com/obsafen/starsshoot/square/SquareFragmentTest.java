/*
 * Three Robolectric tests drive the app's 广场 tab through AppDriver against the stub server whose
 * Store the tests edit directly. Each test follows the same order: seed users (and, for the
 * ranking, points and a sent star) on the server, sign in so the screens load from that data,
 * switch to the tab, then click a sub-tab, let the driver run, and assert on the texts shown or on
 * the rows bound to a grid. Content strings end with the poster's phone so records made by other
 * tests on the same server are never mistaken for these.
 */
package com.obsafen.starsshoot.square;

import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.tab;
import static com.obsafen.starsshoot.square.SquareSteps.addUser;
import static com.obsafen.starsshoot.square.SquareSteps.assertShows;
import static com.obsafen.starsshoot.square.SquareSteps.shown;
import static com.obsafen.starsshoot.square.SquareSteps.rows;
import static com.obsafen.starsshoot.square.SquareSteps.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** The square tab: hot users, the dynamics of the 朋友 page and the star ranking of the 公示 page. */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {
	/**
	 * JUnit builds a new instance for each test method, so each test gets its own driver.
	 */
	private final AppDriver driver = new AppDriver();

	@Before
	public void setUp() {
		// Runs before each test so the server and its store exist before addUser writes profiles
		// into it.
		AppDriver.server();
	}

	@Test
	public void hotPageShowsTheUsersWithAvatars() {
		// The empty avatar string is stored, unlike a null one, which addUser skips, so this user
		// has an avatar field that is blank.
		addUser(newPhone(), "阿明", "woman", "files/user/avatar/a.jpg");
		addUser(newPhone(), "无头像", "woman", "");
		String me = newPhone();
		// The signed-in user is a woman like the other two, so both are candidates for her hot
		// list and only the avatar decides which is shown.
		addUser(me, "小红", "woman", "files/user/avatar/b.jpg");
		MainActivity main = signIn(driver, me, "abc123");
		tab(driver, main, "广场");

		assertShows(main, "小红");
		// the users of her sex who have an avatar: 阿明 is listed, the user without one is left out
		List<String> names = new ArrayList<String>();
		// rows unwraps the pull-to-refresh view and any header or footer wrapper adapter and drops
		// null items, so every entry is a bound UserInfo.
		for (Object row : rows(main, R.id.gv_square_hot)) {
			UserInfo user = (UserInfo) row;
			assertEquals("woman", user.sex);
			assertTrue(user.avatar.length() > 0);
			names.add(user.nickname);
		}
		// The list of names is the failure message, so a failing run shows what the grid held.
		assertTrue(names.toString(), names.contains("阿明"));
		assertFalse(names.contains("无头像"));
	}

	@Test
	public void friendPageShowsPublicDynamics() throws Exception {
		String a = newPhone();
		// A null avatar leaves the profile without an avatar field.
		addUser(a, "阿明", "man", null);
		// The uploader signs in first; upload waits for BaseBus to answer VIDEOADD and for the
		// server to hold the record.
		upload(driver, signIn(driver, a, "abc123"), "海边日落" + a);
		String b = newPhone();
		addUser(b, "小红", "woman", null);
		// A second, different user views the page, so the dynamic has to come from another
		// account.
		MainActivity main = signIn(driver, b, "abc123");
		tab(driver, main, "广场");

		// shown fails if the 朋友 tab is not visible before it is clicked.
		shown(main, R.id.tvw_square_friend).performClick();
		// 1500 ms of driver time lets the page request and bind its list.
		driver.run(1500);
		assertShows(main, "海边日落" + a);
		assertShows(main, "阿明");
	}

	@Test
	public void publicPageRanksTheStarsOfTheLastHour() {
		String a = newPhone();
		// addUser returns the ids that key the giver's profile in the store.
		String giver = addUser(a, "阿明", "man", null);
		String star = addUser(newPhone(), "小青", "woman", null);
		Store store = AppDriver.server().store;
		// The store is locked the same way SquareSteps locks it around its reads and writes.
		synchronized (store) {
			// 100 points, more than the 50 stars sent below.
			store.profiles.get(giver).put("userpoints", 100);
		}
		MainActivity main = signIn(driver, a, "abc123");
		SquareSteps.Answer answer = new SquareSteps.Answer();
		// The star is sent directly through BaseBus; await polls up to 100 times 100 ms and fails
		// if no message arrives.
		BaseBus.getInstance().sentstar(main, answer.handler, star, 50);
		answer.await(driver);

		tab(driver, main, "广场");
		shown(main, R.id.tvw_square_public).performClick();
		driver.run(1500);
		assertShows(main, "小青");
		// The ranking shows the star count as "x" and the number, here x50.
		assertShows(main, "x50");
	}
}
