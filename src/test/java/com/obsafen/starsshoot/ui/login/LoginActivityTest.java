/*
 * Three tests of the login screen against the stub server: a good sign-in opens the main screen
 * with the user's name, keeps the password for automatic sign-in and prefills the phone next time;
 * empty fields are refused with local toasts; a wrong password shows the server's message. Each
 * refusal also checks that no other screen opens.
 */
package com.obsafen.starsshoot.ui.login;

import static com.obsafen.starsshoot.AccountSteps.addUser;
import static com.obsafen.starsshoot.AccountSteps.awaitToast;
import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.openMyPage;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private final AppDriver driver = new AppDriver();
	/**
	 * A new phone per test instance keeps accounts from colliding on the shared server.
	 */
	private final String phone = newPhone();

	@Before
	public void setUp() {
		// Starts the stub server before each test.
		AppDriver.server();
	}

	@Test
	public void nameAndPasswordOpenMainWithMyName() {
		addUser(phone, "abc123", "小红");
		// signIn fills the login screen and returns the main screen it opens.
		MainActivity main = signIn(driver, phone, "abc123");
		// The name appears only on the my page, so it is opened first.
		openMyPage(driver, main);
		assertTrue(AppDriver.texts(main).contains("小红"));
		// kept for the next start's automatic sign-in
		assertEquals("abc123", CacheUtil.getInstance().getLoginInfo().pwd);
		// and the login screen offers its phone again
		LoginActivity again = driver.launch(LoginActivity.class);
		assertEquals(phone, ((EditText) again.findViewById(R.id.edt_tel)).getText().toString());
	}

	@Test
	public void emptyFieldsAreRefused() {
		LoginActivity login = driver.launch(LoginActivity.class);
		// With both fields empty the phone is checked first.
		click(login, R.id.tvw_login);
		assertEquals(login.getString(R.string.login_phone), toast());

		type(login, R.id.edt_tel, phone);
		click(login, R.id.tvw_login);
		// With only the phone typed the refusal is the password toast.
		assertEquals(login.getString(R.string.pwd_error), toast());
		// null means no screen opened within 1000 ms.
		assertNull(driver.next(1000));
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		addUser(phone, "abc123", "小红");
		LoginActivity login = driver.launch(LoginActivity.class);
		type(login, R.id.edt_tel, phone);
		// The password differs from the stored one in one character.
		type(login, R.id.edt_pwd, "abc124");
		click(login, R.id.tvw_login);
		// The text comes from the server's reply, so the test waits for the toast instead of
		// reading it at once.
		awaitToast(driver, "密码错误");
		assertNull(driver.next(500));
	}
}
