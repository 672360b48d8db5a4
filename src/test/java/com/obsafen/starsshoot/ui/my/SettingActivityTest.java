/*
 * One test logs out from the settings screen, confirms in the dialog and expects the guide screen.
 * The saved login keeps the phone but no password, so a later start goes to the guide screen and
 * does not sign in again.
 */
package com.obsafen.starsshoot.ui.my;

import static com.obsafen.starsshoot.AccountSteps.addUser;
import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.clickInDialog;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.openSettings;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.ui.start.GuideActivity;
import com.obsafen.starsshoot.ui.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private final AppDriver driver = new AppDriver();
	private final String phone = newPhone();

	@Test
	public void logoutForgetsPasswordAndOpensGuide() {
		AppDriver.server();
		addUser(phone, "abc123", "小刚");
		// Signs in and opens settings from the main screen.
		SettingActivity setting = openSettings(driver, signIn(driver, phone, "abc123"));
		click(setting, R.id.btn_logout);
		// The dialog's button is found by the app's own exit string.
		clickInDialog(setting.getString(R.string.exit));
		assertTrue(driver.next(2000) instanceof GuideActivity);

		LoginInfo saved = CacheUtil.getInstance().getLoginInfo();
		// The phone stays saved for the login screen while the password is gone.
		assertEquals(phone, saved.username);
		assertNull(saved.pwd);
		// With no saved password, start must open the guide screen within 3000 ms.
		driver.launch(StartActivity.class);
		assertTrue(driver.next(3000) instanceof GuideActivity);
	}
}
