/*
 * Checks, through the app's screens under Robolectric, that another user sees only a user's public
 * dynamics while private ones show to their owner alone. It also checks that a board added in the
 * server replacement opens its vote page from the square's carousel. Data is created either
 * through the app's own BaseBus calls, whose replies are awaited with SquareSteps.Answer, or
 * straight in the server store while holding its lock.
 */
package com.obsafen.starsshoot.square;

import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.tab;
import static com.obsafen.starsshoot.square.SquareSteps.addUser;
import static com.obsafen.starsshoot.square.SquareSteps.assertShows;
import static com.obsafen.starsshoot.square.SquareSteps.shown;
import static com.obsafen.starsshoot.square.SquareSteps.upload;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.MyViewPager;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.DynamicActivity;
import com.obsafen.starsshoot.ui.activity.VoiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.GameEndpoints;
import stubserver.Store;

/** A user's dynamics by visibility, and a voting board's page opened from the square. */
@RunWith(RobolectricTestRunner.class)
public class DynamicVoiceTest {
	private final AppDriver driver = new AppDriver();

	@Before
	public void setUp() {
		// Reaches the server replacement before each test, through the same accessor the tests use
		// to get its store.
		AppDriver.server();
	}

	/**
	 * Opens the dynamics of userIds in the given visibility type, fails unless a DynamicActivity
	 * opens within 3000 ms, and then gives it time to load before returning it.
	 */
	private DynamicActivity openDynamics(Activity from, String userIds, int type) {
		UIhelper.showDynamicPublic(from, userIds, type);
		Activity next = driver.next(3000);
		assertTrue("opened " + next, next instanceof DynamicActivity);
		driver.run(1500);
		return (DynamicActivity) next;
	}

	@Test
	public void publicDynamicsForEveryonePrivateOnesOnlyForTheOwner() throws Exception {
		String a = newPhone();
		String aIds = addUser(a, "阿明", "man", null);
		MainActivity mainA = signIn(driver, a, "abc123");
		JSONObject shown = upload(driver, mainA, "公开的" + a);
		JSONObject hidden = upload(driver, mainA, "转到私密动态的" + a);
		SquareSteps.Answer answer = new SquareSteps.Answer();
		// the share sheet's "private dynamic": the video goes to A's private dynamics
		BaseBus.getInstance().DynamicTranslate(mainA, answer.handler, hidden.getString("ids"), "3");
		// Waiting for the reply makes sure the move is done on the server before B looks.
		answer.await(driver);

		String b = newPhone();
		addUser(b, "小红", "woman", null);
		MainActivity mainB = signIn(driver, b, "abc123");
		// Type 1 is the public list and type 3 the private one, the same "3" the move above used.
		DynamicActivity open = openDynamics(mainB, aIds, 1);
		assertShows(open, "公开动态");
		assertShows(open, shown.getString("content"));
		DynamicActivity secret = openDynamics(mainB, aIds, 3);
		// B gets the empty label on A's private list and never sees the moved video.
		assertShows(secret, "暂 无 动 态");
		assertFalse(AppDriver.texts(secret).contains(hidden.getString("content")));

		// Signing in again as A makes the owner the viewer of the same private list.
		mainA = signIn(driver, a, "abc123");
		assertShows(openDynamics(mainA, aIds, 3), hidden.getString("content"));
	}

	@Test
	public void boardFromTheSquareCarouselOpensItsVotePage() {
		String a = newPhone();
		String aIds = addUser(a, "阿明", "man", null);
		String title = "星声榜" + a;
		Store store = AppDriver.server().store;
		// The store is changed only while holding its own lock, as the step helpers also do.
		synchronized (store) {
			GameEndpoints.addEvent(store, title, aIds);
		}
		MainActivity main = signIn(driver, a, "abc123");
		String boardIds;
		synchronized (store) {
			// The loop has no break, so if two boards share this title the last one wins; the
			// phone suffix keeps the title unique, and boardIds stays null only if addEvent made
			// no board with it.
			boardIds = null;
			for (JSONObject board : store.boards.values()) {
				if (title.equals(board.getString("title"))) {
					boardIds = board.getString("ids");
				}
			}
		}
		SquareSteps.Answer answer = new SquareSteps.Answer();
		// Posts a text to the board through the app's own call, using the ids found above.
		BaseBus.getInstance().UploadTalkTxt(main, answer.handler, "1", "", "获奖名单公布", boardIds);
		answer.await(driver);

		tab(driver, main, "广场");
		shown(main, R.id.tvw_square_public).performClick();
		driver.run(1500);
		// the newest board is the carousel's first page
		MyViewPager pager = (MyViewPager) shown(main, R.id.tophum_viewpager);
		// Stopping the auto-scroll and jumping to item 0 without animation pins the carousel, so
		// the page to tap does not move underneath.
		pager.stopScroll();
		pager.setCurrentItem(0, false);
		driver.run(200);
		// The pager holds several child pages; the one whose left edge equals the pager's scroll
		// position is on screen, and only that one is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				page.findViewById(R.id.hot_pager).performClick();
			}
		}
		Activity next = driver.next(3000);
		assertTrue("opened " + next, next instanceof VoiceActivity);
		driver.run(1500);
		assertShows(next, title);
		assertShows(next, "阿明");
	}
}
