/*
 * Robolectric tests of a game's page. Each test adds a game with ten tickets under a title unique
 * to the test instance, signs in new users, and opens the game from the 我的 tab. Users enroll
 * through EnrollActivity with the SMS code SMSSDK last issued. GameSteps.page picks tabs by pager
 * position. Votes go through a popup opened from an entrant's row. entrant and ticketsOf read the
 * store under its lock to check what the server kept, and a last test rebuilds the page as a
 * device turn would.
 */
package com.obsafen.starsshoot.games;

import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.clickRow;
import static com.obsafen.starsshoot.AccountSteps.clickText;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.AccountSteps.type;
import static com.obsafen.starsshoot.games.GameSteps.finishTo;
import static com.obsafen.starsshoot.games.GameSteps.idsOf;
import static com.obsafen.starsshoot.games.GameSteps.page;
import static com.obsafen.starsshoot.games.GameSteps.popup;
import static com.obsafen.starsshoot.games.GameSteps.row;
import static com.obsafen.starsshoot.games.GameSteps.rowAt;
import static com.obsafen.starsshoot.games.GameSteps.signInNew;
import static com.obsafen.starsshoot.games.GameSteps.store;
import static com.obsafen.starsshoot.games.GameSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.ActivityDetil;
import com.obsafen.starsshoot.ui.activity.DepartmentActivity;
import com.obsafen.starsshoot.ui.activity.EnrollActivity;
import com.obsafen.starsshoot.ui.activity.SchoolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.smssdk.SMSSDK;
import stubserver.GameEndpoints;

