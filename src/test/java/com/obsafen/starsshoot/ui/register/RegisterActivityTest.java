/*
 * Tests the registration screen, which setUp fills with a fresh phone, a requested code and a
 * password. With the code SMSSDK sent, registering opens the profile editor and the server gains a
 * profile; with any other code a toast refuses and no profile exists.
 */
package com.obsafen.starsshoot.ui.register;

import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.profileOf;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.smssdk.SMSSDK;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private final AppDriver driver = new AppDriver();
	private final String phone = newPhone();
	/**
	 * Set by setUp with every field filled but the code.
	 */
	private RegisterActivity register;

	@Before
	public void setUp() {
		AppDriver.server();
		register = driver.launch(RegisterActivity.class);
		type(register, R.id.edt_tel, phone);
		// Requesting the code first makes SMSSDK.lastCode return one for this phone.
		click(register, R.id.btn_get_auth_code);
		type(register, R.id.edt_pwd, "abc123");
	}

	@Test
	public void phoneCodeAndPasswordOpenProfileEditor() {
		type(register, R.id.edt_authcode, SMSSDK.lastCode(phone));
		click(register, R.id.tvw_register);
		// Up to 15000 ms for the editor to open after registration.
		assertTrue(driver.next(15000) instanceof RegisterEditorActivity);
		assertNotNull(profileOf(phone));
	}

	@Test
	public void wrongCodeIsRefused() {
		String code = SMSSDK.lastCode(phone);
		// Picks a code that can never match: 1111 if the sent one is 0000, otherwise 0000.
		type(register, R.id.edt_authcode, code.equals("0000") ? "1111" : "0000");
		click(register, R.id.tvw_register);
		assertNull(driver.next(2000));
		assertEquals("无效的验证码。", toast());
		// A refused code leaves no profile for the phone.
		assertNull(profileOf(phone));
	}
}
