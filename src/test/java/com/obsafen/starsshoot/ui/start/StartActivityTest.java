/*
 * Launches StartActivity with no server set up and no login saved by the test, and expects
 * GuideActivity next.
 */
package com.obsafen.starsshoot.ui.start;

import static org.junit.Assert.assertTrue;

import com.obsafen.starsshoot.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	@Test
	public void freshInstallOpensGuide() {
		AppDriver driver = new AppDriver();
		driver.launch(StartActivity.class);
		assertTrue(driver.next(3000) instanceof GuideActivity);
	}
}
