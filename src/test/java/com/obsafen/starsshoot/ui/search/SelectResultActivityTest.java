/*
 * Checks the filter page. setUp writes a sex and a birthday straight into each of four users'
 * server profiles; the signed-in searcher is a man aged 30. The test sets an age range of 35 to 45
 * on the picker's two wheels and opens the result screen, which must list only the woman in that
 * range. Nicknames are read from the grid's adapter, not from its views, so items that are not
 * laid out still count.
 */
package com.obsafen.starsshoot.ui.search;

import static com.obsafen.starsshoot.AccountSteps.addUser;
import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.profileOf;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.datapicker.WheelView;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.widget.PullGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The search screen's "筛选" page: filters picked there, users the server finds with them. */
@RunWith(RobolectricTestRunner.class)
public class SelectResultActivityTest {
	private final AppDriver driver = new AppDriver();
	private MainActivity main;

	@Before
	public void setUp() {
		AppDriver.server();
		String phone = newPhone();
		addUser(phone, "pw1111", "筛选的人");
		person(phone, "man", 30);
		// addUser's result carries the account's username, which is the phone number that
		// profileOf looks up.
		person(addUser(newPhone(), "pw", "小红").getString("username"), "women", 20);
		person(addUser(newPhone(), "pw", "大姐").getString("username"), "women", 40);
		person(addUser(newPhone(), "pw", "大叔").getString("username"), "man", 40);
		main = signIn(driver, phone, "pw1111");
	}

	@Test
	public void ageFromTheWheelsAndTheOtherSexFindOnlyThoseUsers() {
		Activity search = SearchActivityTest.openSearch(driver, main);

		// the age picker: 35 to 45
		click(search, R.id.search_age);
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(picker.isShowing());
		((WheelView) picker.getContentView().findViewById(R.id.year)).setCurrentItem(35 - 14);
		((WheelView) picker.getContentView().findViewById(R.id.month)).setCurrentItem(45 - 15);
		// The indexes set above are the wanted age minus each wheel's first age (14 and 15), which
		// gives 21 and 30; selectYes then closes the popup and writes the range that is checked
		// below.
		picker.getContentView().findViewById(R.id.selectYes).performClick();
		assertFalse(picker.isShowing());
		assertEquals("35-45", ((TextView) search.findViewById(R.id.search_age_confi)).getText().toString().trim());

		click(search, R.id.select_btn);
		Activity result = driver.next(2000);
		assertTrue("opened " + result, result instanceof SelectResultActivity);
		driver.run(1500);
		// a man searching: women only (preset), aged 35..45
		List<String> found = nicknames(result);
		assertTrue(found.toString(), found.contains("大姐"));
		assertFalse(found.toString(), found.contains("大叔"));
		assertFalse(found.toString(), found.contains("小红"));
	}

	/** gives the user a sex and a birthday this many years ago */
	private static void person(String phone, String sex, int age) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -age);
		// One extra day back makes this year's birthday already past, so the age is exactly age
		// whatever today is: on the 10th of a month, age 40 gives the 9th, forty years back.
		c.add(Calendar.DAY_OF_MONTH, -1);
		profileOf(phone).put("sex", sex);
		// Calendar.MONTH counts from 0, hence the + 1; parts are not zero-padded, so March 9 is
		// written as year-3-9.
		profileOf(phone).put("birthday", c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH));
	}

	private static List<String> nicknames(Activity result) {
		GridView grid = ((PullGridView) result.findViewById(R.id.gv_select_result)).getRefreshableView();
		ListAdapter adapter = grid.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The cast assumes every adapter item is a UserInfo; any other item throws
			// ClassCastException.
			out.add(((UserInfo) adapter.getItem(i)).nickname);
		}
		return out;
	}
}
