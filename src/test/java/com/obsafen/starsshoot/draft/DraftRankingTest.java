/*
 * Robolectric tests of the day's ranking of one contest kind and of an ended contest's results.
 * DraftSteps.gave writes entries and gifts straight into the store, each with its own time, so the
 * tests decide which gifts fall on today and which order to expect. The tests then open the
 * ranking or the contest list and read named views by row. The helpers positionOf and row find a
 * contest in a paged list and map an adapter position to its view on screen.
 */
package com.obsafen.starsshoot.draft;

import static com.obsafen.starsshoot.AccountSteps.clickRow;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.draft.DraftSteps.contest;
import static com.obsafen.starsshoot.draft.DraftSteps.entered;
import static com.obsafen.starsshoot.draft.DraftSteps.gave;
import static com.obsafen.starsshoot.draft.DraftSteps.next;
import static com.obsafen.starsshoot.draft.DraftSteps.shows;
import static com.obsafen.starsshoot.draft.DraftSteps.PASSWORD;
import static com.obsafen.starsshoot.draft.DraftSteps.store;
import static com.obsafen.starsshoot.draft.DraftSteps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.entity.DraftShow;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.draft.DraftInfoHomeActivity;
import com.obsafen.starsshoot.ui.draft.DraftListActivity;
import com.obsafen.starsshoot.ui.draft.DraftRankingResultsActivity;
import com.obsafen.starsshoot.ui.draft.DraftSelectionActivity;
import com.obsafen.starsshoot.widget.PullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.DraftEndpoints;

/** The day's ranking of a kind of contest, and an ended contest's results. */
@RunWith(RobolectricTestRunner.class)
public class DraftRankingTest {
	private final AppDriver driver = new AppDriver();

	@Test
	public void dayRankingCountsOnlyTodaysFlowers() {
		// A unique tag so the ranking holds only this test's two entrants.
		String tag = "rank" + System.nanoTime();
		JSONObject contest = contest("歌手赛", tag, "人气歌手榜");
		JSONObject anna = user("安娜", 0);
		JSONObject bob = user("小波", 0);
		JSONObject fan = user("粉丝", 0);
		entered(contest, anna);
		entered(contest, bob);
		// Anna gets 2 today and 10 long ago, Bob 5 today. Counting today only gives Bob 5 first
		// and Anna 2 second; counting every gift would put Anna first with 12.
		gave(contest, fan, anna, 2, System.currentTimeMillis());
		gave(contest, fan, anna, 10, 0L); // long ago: not today
		gave(contest, fan, bob, 5, System.currentTimeMillis());
		MainActivity main = signIn(driver, fan.getString("username"), PASSWORD);

		UIhelper.showDraftList(main, tag, "人气歌手榜");
		DraftListActivity ranking = next(driver, DraftListActivity.class);
		assertTrue(shows(ranking, "日榜"));
		assertEquals("小波", text(ranking, R.id.tv_user_name1));
		assertEquals("5", text(ranking, R.id.tv_user_praise1));
		assertEquals("安娜", text(ranking, R.id.tv_user_name2));
		assertEquals("2", text(ranking, R.id.tv_user_praise2));
	}

	@Test
	public void endedContestOpensItsResultsInRankOrder() {
		JSONObject contest = contest("已结束的赛", "end" + System.nanoTime(), "结果榜");
		// The contest is marked ended under the store's lock before anything else is added. The
		// list then labels it "活动已结束" and its row opens the results screen.
		synchronized (store()) {
			contest.put("status", DraftEndpoints.ENDED);
		}
		JSONObject anna = user("安娜", 0);
		JSONObject bob = user("小波", 0);
		JSONObject fan = user("粉丝", 0);
		entered(contest, anna);
		entered(contest, bob);
		gave(contest, fan, anna, 3, System.currentTimeMillis());
		// Bob's 7 against Anna's 3, so the results must list Bob first.
		gave(contest, fan, bob, 7, System.currentTimeMillis());
		MainActivity main = signIn(driver, fan.getString("username"), PASSWORD);

		UIhelper.showDraftSelection(main);
		DraftSelectionActivity list = next(driver, DraftSelectionActivity.class);
		// running contests come first: pull up for the next pages until it shows
		PullListView contests = (PullListView) list.findViewById(R.id.lv_draft_selection);
		int at = -1;
		// Pulls up at most 10 times and stops as soon as the title appears. at keeps the last
		// position found, or -1 if the title never appears.
		for (int page = 0; page < 10 && (at = positionOf(contests.getRefreshableView(), "已结束的赛")) < 0; page++) {
			driver.pullUp(contests);
			driver.run(1000);
		}
		assertTrue("not listed", at >= 0);
		// Scrolls to the contest so its row is laid out before its label is read and its row
		// clicked.
		contests.getRefreshableView().setSelection(at);
		driver.run(500);
		assertTrue(shows(list, "活动已结束"));
		clickRow(list.getWindow().getDecorView(), "已结束的赛");
		DraftRankingResultsActivity results = next(driver, DraftRankingResultsActivity.class);
		ListView rows = ((PullListView) results.findViewById(R.id.lv_draft_rank_result)).getRefreshableView();
		// Row 0 counts from the first adapter position after the headers, not from the first child
		// view.
		View first = row(rows, 0);
		assertEquals("小波", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("7", ((TextView) first.findViewById(R.id.flowersnum)).getText().toString());
		assertEquals("安娜", ((TextView) row(rows, 1).findViewById(R.id.name)).getText().toString());

		// The row's to_home button opens the winner's entry page.
		first.findViewById(R.id.to_home).performClick();
		DraftInfoHomeActivity home = next(driver, DraftInfoHomeActivity.class);
		assertTrue(shows(home, "小波"));
	}

	/** the list position of the contest with this title, or -1 */
	private static int positionOf(ListView list, String title) {
		// Goes through every position, headers and footers included. Any item that is not a
		// DraftShow, null among them, fails the instanceof check and is skipped.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof DraftShow && title.equals(((DraftShow) item).title)) {
				return i;
			}
		}
		return -1;
	}

	/** the row of an adapter position (past any header rows) */
	private static View row(ListView list, int position) {
		// Child views exist only for laid-out rows, so the index is shifted by the header count
		// and the first visible position. Position 1 with one header and first visible 0 gives
		// child 2. A row off screen gives null.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
