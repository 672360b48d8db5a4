package com.obsafen.starsshoot.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.AdapterView;

import com.obsafen.starsshoot.AppDriver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Steps the media tests share: video files made here, screens opened for a result, grid items. */
public class MediaSteps {

	/**
	 * A 12 s video file made on this machine: 64 KB on disk, and what the device's decoder
	 * (MediaMetadataRetriever) reads from it: its length, 320x240, and a frame every 2 s.
	 */
	public static File makeVideo(File file) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] block = new byte[4096];
			for (int i = 0; i < block.length; i++) {
				block[i] = (byte) i;
			}
			for (int i = 0; i < 16; i++) {
				out.write(block);
			}
		} finally {
			out.close();
		}
		String path = file.getAbsolutePath();
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		for (int s = 0; s <= 10; s += 2) {
			Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
			frame.eraseColor(Color.rgb(20 * s, 100, 200 - 10 * s));
			ShadowMediaMetadataRetriever.addFrame(path, s * 1000000L, frame);
		}
		return file;
	}

	/** A screen that another one opened for a result, opened as the system does. */
	public static class ForResult<T extends Activity> {
		public final T screen;
		private final Activity caller;
		private final Intent request;

		ForResult(T screen, Activity caller, Intent request) {
			this.screen = screen;
			this.caller = caller;
			this.request = request;
		}

		/** the screen has finished: its result goes back to the caller */
		public void deliver() {
			assertTrue(screen.getClass().getSimpleName() + " did not finish", screen.isFinishing());
			ShadowActivity from = shadowOf(screen);
			shadowOf(caller).receiveResult(request, from.getResultCode(), from.getResultIntent());
		}
	}

	/** opens the screen that caller has just started for a result */
	public static <T extends Activity> ForResult<T> openForResult(AppDriver driver, Activity caller, Class<T> cls) {
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertNotNull(caller.getClass().getSimpleName() + " opened nothing for a result", started);
		assertEquals(cls.getName(), started.intent.getComponent().getClassName());
		// the same start, also listed among all the started screens
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		T screen = driver.launch(cls, started.intent);
		return new ForResult<T>(screen, caller, started.intent);
	}

	/** taps the item at this position of a list or grid, as a user does (scrolled into view first) */
	public static void clickItem(AppDriver driver, AdapterView<?> view, int position) {
		view.setSelection(position);
		driver.run(100);
		View child = view.getChildAt(position - view.getFirstVisiblePosition());
		assertNotNull("item " + position + " not shown", child);
		view.performItemClick(child, position, view.getItemIdAtPosition(position));
	}
}
