/*
 * One test signs in, then opens the logout screen with the conflict state as the server's
 * kicked-out signal would. It checks the notice text, confirms it, and expects the guide screen
 * with the saved password cleared.
 */
package com.obsafen.starsshoot.ui.login;

import static com.obsafen.starsshoot.AccountSteps.addUser;
import static com.obsafen.starsshoot.AccountSteps.clickInDialog;
import static com.obsafen.starsshoot.AccountSteps.dialogShows;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.common.Constant;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.ui.start.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signed in elsewhere: the notice's only button logs out. */
@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {
	@Test
	public void confirmingLogsOutAndOpensGuide() {
		AppDriver driver = new AppDriver();
		String phone = newPhone();
		// The server is started before addUser creates the account on it.
		AppDriver.server();
		addUser(phone, "abc123", "小刚");
		signIn(driver, phone, "abc123");

		// The state extra LOG_CONFLICT selects the signed-in-elsewhere notice.
		driver.launch(LogoutActivity.class, new Intent(RuntimeEnvironment.getApplication(), LogoutActivity.class)
				.putExtra("state", Constant.LOG_CONFLICT));
		assertTrue(dialogShows("您的帐号已经在异地被登陆"));
		clickInDialog("确定");
		// Confirming must open the guide screen within 2000 ms.
		assertTrue(driver.next(2000) instanceof GuideActivity);
		// The saved login keeps no password, so no automatic sign-in follows.
		assertNull(CacheUtil.getInstance().getLoginInfo().pwd);
	}
}
