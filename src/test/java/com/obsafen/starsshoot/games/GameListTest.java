/*
 * Robolectric tests of the game list tabs. Games are added to the store with their category ids,
 * and category 5 is made the featured one under the name 卡牌. A new user then opens the list from
 * the discovery page, and each tab is clicked in turn to check which titles it lists and which it
 * does not. The second test switches tabs before a reply arrives, to check that the late games
 * land on the tab that asked for them.
 */
package com.obsafen.starsshoot.games;

import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.games.GameSteps.signInNew;
import static com.obsafen.starsshoot.games.GameSteps.store;
import static com.obsafen.starsshoot.games.GameSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.GameListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.GameEndpoints;

/**
 * The game page (GameListActivity): the carousel and hot games on top, and three tabs (hot, the
 * featured category the server names, more), each listing its games.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListTest {
	private final AppDriver driver = new AppDriver();

	@Test
	public void theTabsListTheGamesOfTheirCategory() {
		// Digits taken from a fresh phone number make the titles unique, so games other tests left
		// in the shared store cannot match.
		String n = newPhone().substring(7);
		synchronized (store()) {
			// With category 5 featured and named 卡牌, the middle tab label reads 卡牌 and lists the
			// game whose category is 5.
			GameEndpoints.setFeatured(store(), "5", "卡牌");
			GameEndpoints.addMobileGame(store(), "星际远征" + n, "太空射击", "1,4", "射击", "1", "com.example.star");
			GameEndpoints.addMobileGame(store(), "三国卡牌" + n, "卡牌对战", "5", "卡牌", "0", "com.example.card");
			GameEndpoints.addMobileGame(store(), "围棋大师" + n, "棋类", "6", "棋牌", "0", "com.example.go");
		}
		Activity games = openGameList();

		View screen = games.getWindow().getDecorView();
		assertEquals("卡牌", text(screen, R.id.tv_head_game_card));
		List<String> hot = AppDriver.texts(games);
		assertTrue(hot.toString(), hot.contains("星际远征" + n));
		// The hot tab lists the first game but not the 卡牌 one.
		assertFalse(hot.contains("三国卡牌" + n));

		// Each tab click loads that tab's list; after the run, the shown texts are those of the
		// new tab only.
		click(games, R.id.tv_head_game_card);
		driver.run(1000);
		List<String> card = AppDriver.texts(games);
		assertTrue(card.toString(), card.contains("三国卡牌" + n));
		// The game in category 6 is neither hot nor featured, so it shows only under more.
		assertFalse(card.contains("围棋大师" + n));

		click(games, R.id.tv_head_game_more);
		driver.run(1000);
		List<String> more = AppDriver.texts(games);
		assertTrue(more.toString(), more.contains("围棋大师" + n));
		assertFalse(more.contains("三国卡牌" + n));
	}

	/** Leaving a tab before its games arrive: they show on that tab, not on the one now shown. */
	@Test
	public void gamesArrivingAfterATabIsLeftStayOnThatTab() {
		String n = newPhone().substring(7);
		synchronized (store()) {
			GameEndpoints.addMobileGame(store(), "围棋大师" + n, "棋类", "6", "棋牌", "0", "com.example.go");
		}
		Activity games = openGameList();

		// more and then hot are clicked with no run between them, so the more request is still
		// pending when hot is shown.
		click(games, R.id.tv_head_game_more);
		click(games, R.id.tv_head_game_hot);
		driver.run(1000);
		List<String> hot = AppDriver.texts(games);
		// The late reply for more must not show up in the hot tab's list.
		assertFalse(hot.toString(), hot.contains("围棋大师" + n));

		// Going back to more shows the reply that arrived while that tab was hidden.
		click(games, R.id.tv_head_game_more);
		driver.run(500);
		List<String> more = AppDriver.texts(games);
		assertTrue(more.toString(), more.contains("围棋大师" + n));
	}

	/** a new user opens the game list from the 活动 tab's discovery page */
	private Activity openGameList() {
		MainActivity main = signInNew(driver, newPhone(), "小游");
		View tab = AccountSteps.tab(driver, main, "活动");
		// Page 1 of the 活动 tab's pager is the discovery page with the more-games row.
		GameSteps.tabPage(driver, tab, R.id.tvw_activity_discovery, R.id.vp_activity, 1).findViewById(R.id.ll_more_game)
				.performClick();
		Activity games = driver.next(2000);
		assertTrue("opened " + games, games instanceof GameListActivity);
		driver.run(1500);
		return games;
	}
}
