/*
 * Tests the forgot-password flow from the login screen: a wrong SMS code is refused by the server,
 * the right one changes the password, and afterwards only the new password signs in. A second test
 * shows that a mismatched repeat is refused on the screen and leaves the stored password as
 * old111. SMSSDK.lastCode gives the code sent to a phone, so the tests can type right and wrong
 * codes.
 */
package com.obsafen.starsshoot.ui.register;

import static com.obsafen.starsshoot.AccountSteps.addUser;
import static com.obsafen.starsshoot.AccountSteps.awaitDialog;
import static com.obsafen.starsshoot.AccountSteps.awaitToast;
import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.clickInDialog;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.login.LoginActivity;
import com.obsafen.starsshoot.ui.start.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.smssdk.SMSSDK;

@RunWith(RobolectricTestRunner.class)
public class ForgotPwdActivityTest {
	private final AppDriver driver = new AppDriver();
	private final String phone = newPhone();

	@Test
	public void newPasswordWorksAtNextLoginAndOldOneNoLonger() {
		AppDriver.server();
		addUser(phone, "old111", "小刚");
		LoginActivity login = driver.launch(LoginActivity.class);
		// The forgotten-password link on the login screen opens the reset screen.
		click(login, R.id.tvw_get_pwd);
		Activity next = driver.next(2000);
		assertTrue("opened " + next, next instanceof ForgotPwdActivity);

		type(next, R.id.edt_tel, phone);
		// Requesting the code makes SMSSDK hold a last code for this phone.
		click(next, R.id.btn_get_auth_code);
		// Picks a code that can never match: if the sent code is 1234 it types 4321, otherwise
		// 1234.
		type(next, R.id.edt_authcode, SMSSDK.lastCode(phone).equals("1234") ? "4321" : "1234");
		type(next, R.id.edt_pwd, "new222");
		type(next, R.id.edt_agen_pwd, "new222");
		click(next, R.id.btn_register);
		awaitToast(driver, "验证码错误");
		// The real code replaces the wrong one and the same form is submitted again.
		type(next, R.id.edt_authcode, SMSSDK.lastCode(phone));
		click(next, R.id.btn_register);
		// The success dialog leads to the guide screen once confirmed.
		awaitDialog(driver, "密码修改成功,请重新登录");
		clickInDialog("确定");
		assertTrue(driver.next(2000) instanceof GuideActivity);

		login = driver.launch(LoginActivity.class);
		type(login, R.id.edt_tel, phone);
		type(login, R.id.edt_pwd, "old111");
		click(login, R.id.tvw_login);
		// The old password must now be refused by the server.
		awaitToast(driver, "密码错误");
		assertNull(driver.next(500));

		// signIn with the new password must reach the main screen.
		signIn(driver, phone, "new222");
	}

	@Test
	public void aMistypedRepeatKeepsTheOldPassword() {
		AppDriver.server();
		// The returned account's ids key its record in the store's accounts.
		JSONObject account = addUser(phone, "old111", "小刚");
		ForgotPwdActivity screen = driver.launch(ForgotPwdActivity.class);
		type(screen, R.id.edt_tel, phone);
		click(screen, R.id.btn_get_auth_code);
		type(screen, R.id.edt_authcode, SMSSDK.lastCode(phone));
		type(screen, R.id.edt_pwd, "new222");
		// new223 differs from new222 in the last character.
		type(screen, R.id.edt_agen_pwd, "new223");
		click(screen, R.id.btn_register);
		// 1500 ms lets any request settle before the toast and the store are read.
		driver.run(1500);
		assertEquals(screen.getString(R.string.reg_pwd1_pwd2), toast());
		// The store is locked while its record is read; the password must still be old111.
		synchronized (AppDriver.server().store) {
			assertEquals("old111", AppDriver.server().store.accounts.get(account.getString("ids")).getString("password"));
		}
	}
}
