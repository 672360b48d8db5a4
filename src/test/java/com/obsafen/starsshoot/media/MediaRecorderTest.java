/*
 * Opens the recorder from the main screen without setting MediaRecorderActivity.PROP_VIDEO, so it
 * has no video to offer. It then checks that the start button only toasts the message and leaves
 * the recorder open.
 */
package com.obsafen.starsshoot.media;

import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.games.GameSteps.signInNew;
import static com.obsafen.starsshoot.square.SquareSteps.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recorder stand-in with no video on the device says so and hands nothing on. */
@RunWith(RobolectricTestRunner.class)
public class MediaRecorderTest {
	private final AppDriver driver = new AppDriver();

	@Test
	public void withoutAVideoNothingIsHandedOn() {
		MainActivity main = signInNew(driver, newPhone(), "小录");
		UIhelper.showMediaRecorder(main, true);
		Activity recorder = driver.next(2000);
		assertShows(recorder, "没有找到可用的视频");

		// A start with no video must open no next screen within 500 ms and must not finish the
		// recorder, so the user stays where they were.
		click(recorder, R.id.recorder_start);
		assertEquals("没有找到可用的视频", toast());
		assertNull(driver.next(500));
		assertFalse(recorder.isFinishing());
	}
}
