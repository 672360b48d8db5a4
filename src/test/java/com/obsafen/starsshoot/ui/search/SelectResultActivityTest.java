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
		System.out.println("T1 " + System.currentTimeMillis());
		String phone = newPhone();
		System.out.println("T2 " + System.currentTimeMillis());
		addUser(phone, "pw1111", "筛选的人");
		System.out.println("T3 " + System.currentTimeMillis());
		person(phone, "man", 30);
		System.out.println("T4 " + System.currentTimeMillis());
		person(addUser(newPhone(), "pw", "小红").getString("username"), "women", 20);
		System.out.println("T5 " + System.currentTimeMillis());
		person(addUser(newPhone(), "pw", "大姐").getString("username"), "women", 40);
		System.out.println("T6 " + System.currentTimeMillis());
		person(addUser(newPhone(), "pw", "大叔").getString("username"), "man", 40);
		System.out.println("T7 " + System.currentTimeMillis());
		main = signIn(driver, phone, "pw1111");
		System.out.println("T8 " + System.currentTimeMillis());
	}

	@Test
	public void ageFromTheWheelsAndTheOtherSexFindOnlyThoseUsers() {
		Activity search = SearchActivityTest.openSearch(driver, main);
		System.out.println("T9 " + System.currentTimeMillis());

		// the age picker: 35 to 45
		click(search, R.id.search_age);
		System.out.println("T10 " + System.currentTimeMillis());
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		System.out.println("T11 " + System.currentTimeMillis());
		assertTrue(picker.isShowing());
		System.out.println("T12 " + System.currentTimeMillis());
		((WheelView) picker.getContentView().findViewById(R.id.year)).setCurrentItem(35 - 14);
		System.out.println("T13 " + System.currentTimeMillis());
		((WheelView) picker.getContentView().findViewById(R.id.month)).setCurrentItem(45 - 15);
		System.out.println("T14 " + System.currentTimeMillis());
		picker.getContentView().findViewById(R.id.selectYes).performClick();
		System.out.println("T15 " + System.currentTimeMillis());
		assertFalse(picker.isShowing());
		System.out.println("T16 " + System.currentTimeMillis());
		assertEquals("35-45", ((TextView) search.findViewById(R.id.search_age_confi)).getText().toString().trim());
		System.out.println("T17 " + System.currentTimeMillis());

		click(search, R.id.select_btn);
		System.out.println("T18 " + System.currentTimeMillis());
		Activity result = driver.next(2000);
		System.out.println("T19 " + System.currentTimeMillis());
		assertTrue("opened " + result, result instanceof SelectResultActivity);
		System.out.println("T20 " + System.currentTimeMillis());
		driver.run(1500);
		System.out.println("T21 " + System.currentTimeMillis());
		// a man searching: women only (preset), aged 35..45
		List<String> found = nicknames(result);
		System.out.println("T22 " + System.currentTimeMillis());
		assertTrue(found.toString(), found.contains("大姐"));
		System.out.println("T23 " + System.currentTimeMillis());
		assertFalse(found.toString(), found.contains("大叔"));
		System.out.println("T24 " + System.currentTimeMillis());
		assertFalse(found.toString(), found.contains("小红"));
		System.out.println("T25 " + System.currentTimeMillis());
	}

	/** gives the user a sex and a birthday this many years ago */
	private static void person(String phone, String sex, int age) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -age);
		c.add(Calendar.DAY_OF_MONTH, -1);
		profileOf(phone).put("sex", sex);
		profileOf(phone).put("birthday", c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH));
	}

	private static List<String> nicknames(Activity result) {
		GridView grid = ((PullGridView) result.findViewById(R.id.gv_select_result)).getRefreshableView();
		ListAdapter adapter = grid.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(((UserInfo) adapter.getItem(i)).nickname);
		}
		return out;
	}
}
