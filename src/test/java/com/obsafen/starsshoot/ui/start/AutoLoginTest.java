/*
 * Puts a login straight into CacheUtil, as an earlier sign-in would have left it, then launches
 * StartActivity and checks which screen follows. A valid login leads to main, an account without a
 * nickname to the profile editor, and a password that no longer matches to the guide along with
 * the server's 密码错误 message.
 */
package com.obsafen.starsshoot.ui.start;

import static com.obsafen.starsshoot.AccountSteps.addUser;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.register.RegisterEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start screen signs in with the login saved on the device. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
	private final AppDriver driver = new AppDriver();
	private final String phone = newPhone();

	@Before
	public void setUp() {
		AppDriver.server();
	}

	private void saveLogin(String password) {
		LoginInfo saved = new LoginInfo();
		saved.username = phone;
		saved.pwd = password;
		CacheUtil.getInstance().setLoginInfo(saved);
	}

	@Test
	public void savedLoginOpensMain() {
		addUser(phone, "abc123", "小明");
		saveLogin("abc123");
		driver.launch(StartActivity.class);
		assertTrue(driver.next(15000) instanceof MainActivity);
	}

	@Test
	public void savedLoginWithoutNicknameOpensProfileEditor() {
		// A null nickname registers the account with no nickname.
		addUser(phone, "abc123", null);
		saveLogin("abc123");
		driver.launch(StartActivity.class);
		Activity next = driver.next(15000);
		// MainActivity may come up before the editor, so any number of MainActivity screens are
		// skipped before the check.
		while (next instanceof MainActivity) {
			next = driver.next(15000);
		}
		assertTrue("opened " + next, next instanceof RegisterEditorActivity);
	}

	@Test
	public void failedAutoLoginShowsServerMessageAndOpensGuide() {
		addUser(phone, "abc123", "小明");
		// The saved password differs from the registered abc123, so the server refuses the
		// sign-in.
		saveLogin("changed1");
		driver.launch(StartActivity.class);
		assertTrue(driver.next(15000) instanceof GuideActivity);
		assertEquals("密码错误", toast());
	}
}