/**
 * A game's page (ActivityDetil): its tabs are topic, ranking, the three rounds and tickets. Users
 * join from its 报名 button, take a ticket on the ticket tab and vote in a round.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePageTest {
	/**
	 * These are pager positions of the page's tabs in the order topic, ranking, three rounds,
	 * tickets, so the ranking is at 1, the first round at 2 and tickets at 5.
	 */
	private static final int RANKING = 1, FIRST_ROUND = 2, TICKETS = 5;
	private final AppDriver driver = new AppDriver();
	/**
	 * The title is unique per test instance because openGame finds the game by its row text.
	 */
	private final String title = "校园歌手大赛" + newPhone().substring(6);

	@Test
	public void twoJoinOneTakesATicketAndVotesAndTheMatchShowsTheVote() {
		addGame(10);
		String red = newPhone(), ming = newPhone();
		// Only 小红 picks a school, which covers the department and school screens once.
		join(openGame(signInNew(driver, red, "小红")), "李小红", red, true);
		ActivityDetil page = openGame(signInNew(driver, ming, "小明"));
		join(page, "王小明", ming, false);

		View tickets = page(page, TICKETS);
		assertEquals("立即领票", text(tickets, R.id.if_taketicket));
		assertEquals("剩余10张", text(tickets, R.id.ticket_remain));
		// Taking a ticket turns the button to 已领票 and lowers the count shown from 10 to 9.
		click(page, R.id.if_taketicket);
		driver.run(1000);
		assertEquals("已领票", text(tickets, R.id.if_taketicket));
		assertEquals("剩余9张", text(tickets, R.id.ticket_remain));

		View round = page(page, FIRST_ROUND);
		View vote = openVote(round, "小红");
		// With one ticket taken, the popup shows one vote left.
		assertEquals("1", text(vote, R.id.flowersNums));
		vote.findViewById(R.id.btn_sentflowers).performClick();
		driver.run(1000);
		assertEquals("送花成功", toast());
		// The flower is counted both on the round's row and on the entrant in the store.
		assertEquals("1", text(row(round, R.id.lv_matchchufragment, "小红"), R.id.tv_flowers));
		assertEquals(1, entrant(red).getIntValue("flowersnum"));

		// 小红 sees the vote on the game's ranking, ahead of 小明
		page = openGame(signIn(driver, red, "abc123"));
		View ranking = page(page, RANKING);
		// The ranking is ordered by flowers: 小红 with 1 at index 0, 小明 with 0 at index 1.
		assertEquals("小红", text(rowAt(ranking, R.id.lv_matchfragment, 0), R.id.tv_match_name));
		assertEquals("1", text(rowAt(ranking, R.id.lv_matchfragment, 0), R.id.tv_flowers));
		assertEquals("小明", text(rowAt(ranking, R.id.lv_matchfragment, 1), R.id.tv_match_name));
		assertEquals("0", text(rowAt(ranking, R.id.lv_matchfragment, 1), R.id.tv_flowers));
	}

	@Test
	public void aVoteNeedsATicketAndEachUserGetsOneTicketAndOneVoteADay() {
		addGame(10);
		String red = newPhone(), ming = newPhone();
		join(openGame(signInNew(driver, red, "小红")), "李小红", red, false);
		ActivityDetil page = openGame(signInNew(driver, ming, "小明"));
		View round = page(page, FIRST_ROUND);

		View vote = openVote(round, "小红");
		// Without a ticket the popup shows -1, and the vote is refused with a toast before any
		// server run.
		assertEquals("-1", text(vote, R.id.flowersNums));
		vote.findViewById(R.id.btn_sentflowers).performClick();
		assertEquals("鲜花数量不足，明天继续", toast());

		page(page, TICKETS);
		click(page, R.id.if_taketicket);
		driver.run(1000);
		// A second take is ignored: the count stays 9 and the store holds one ticket for 小明.
		click(page, R.id.if_taketicket);
		driver.run(1000);
		assertEquals("剩余9张", text(page.getWindow().getDecorView(), R.id.ticket_remain));
		assertEquals(1, ticketsOf(ming));

		vote = openVote(page(page, FIRST_ROUND), "小红");
		// After taking the ticket, the popup shows 1 vote left.
		assertEquals("1", text(vote, R.id.flowersNums));
		vote.findViewById(R.id.btn_sentflowers).performClick();
		driver.run(1000);
		assertEquals("送花成功", toast());
		// A second vote the same day starts from 0 left and is refused, so the flower count in the
		// store stays 1.
		vote = openVote(round, "小红");
		assertEquals("0", text(vote, R.id.flowersNums));
		vote.findViewById(R.id.btn_sentflowers).performClick();
		assertEquals("鲜花数量不足，明天继续", toast());
		driver.run(1000);
		assertEquals(1, entrant(red).getIntValue("flowersnum"));
	}

	/** Turning the device rebuilds the game's page; its rounds still list the entrants. */
	@Test
	public void theGamePageComesBackAfterTurningTheDevice() {
		addGame(10);
		String red = newPhone();
		ActivityDetil page = openGame(signInNew(driver, red, "小红"));
		join(page, "李小红", red, false);
		// Builds a fresh page from the same intent and recreates it as a device turn would.
		// driver.current is set to it so that later run and next calls work on the new screen.
		page = Robolectric.buildActivity(ActivityDetil.class, page.getIntent()).setup().recreate().get();
		driver.current = page;
		driver.run(1500);
		assertNotNull(row(page(page, FIRST_ROUND), R.id.lv_matchchufragment, "小红"));
	}

	/** the vote button of an entrant's row opens the vote popup, which shows the votes left */
	private View openVote(View round, String nickname) {
		// row returns null when no child shows the nickname, so a missing entrant fails here with
		// a NullPointerException.
		row(round, R.id.lv_matchchufragment, nickname).findViewById(R.id.btn_match).performClick();
		driver.run(1000);
		return popup();
	}

	private int ticketsOf(String phone) {
		String ids = idsOf(phone);
		int n = 0;
		synchronized (store()) {
			for (JSONObject t : store().tickets) {
				// Counts the tickets whose userids match, so a duplicate take would show up as 2.
				n += t.getString("userids").equals(ids) ? 1 : 0;
			}
		}
		return n;
	}

	/** the game as the operator made it: a title, three rounds, tickets */
	private JSONObject addGame(int tickets) {
		synchronized (store()) {
			// The created game is returned while the store lock is still held.
			return GameEndpoints.addGame(store(), title, tickets, null);
		}
	}

	private JSONObject entrant(String phone) {
		String ids = idsOf(phone);
		synchronized (store()) {
			// Returns the first entrant with the user's ids, or null if the user never enrolled.
			for (JSONObject e : store().entrants) {
				if (e.getString("userids").equals(ids)) {
					return e;
				}
			}
		}
		return null;
	}

	/** my page lists the games: a tap opens the game's page */
	private ActivityDetil openGame(MainActivity main) {
		// The 我的 tab lists the games; the row is found by the unique title.
		View row = row(AccountSteps.tab(driver, main, "我的"), R.id.lv_activity, title);
		assertNotNull("my page does not list " + title, row);
		row.performClick();
		Activity next = driver.next(3000);
		assertTrue("opened " + next, next instanceof ActivityDetil);
		driver.run(1500);
		return (ActivityDetil) next;
	}

	/** the page's 报名 button: name, phone and SMS code (and a school) join the game */
	private void join(ActivityDetil page, String name, String phone, boolean withSchool) {
		clickText(page, "报名");
		Activity enroll = driver.next(2000);
		assertTrue("opened " + enroll, enroll instanceof EnrollActivity);
		type(enroll, R.id.et_setUsername, name);
		type(enroll, R.id.et_setphoneNumber, phone);
		click(enroll, R.id.btn_getcode);
		// The code typed is the last one SMSSDK issued for this phone, so btn_getcode must be
		// clicked first.
		type(enroll, R.id.et_setcode, SMSSDK.lastCode(phone));
		if (withSchool) {
			click(enroll, R.id.et_setSchool);
			Activity department = driver.next(2000);
			assertTrue(department instanceof DepartmentActivity);
			// The department screen opens the school screen. The school screen's result goes back
			// to enroll, which shows it as department/school.
			clickRow(department.findViewById(R.id.lv_department), "首都体育学院");
			Activity school = driver.next(2000);
			assertTrue(school instanceof SchoolActivity);
			clickRow(school.findViewById(R.id.lv_department), "武术与表演学院");
			finishTo(enroll, school);
			assertEquals("首都体育学院/武术与表演学院", text(enroll.getWindow().getDecorView(), R.id.et_setSchool));
		}
		clickText(enroll, "提交");
		driver.run(1500);
		// The toast is the failure message, so a refusal shows its text.
		assertTrue(toast(), toast().startsWith("报名成功"));
	}
}
