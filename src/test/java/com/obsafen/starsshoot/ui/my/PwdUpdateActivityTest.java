/*
 * Tests of the change-password screen, reached in setUp by signing in with old111, opening
 * settings and clicking account security. A successful change ends with a dialog and the guide
 * screen, after which the old password is refused and the new one signs in. A wrong old password
 * shows the server's message, and mismatched new passwords are refused on the screen itself.
 */
package com.obsafen.starsshoot.ui.my;

import static com.obsafen.starsshoot.AccountSteps.addUser;
import static com.obsafen.starsshoot.AccountSteps.awaitDialog;
import static com.obsafen.starsshoot.AccountSteps.awaitToast;
import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.clickInDialog;
import static com.obsafen.starsshoot.AccountSteps.clickText;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.openSettings;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.login.LoginActivity;
import com.obsafen.starsshoot.ui.start.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PwdUpdateActivityTest {
	private final AppDriver driver = new AppDriver();
	private final String phone = newPhone();
	/**
	 * Set by setUp to the opened password screen; each test fills its three fields.
	 */
	private PwdUpdateActivity update;

	@Before
	public void setUp() {
		AppDriver.server();
		addUser(phone, "old111", "小刚");
		// openSettings goes from the signed-in main screen to the settings screen.
		SettingActivity setting = openSettings(driver, signIn(driver, phone, "old111"));
		click(setting, R.id.rl_account_security);
		Activity next = driver.next(2000);
		// Fails with what did open if the click led elsewhere.
		assertTrue("opened " + next, next instanceof PwdUpdateActivity);
		update = (PwdUpdateActivity) next;
	}

	@Test
	public void newPasswordWorksAtNextLoginAndOldOneNoLonger() {
		type(update, R.id.et_old_pwd, "old111");
		type(update, R.id.et_new_pwd, "new222");
		type(update, R.id.et_new_pwd2, "new222");
		clickText(update, "保存");
		// The success dialog asks to sign in again; confirming it leads to the guide screen.
		awaitDialog(driver, "修改密码成功,请重新登录");
		clickInDialog("确定");
		assertTrue(driver.next(2000) instanceof GuideActivity);

		LoginActivity login = driver.launch(LoginActivity.class);
		type(login, R.id.edt_tel, phone);
		// The old password must now get the server's wrong-password toast and no new screen.
		type(login, R.id.edt_pwd, "old111");
		click(login, R.id.tvw_login);
		awaitToast(driver, "密码错误");
		assertNull(driver.next(500));

		// signIn with the new password must reach the main screen.
		signIn(driver, phone, "new222");
	}

	@Test
	public void wrongOldPasswordShowsServerMessage() {
		// old112 differs from the stored old111 by one character.
		type(update, R.id.et_old_pwd, "old112");
		type(update, R.id.et_new_pwd, "new222");
		type(update, R.id.et_new_pwd2, "new222");
		clickText(update, "保存");
		// The message comes from the server, so the toast is awaited.
		awaitToast(driver, "原密码错误");
		assertNull(driver.next(500));
	}

	@Test
	public void differentNewPasswordsAreRefused() {
		type(update, R.id.et_old_pwd, "old111");
		type(update, R.id.et_new_pwd, "new222");
		type(update, R.id.et_new_pwd2, "new333");
		clickText(update, "保存");
		// The toast is read at once after the click, without running the driver.
		assertEquals(update.getString(R.string.reg_pwd1_pwd2), toast());
	}
}
