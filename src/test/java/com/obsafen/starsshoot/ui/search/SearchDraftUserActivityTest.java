/*
 * Checks entrant search inside a single contest. setUp registers a viewer, two entrants and a
 * third user whose nickname also contains 小美 but who never enters; it then adds the contest and
 * both entries straight into the server store and signs the viewer in. The test opens the contest
 * page with UIhelper.showDraftInfo and reaches the search screen from its title bar. It checks
 * that a query finds only matching entrants of this contest, that an empty query lists all
 * entrants, and that tapping an entrant's row starts DraftInfoHomeActivity.
 */
package com.obsafen.starsshoot.ui.search;

import static com.obsafen.starsshoot.AccountSteps.addUser;
import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.clickShown;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.draft.DraftInfoActivity;
import com.obsafen.starsshoot.widget.PullListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.DraftEndpoints;
import stubserver.Store;

/** Searching the entrants of one contest by nickname. */
@RunWith(RobolectricTestRunner.class)
public class SearchDraftUserActivityTest {
	private final AppDriver driver = new AppDriver();
	private MainActivity main;
	/**
	 * ids of the contest returned by DraftEndpoints.addDraft; enter copies it into each entry so
	 * that the entry belongs to this contest.
	 */
	private String draftIds;

	@Before
	public void setUp() {
		Store store = AppDriver.server().store;
		String phone = newPhone();
		addUser(phone, "pw1111", "看比赛的");
		String mei = addUser(newPhone(), "pw", "参赛小美").getString("ids");
		String jia = addUser(newPhone(), "pw", "参赛路人").getString("ids");
		// Matches 小美 like 参赛小美 but has no entry, so it shows whether results are limited to the
		// contest.
		addUser(newPhone(), "pw", "没参赛小美");
		// The contest and both entries are added in one block holding the store's lock, so code
		// that also synchronizes on the store sees all three together.
		synchronized (store) {
			draftIds = DraftEndpoints.addDraft(store, "歌唱大赛", "唱一首歌", "1", "唱歌").getString("ids");
			enter(store, mei);
			enter(store, jia);
		}
		main = signIn(driver, phone, "pw1111");
	}

	@Test
	public void findsEntrantsByNameAndAnEmptyQueryListsThemAll() {
		// the contest's page, then the search button in its title bar
		UIhelper.showDraftInfo(main, DraftEndpoints.RUNNING, draftIds, "歌唱大赛");
		Activity contest = driver.next(2000);
		assertTrue("opened " + contest, contest instanceof DraftInfoActivity);
		driver.run(500);
		clickShown(contest, R.id.right_img_btn);
		Activity search = driver.next(2000);
		assertTrue("opened " + search, search instanceof SearchDraftUserActivity);

		type(search, R.id.et_search, "小美");
		click(search, R.id.btn_search);
		driver.run(1500);
		List<String> shown = AppDriver.texts(search);
		assertTrue(shown.toString(), shown.contains("参赛小美"));
		assertFalse(shown.toString(), shown.contains("没参赛小美"));
		// 参赛路人 is an entrant but doesn't match 小美, so it shows that the nickname filter applies
		// within the contest.
		assertFalse(shown.toString(), shown.contains("参赛路人"));

		// the code sends an empty box as it is: every entrant of the contest
		type(search, R.id.et_search, "");
		click(search, R.id.btn_search);
		driver.run(1500);
		shown = AppDriver.texts(search);
		assertTrue(shown.toString(), shown.contains("参赛小美"));
		assertTrue(shown.toString(), shown.contains("参赛路人"));
		// Even with an empty query, the user who has not entered must not appear.
		assertFalse(shown.toString(), shown.contains("没参赛小美"));

		// an entrant's row opens the entry's page in this contest
		ListView list = ((PullListView) search.findViewById(R.id.lv_search_view)).getRefreshableView();
		// Clicks each laid-out row named 参赛路人; if none is laid out, nothing is clicked and the
		// assertNotNull below fails.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.name);
			if (name != null && "参赛路人".equals(name.getText().toString())) {
				row.performClick();
			}
		}
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(opened);
		assertEquals("com.obsafen.starsshoot.ui.draft.DraftInfoHomeActivity", opened.getComponent().getClassName());
	}

	/** the user enters the contest (an entry as the contest's endpoints keep it) */
	private void enter(Store store, String userids) {
		// fastjson's JSONObject(true) keeps its keys in insertion order.
		JSONObject e = new JSONObject(true);
		// store.newIds gives each entry its own ids; callers hold the store's lock, as setUp does.
		e.put("ids", store.newIds());
		e.put("draftids", draftIds);
		e.put("userids", userids);
		e.put("videos", new JSONArray());
		e.put("createtime", Store.now());
		e.put("updatetime", Store.now());
		store.joinners.add(e);
	}
}
