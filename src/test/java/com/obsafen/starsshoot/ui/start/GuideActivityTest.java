/*
 * Launches GuideActivity once for each button, since the first click leads to another screen, and
 * checks that tvw_guide_reg opens RegisterActivity and tvw_is_login opens LoginActivity.
 */
package com.obsafen.starsshoot.ui.start;

import static com.obsafen.starsshoot.AccountSteps.click;
import static org.junit.Assert.assertTrue;

import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.login.LoginActivity;
import com.obsafen.starsshoot.ui.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
	@Test
	public void buttonsOpenRegisterAndLogin() {
		AppDriver driver = new AppDriver();
		GuideActivity guide = driver.launch(GuideActivity.class);
		click(guide, R.id.tvw_guide_reg);
		assertTrue(driver.next(2000) instanceof RegisterActivity);

		guide = driver.launch(GuideActivity.class);
		click(guide, R.id.tvw_is_login);
		assertTrue(driver.next(2000) instanceof LoginActivity);
	}
}
