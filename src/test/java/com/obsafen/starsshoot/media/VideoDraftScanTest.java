/*
 * Checks the recorder's drafts screen against video files written under DCIM/Camera on external
 * storage. The screen lists them in a Gallery, deletes the selected one through a sheet, and opens
 * what is left in the photo editor. openDrafts reaches the screen as a user does, from the
 * recorder's draft button. The second test repeats the delete path with nothing to delete.
 */
package com.obsafen.starsshoot.media;

import static com.obsafen.starsshoot.AccountSteps.awaitToast;
import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.games.GameSteps.signInNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.Gallery;

import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.media.MediaRecorderActivity;
import com.obsafen.starsshoot.ui.media.PhotoEditActivity;
import com.obsafen.starsshoot.ui.media.VideoDraftScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The recorder's drafts: the videos kept on the storage card, shown, deleted and opened. */
@RunWith(RobolectricTestRunner.class)
public class VideoDraftScanTest {
	private final AppDriver driver = new AppDriver();

	@Test
	public void draftsAreShownDeletedAndOpened() throws Exception {
		MainActivity main = signInNew(driver, newPhone(), "小草");
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// Two 64 KB videos with decoder metadata, so the gallery has two items to show.
		File one = MediaSteps.makeVideo(new File(dir, "one.mp4"));
		File two = MediaSteps.makeVideo(new File(dir, "two.mp4"));

		Activity drafts = openDrafts(main);
		Gallery gallery = (Gallery) drafts.findViewById(R.id.gallery);
		assertEquals(2, gallery.getAdapter().getCount());

		// the selected draft is deleted from the card
		click(drafts, R.id.iv_delete_ideo);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		sheet.findViewById(R.id.tv_video_delete).performClick();
		awaitToast(driver, "删除成功");
		assertFalse(sheet.isShowing());
		assertEquals(1, gallery.getAdapter().getCount());
		// Which draft was selected is not fixed here, so the check is that exactly one file
		// remains: the comparison is true only when one exists and the other does not.
		assertTrue(one.exists() != two.exists());
		File left = one.exists() ? one : two;

		// the one left opens in the editor
		driver.run(200);
		MediaSteps.clickItem(driver, gallery, 0);
		Activity editor = driver.next(2000);
		assertTrue("opened " + editor, editor instanceof PhotoEditActivity);
		// The editor receives the kept draft's absolute path in imgpath, just as it receives a
		// photo.
		assertEquals(left.getAbsolutePath(), editor.getIntent().getStringExtra("imgpath"));
	}

	@Test
	public void deletingWithNoDraftsKeepsTheScreen() throws Exception {
		MainActivity main = signInNew(driver, newPhone(), "小空");

		Activity drafts = openDrafts(main);
		Gallery gallery = (Gallery) drafts.findViewById(R.id.gallery);
		assertEquals(0, gallery.getAdapter().getCount());

		// With no drafts the delete button still opens the sheet; tapping delete must close the
		// sheet without finishing the drafts screen or changing the empty list.
		click(drafts, R.id.iv_delete_ideo);
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.tv_video_delete).performClick();
		driver.run(200);
		assertFalse(sheet.isShowing());
		assertFalse(drafts.isFinishing());
		assertEquals(0, gallery.getAdapter().getCount());
	}

	/** the recorder's 草稿 button opens the drafts screen */
	private Activity openDrafts(MainActivity main) {
		UIhelper.showMediaRecorder(main, true);
		Activity recorder = driver.next(2000);
		assertTrue("opened " + recorder, recorder instanceof MediaRecorderActivity);
		click(recorder, R.id.btn_recorder_draft);
		Activity drafts = driver.next(2000);
		assertTrue("opened " + drafts, drafts instanceof VideoDraftScanActivity);
		// Gives the drafts screen time to find the files before its gallery is read.
		driver.run(1000);
		return drafts;
	}
}
