/*
 * Robolectric tests of a contest's page, signing up for it, and an entry's page with its comments.
 * Each test puts a contest, accounts and sometimes an existing entry into the stub server's store
 * through DraftSteps, then signs in through AccountSteps. It opens a screen with a UIhelper call
 * and follows the app from screen to screen with next, which waits for the following activity and
 * lets it load. The checks read both what the screens show (the sign-up button's label, names,
 * tabs, toasts) and the store behind them, such as a contest's entry list or the count of draft
 * comments.
 */
package com.obsafen.starsshoot.draft;

import static com.obsafen.starsshoot.AccountSteps.clickRow;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.AccountSteps.type;
import static com.obsafen.starsshoot.draft.DraftSteps.contest;
import static com.obsafen.starsshoot.draft.DraftSteps.entered;
import static com.obsafen.starsshoot.draft.DraftSteps.entries;
import static com.obsafen.starsshoot.draft.DraftSteps.next;
import static com.obsafen.starsshoot.draft.DraftSteps.shows;
import static com.obsafen.starsshoot.draft.DraftSteps.PASSWORD;
import static com.obsafen.starsshoot.draft.DraftSteps.store;
import static com.obsafen.starsshoot.draft.DraftSteps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.draft.DraftInfoActivity;
import com.obsafen.starsshoot.ui.draft.DraftInfoHomeActivity;
import com.obsafen.starsshoot.ui.draft.DraftReviewActivity;
import com.obsafen.starsshoot.ui.draft.DraftSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A contest's page, signing up for it, and an entry's page with its comments. */
@RunWith(RobolectricTestRunner.class)
public class DraftContestTest {
	/**
	 * JUnit makes one test-class instance per test method, so each test gets a new driver. The
	 * store all tests reach through DraftSteps.store() comes from the static AppDriver.server().
	 */
	private final AppDriver driver = new AppDriver();

	@Test
	public void signingUpOpensMyEntryPage() {
		// The tag and ranking name set the contest's kind. Only the title is used later, to find
		// its row in the contest list.
		JSONObject contest = contest("好声音海选", "sing", "歌唱榜");
		// Anna starts with no flowers, which this test never needs. Her ids is compared with the
		// new entry's userids below.
		JSONObject anna = user("安娜", 0);
		MainActivity main = signIn(driver, anna.getString("username"), PASSWORD);

		// Starts from the contest list, so the contest is reached by clicking its row by title,
		// not by opening it by ids.
		UIhelper.showDraftSelection(main);
		DraftSelectionActivity list = next(driver, DraftSelectionActivity.class);
		clickRow(list.getWindow().getDecorView(), "好声音海选");
		DraftInfoActivity info = next(driver, DraftInfoActivity.class);
		TextView sign = (TextView) info.findViewById(R.id.tv_draft_sign);
		// Before Anna has an entry, the button reads "我要报名". The third test checks the label an
		// existing entrant gets instead.
		assertEquals("我要报名", sign.getText().toString());

		// One click both creates the entry on the server and opens the entrant's page. The toast
		// is read only after next has waited for that page.
		sign.performClick();
		DraftInfoHomeActivity home = next(driver, DraftInfoHomeActivity.class);
		assertEquals("报名成功!", toast());
		// Exactly one entry, owned by the signed-in user, so a single sign-up adds no duplicate.
		assertEquals(1, entries(contest).size());
		assertEquals(anna.getString("ids"), entries(contest).get(0).getString("userids"));
		// my own page: my name, my videos tab, and the upload tile
		assertTrue(shows(home, "安娜"));
		assertTrue(shows(home, "视频"));
		assertTrue(shows(home, "上传作品"));
	}

