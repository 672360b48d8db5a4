/*
 * Tests the profile editor shown after registration. Completing it saves nickname, sex, address,
 * birthday and an uploaded avatar on the server and opens the main screen, whose my page shows the
 * name and whose 我秀 page shows no literal null text. Submitting without an avatar is refused with
 * a toast, leaving the profile without a nickname.
 */
package com.obsafen.starsshoot.ui.register;

import static com.obsafen.starsshoot.AccountSteps.completeProfile;
import static com.obsafen.starsshoot.AccountSteps.clickText;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.openMyPage;
import static com.obsafen.starsshoot.AccountSteps.profileOf;
import static com.obsafen.starsshoot.AccountSteps.register;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterEditorActivityTest {
	private final AppDriver driver = new AppDriver();
	private final String phone = newPhone();

	@Before
	public void setUp() {
		AppDriver.server();
	}

	@Test
	public void profileIsSavedAndMainShowsMyName() {
		// register returns the editor; completeProfile fills it with this nickname and submits it.
		completeProfile(driver, register(driver, phone, "abc123"), "小美");
		Activity next = driver.next(15000);
		assertTrue("opened " + next, next instanceof MainActivity);
		JSONObject profile = profileOf(phone);
		assertEquals("小美", profile.getString("nickname"));
		// The editor stores the sex as women.
		assertEquals("women", profile.getString("sex"));
		assertEquals("广东省 广州市", profile.getString("address"));
		// The birthday has four year digits and one or two for month and day, as in 1995-6-1.
		assertTrue(profile.getString("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
		// The avatar is kept as a server path under files/user/avatar/.
		assertTrue(profile.getString("avatar").startsWith("files/user/avatar/"));
		openMyPage(driver, (MainActivity) next);
		assertTrue(AppDriver.texts(next).contains("小美"));
		clickText(next, "我秀");
		driver.run(1000);
		// The texts are the failure message, so a stray null shows in context.
		assertFalse(AppDriver.texts(next).toString(), AppDriver.texts(next).contains("null"));
	}

	@Test
	public void noAvatarIsRefused() {
		RegisterEditorActivity editor = register(driver, phone, "abc123");
		type(editor, R.id.edt_nickname, "小美");
		clickText(editor, "完成");
		// The toast is read at once after the click.
		assertEquals(editor.getString(R.string.no_input_avatar), toast());
		assertNull(driver.next(1000));
		// The profile exists from registration but has no nickname yet.
		assertNull(profileOf(phone).getString("nickname"));
	}
}
