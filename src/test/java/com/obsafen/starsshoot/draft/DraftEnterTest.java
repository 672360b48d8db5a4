/*
 * Robolectric tests of putting a show into a contest, listing the contests a user entered, and
 * searching contests by title. Like the other draft tests, they fill the stub server's store
 * through DraftSteps and the private myVideo helper, sign in, open a screen through UIhelper and
 * follow the app with next. The checks read either the screens' text or the store, such as an
 * entry's videos array or a contest's entry list. Most contest tags here end in System.nanoTime(),
 * which keeps each contest's kind apart from contests other tests leave in the shared store.
 */
package com.obsafen.starsshoot.draft;

import static com.obsafen.starsshoot.AccountSteps.clickInDialog;
import static com.obsafen.starsshoot.AccountSteps.clickRow;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.type;
import static com.obsafen.starsshoot.draft.DraftSteps.contest;
import static com.obsafen.starsshoot.draft.DraftSteps.entered;
import static com.obsafen.starsshoot.draft.DraftSteps.entries;
import static com.obsafen.starsshoot.draft.DraftSteps.next;
import static com.obsafen.starsshoot.draft.DraftSteps.shows;
import static com.obsafen.starsshoot.draft.DraftSteps.PASSWORD;
import static com.obsafen.starsshoot.draft.DraftSteps.store;
import static com.obsafen.starsshoot.draft.DraftSteps.user;
import static com.obsafen.starsshoot.draft.DraftSteps.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.draft.DraftInfoHomeActivity;
import com.obsafen.starsshoot.ui.draft.DraftSearchActivity;
import com.obsafen.starsshoot.ui.draft.MyDraftSelectionActivity;
import com.obsafen.starsshoot.ui.draft.MyShowListSelectActivity;
import com.obsafen.starsshoot.widget.PullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Entering a show in a contest, the contests I entered, searching contests. */
@RunWith(RobolectricTestRunner.class)
public class DraftEnterTest {
	private final AppDriver driver = new AppDriver();

	@Test
	public void myShowPickedOnMyPageJoinsTheContest() {
		JSONObject contest = contest("才艺秀", "talent", "才艺榜");
		JSONObject anna = user("安娜", 0);
		// The entry is kept so its videos array, which entered creates empty, can be checked at
		// the end.
		JSONObject entry = entered(contest, anna);
		// A video already in the store for Anna. Its ids is what the entry should end up holding.
		String video = myVideo(anna, "我的舞蹈");
		MainActivity main = signIn(driver, anna.getString("username"), PASSWORD);

		UIhelper.showDraftInfoHome(main, contest.getString("ids"), userInfo(anna));
		DraftInfoHomeActivity home = next(driver, DraftInfoHomeActivity.class);
		// The tile's row text includes the "+ " prefix, so the full label is matched.
		clickRow(home.getWindow().getDecorView(), "+ 上传作品");
		// Takes the dialog choice that leads to MyShowListSelectActivity, the screen the next line
		// waits for.
		clickInDialog("从我的秀中选取");
		Activity select = next(driver, MyShowListSelectActivity.class);
		// the first show is picked; publishing asks first
		select.findViewById(R.id.right_btn).performClick();
		clickInDialog("是");
		driver.run(1500);
		// Index 0, because the entry started with no videos and Anna owns only this one video.
		assertEquals(video, entry.getJSONArray("videos").getString(0));
	}

	@Test
	public void mySelectionsListTheContestsIEntered() {
		// Two contests with distinct tags. Only the first gets Anna's entry.
		JSONObject mine = contest("我报名的赛", "a" + System.nanoTime(), "榜A");
		contest("别人的赛", "b" + System.nanoTime(), "榜B");
		JSONObject anna = user("安娜", 0);
		entered(mine, anna);
		MainActivity main = signIn(driver, anna.getString("username"), PASSWORD);

		UIhelper.showMyDraftSelection(main);
		MyDraftSelectionActivity list = next(driver, MyDraftSelectionActivity.class);
		assertTrue(shows(list, "我报名的赛"));
		// The list must hold only contests she entered, not every running contest in the store.
		assertFalse(shows(list, "别人的赛"));
		clickRow(list.getWindow().getDecorView(), "我报名的赛");
		DraftInfoHomeActivity home = next(driver, DraftInfoHomeActivity.class);
		assertTrue(shows(home, "安娜"));
		assertTrue(shows(home, "视频"));
		// Opening her page from this list must not add a second entry.
		assertEquals(1, entries(mine).size());
	}