	@Test
	public void anotherUserFindsTheEntrantAndOpensTheirPage() {
		JSONObject contest = contest("街舞大赛", "dance", "舞蹈榜");
		JSONObject anna = user("安娜", 0);
		// Anna's entry is put straight into the store, so Bob meets an existing entrant without
		// anyone pressing the sign-up button.
		entered(contest, anna);
		// Bob signs in as a second user, so the pages below are seen by a visitor, not by the
		// entrant.
		JSONObject bob = user("小波", 10);
		MainActivity main = signIn(driver, bob.getString("username"), PASSWORD);

		// Opens the contest page directly by its ids and title. Every showDraftInfo call in these
		// tests passes the same 2.
		UIhelper.showDraftInfo(main, 2, contest.getString("ids"), "街舞大赛");
		DraftInfoActivity info = next(driver, DraftInfoActivity.class);
		assertTrue(shows(info, "安娜"));
		assertTrue(shows(info, "1名"));
		// the hot shows tab lists her with a send button too
		((ViewPager) info.findViewById(R.id.vp_draft_info)).setCurrentItem(2);
		// Gives the switched-to page time to load its list before its text is read.
		driver.run(1500);
		assertTrue(shows(info, "送星星"));
		((ViewPager) info.findViewById(R.id.vp_draft_info)).setCurrentItem(0);
		driver.run(500);

		clickRow(info.getWindow().getDecorView(), "安娜");
		DraftInfoHomeActivity home = next(driver, DraftInfoHomeActivity.class);
		assertTrue(shows(home, "安娜"));
		// A visitor gets "去主页" and "送星星", not the upload tile the entrant saw in the first test.
		assertTrue(shows(home, "去主页"));
		assertTrue(shows(home, "送星星"));
	}

	@Test
	public void whoAlreadyEnteredGetsTheirPageNotTheSignUp() {
		JSONObject contest = contest("模特大赛", "model", "模特榜");
		JSONObject anna = user("安娜", 0);
		// She entered earlier, so the contest page should treat her as an entrant from the start.
		entered(contest, anna);
		MainActivity main = signIn(driver, anna.getString("username"), PASSWORD);

		UIhelper.showDraftInfo(main, 2, contest.getString("ids"), "模特大赛");
		DraftInfoActivity info = next(driver, DraftInfoActivity.class);
		TextView sign = (TextView) info.findViewById(R.id.tv_draft_sign);
		// "我的专页" replaces "我要报名" for a user who already has an entry.
		assertEquals("我的专页", sign.getText().toString());
		sign.performClick();
		next(driver, DraftInfoHomeActivity.class);
		// Still one entry after the click, so opening her page does not sign her up again.
		assertEquals(1, entries(contest).size());
	}

	@Test
	public void commentsOnAnEntryAreKeptAndListed() {
		// The store outlives a single test, so comments are counted as a difference from this
		// starting size.
		int before = store().draftComments.size();
		JSONObject contest = contest("朗诵会", "read", "朗诵榜");
		JSONObject anna = user("安娜", 0);
		entered(contest, anna);
		// A different user, not the entrant, writes the comment. His nickname must appear beside
		// it in the list.
		MainActivity main = signIn(driver, user("小波", 0).getString("username"), PASSWORD);
		// Skips the contest page and opens Anna's entry page with the UserInfo that list screens
		// would pass.
		UIhelper.showDraftInfoHome(main, contest.getString("ids"), DraftSteps.userInfo(anna));
		DraftInfoHomeActivity home = next(driver, DraftInfoHomeActivity.class);

		// The bottom bar of the entry page leads to the comment screen.
		home.findViewById(R.id.rl_bottom).performClick();
		DraftReviewActivity review = next(driver, DraftReviewActivity.class);
		// Sending with the field empty must only toast. A stored empty comment would also break
		// the check below, which expects exactly one new comment.
		review.findViewById(R.id.btn_send).performClick();
		assertEquals("评论内容不能为空", toast());

		type(review, R.id.et_comment, "唱得真好");
		review.findViewById(R.id.btn_send).performClick();
		// Waits for the post and the reload of the comment list before the toast and rows are
		// read.
		driver.run(2000);
		assertEquals("评论成功", toast());
		assertEquals(1, store().draftComments.size() - before);
		assertTrue(shows(review, "唱得真好"));
		assertTrue(shows(review, "小波"));
	}
}
