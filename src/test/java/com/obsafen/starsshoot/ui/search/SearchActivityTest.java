/*
 * Drives the search page end to end under Robolectric, against the server that AppDriver.server()
 * sets up, with three accounts: the searcher, one whose nickname matches and one that doesn't.
 * Each test signs in, reaches the search page through openSearchPage and enters queries with
 * searchFor. It reads results through AppDriver.texts and history rows through records and
 * recordRow. History is checked both on screen and in DBHelper, so setUp closes that singleton
 * first to give each test an empty database. openSearch is static so that SelectResultActivityTest
 * can reach the same screen the same way.
 */
package com.obsafen.starsshoot.ui.search;

import static com.obsafen.starsshoot.AccountSteps.addUser;
import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.clickRow;
import static com.obsafen.starsshoot.AccountSteps.clickShown;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.SearchRecords;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.widget.PullListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The search screen's "搜索" page: users by nickname, and the search history kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private final AppDriver driver = new AppDriver();
	private MainActivity main;
	/**
	 * ids of the 星探小美 account as addUser returned it; tapping that user's result row must pass
	 * exactly this value as the userIds extra.
	 */
	private String otherIds;

	@Before
	public void setUp() {
		AppDriver.server();
		// this test's own (empty) phone database, not one an earlier test left open
		DBHelper.getInstance().close();
		String phone = newPhone();
		addUser(phone, "pw1111", "找人的");
		otherIds = addUser(newPhone(), "pw2222", "星探小美").getString("ids");
		addUser(newPhone(), "pw3333", "路人甲");
		// Every search runs as this first account, which is neither of the users being looked for.
		main = signIn(driver, phone, "pw1111");
	}

	@Test
	public void findsUserByNameAndKeepsEachSearchOnceUntilDeleted() {
		SearchActivity search = openSearchPage();
		searchFor(search, "小美");
		List<String> shown = AppDriver.texts(search);
		// 小美 is only part of 星探小美, so a hit here shows the server matches part of a nickname; 路人甲
		// has no 小美 in it and must stay out.
		assertTrue(shown.toString(), shown.contains("星探小美"));
		assertFalse(shown.toString(), shown.contains("路人甲"));

		// the row opens the user's space
		clickRow(search.findViewById(R.id.listView_searchResult), "星探小美");
		// Pops the next intent started on the application; it is null if the row click started
		// nothing, which assertNotNull reports.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(opened);
		assertEquals("com.obsafen.starsshoot.ui.my.SpaceHomeActivity", opened.getComponent().getClassName());
		assertEquals(otherIds, opened.getStringExtra("userIds"));

		searchFor(search, "路人");
		searchFor(search, "小美");
		// Three searches were made (小美, 路人, 小美) but only two records exist, so repeating a query
		// does not add a second record.
		assertEquals(2, DBHelper.getInstance().getSearchRecordsAll(1).size());

		// a new search screen lists both searches
		search.finish();
		// A new screen can only list what was stored, so this checks the database and not the
		// finished screen's adapter.
		search = openSearchPage();
		assertEquals(2, records(search).size());
		assertTrue(records(search).contains("小美"));
		assertTrue(records(search).contains("路人"));

		// swiping a record open and tapping 删除 removes it, for good
		TextView row = recordRow(search, "路人");
		((SwipeLayout) row.getParent()).open();
		((View) row.getParent()).findViewById(R.id.tvw_search_records_delete).performClick();
		// lay the list out again before AppDriver draws it
		shadowOf(Looper.getMainLooper()).idle();
		// Gives the app time to act on the delete before the rows are read.
		driver.run(300);
		assertEquals(list("小美"), records(search));
		search.finish();
		// Reopening shows the record is gone from storage too, not just from the list on screen.
		search = openSearchPage();
		assertEquals(list("小美"), records(search));
	}

	@Test
	public void emptyQueryIsNeitherSentNorRecorded() {
		SearchActivity search = openSearchPage();
		searchFor(search, "");
		assertEquals("请输入要搜索的昵称！", toast());
		assertTrue(DBHelper.getInstance().getSearchRecordsAll(1).isEmpty());
		ListView results = ((PullListView) search.findViewById(R.id.listView_searchResult)).getRefreshableView();
		// The pull-to-refresh list's header and footer views are counted by its adapter, so they
		// are subtracted to leave data rows; 0 means no result row was shown for the empty query.
		assertEquals(0, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
	}

	/** opens the search screen and turns to its "搜索" page */
	private SearchActivity openSearchPage() {
		SearchActivity search = openSearch(driver, main);
		click(search, R.id.search);
		// Waits after switching to the search page so that its views exist before a query is
		// typed.
		driver.run(500);
		return search;
	}

	/** the main screen's contacts tab, then its search button */
	static SearchActivity openSearch(AppDriver driver, MainActivity main) {
		click(main, R.id.rbtn_tab_contacts);
		driver.run(300);
		clickShown(main, R.id.iv_title_search);
		// If some other screen opened instead, the assertion below names it in its message.
		Activity next = driver.next(2000);
		assertTrue("opened " + next, next instanceof SearchActivity);
		driver.run(300);
		return (SearchActivity) next;
	}

	/** types into the search box and presses the keyboard's search key */
	private void searchFor(Activity search, String text) {
		EditText query = (EditText) search.findViewById(R.id.search_query);
		query.setText(text);
		// setText alone starts no search; the editor action with IME_ACTION_SEARCH is what makes
		// the screen act on the text.
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		driver.run(1500);
	}

	/** the texts of the history list's rows */
	private List<String> records(Activity search) {
		List<String> out = new ArrayList<String>();
		ListView list = (ListView) search.findViewById(R.id.lv_search_result_records);
		// getChildCount counts only the rows the ListView has laid out, so a record scrolled out
		// of view is not read; children without tvw_search_records are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tvw_search_records);
			if (text != null) {
				out.add(text.getText().toString());
			}
		}
		return out;
	}

	/**
	 * Finds the laid-out history row whose text equals text exactly; it throws AssertionError so
	 * that a missing record fails the test instead of producing a null.
	 */
	private TextView recordRow(Activity search, String text) {
		ListView list = (ListView) search.findViewById(R.id.lv_search_result_records);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView row = (TextView) list.getChildAt(i).findViewById(R.id.tvw_search_records);
			if (row != null && text.equals(row.getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no record " + text);
	}

	/**
	 * Builds an ArrayList so that assertEquals compares it with records' result element by element
	 * and in order.
	 */
	private static List<String> list(String... texts) {
		List<String> out = new ArrayList<String>();
		for (String t : texts) {
			out.add(t);
		}
		return out;
	}
}