	@Test
	public void pullingUpMySelectionsListsEachContestOnce() {
		JSONObject mine = contest("我报名的赛", "a" + System.nanoTime(), "榜A");
		JSONObject anna = user("安娜", 0);
		entered(mine, anna);
		MainActivity main = signIn(driver, anna.getString("username"), PASSWORD);

		UIhelper.showMyDraftSelection(main);
		MyDraftSelectionActivity screen = next(driver, MyDraftSelectionActivity.class);
		PullListView pull = (PullListView) screen.findViewById(R.id.lv_draft_selection);
		ListAdapter rows = pull.getRefreshableView().getAdapter();
		// Counts data rows only: the adapter count also includes the list's header and footer
		// views, which are subtracted. With one entered contest the result is 1.
		assertEquals(1, rows.getCount() - pull.getRefreshableView().getHeaderViewsCount()
				- pull.getRefreshableView().getFooterViewsCount());

		// A pull-up asks for the next page. With one contest there is no more data, so the count
		// must stay 1 and not grow by the same contest again.
		driver.pullUp(pull);
		// Confirms the gesture started a refresh before waiting, so a pull-up that never happened
		// cannot pass the count check.
		assertTrue("no pull-up", pull.isRefreshing());
		driver.run(1500);
		assertFalse(pull.isRefreshing());
		assertEquals(1, rows.getCount() - pull.getRefreshableView().getHeaderViewsCount()
				- pull.getRefreshableView().getFooterViewsCount());
	}

	@Test
	public void searchFindsContestsByTitleAndSaysWhenNothingMatches() {
		// Only the part "歌王" of the title is typed, so the search must match inside titles.
		contest("城市歌王争霸", "c" + System.nanoTime(), "榜C");
		MainActivity main = signIn(driver, user("安娜", 0).getString("username"), PASSWORD);

		UIhelper.showSearchDraft(main);
		DraftSearchActivity search = next(driver, DraftSearchActivity.class);
		type(search, R.id.et_search, "歌王");
		search.findViewById(R.id.btn_search).performClick();
		driver.run(1500);
		assertTrue(shows(search, "城市歌王争霸"));

		// A second search on the same screen must drop the earlier result and show the
		// empty-result message.
		type(search, R.id.et_search, "没有这个赛");
		search.findViewById(R.id.btn_search).performClick();
		driver.run(1500);
		assertFalse(shows(search, "城市歌王争霸"));
		assertTrue(shows(search, "没搜到,难道你搜的是敏感字?"));
	}

	/** the screen that picks one of my shows (RecyclerView), or null while it is left out of the build */
	/** a video the user uploaded earlier */
	private static String myVideo(JSONObject account, String content) {
		// Holds the store's lock for the whole build, as the DraftSteps helpers do, so the video
		// goes into the store in one step.
		synchronized (store()) {
			// With true, fastjson keeps the fields in insertion order.
			JSONObject v = new JSONObject(true);
			v.put("ids", store().newIds());
			v.put("userids", account.getString("ids"));
			v.put("content", content);
			// The path is built from the new ids, so ids "x" gives "files/video/x.mp4". Only the
			// record is written here; no file.
			v.put("videopath", "files/video/" + v.getString("ids") + ".mp4");
			v.put("thumbpath", "");
			v.put("state", "1");
			v.put("likenum", 0);
			v.put("playnum", 0);
			v.put("createtime", Store.now());
			v.put("updatetime", Store.now());
			store().videos.put(v.getString("ids"), v);
			// Returns the ids so the test can compare it with the entry's videos.
			return v.getString("ids");
		}
	}
}
