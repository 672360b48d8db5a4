/*
 * One test taps each tab of the main screen's radio group and checks, through the fragment tags
 * main_tab_0 and upward, that only the tapped tab's page is visible. It then asks UIhelper to show
 * the main screen on the contacts tab and checks that the new MainActivity has that button checked
 * and shows the contacts page's text.
 */
package com.obsafen.starsshoot.ui;

import static com.obsafen.starsshoot.AccountSteps.addUser;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.common.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final AppDriver driver = new AppDriver();

	/**
	 * Waits up to 15000 ms for the next activity and fails with a message naming the expected
	 * class and what actually opened.
	 */
	private <T extends Activity> T expect(Class<T> cls) {
		Activity next = driver.next(15000);
		assertTrue("expected " + cls.getSimpleName() + ", opened " + next, cls.isInstance(next));
		return cls.cast(next);
	}

	/** Each tab shows its own page and hides the others; a tab can also be chosen by the Intent. */
	@Test
	public void tabsSwitchPages() {
		AppDriver.server();
		String phone = newPhone();
		addUser(phone, "abc123", "小明");
		MainActivity main = signIn(driver, phone, "abc123");
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_radio);
		// Tabs are tapped from the last to the first, and after each tap every page is checked.
		for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
			tabs.getChildAt(i).performClick();
			driver.run(300);
			for (int j = 0; j < tabs.getChildCount(); j++) {
				Fragment page = main.getSupportFragmentManager().findFragmentByTag("main_tab_" + j);
				// A page that was never created is null and counts as hidden; for example after
				// tapping tab 2 only main_tab_2 may be visible.
				assertEquals("tab " + j + " after tapping tab " + i, i == j, page != null && page.isVisible());
			}
		}

		// The call starts MainActivity again with the switch flag and the contacts button id;
		// expect catches the new instance.
		UIhelper.showMainTags(main, Constant.SWITCH_MAIN_TAB, R.id.rbtn_tab_contacts);
		main = expect(MainActivity.class);
		driver.run(1000);
		assertTrue(((RadioButton) main.findViewById(R.id.rbtn_tab_contacts)).isChecked());
		// The contacts page's found text shows only once that page is loaded, which the 1000 ms
		// run allows.
		assertTrue(AppDriver.texts(main).contains(main.getString(R.string.contacts_tab_found)));
	}
}
