package com.obsafen.starsshoot.media;

import static com.obsafen.starsshoot.AccountSteps.addUser;
import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.games.GameSteps.idsOf;
import static com.obsafen.starsshoot.games.GameSteps.signInNew;
import static com.obsafen.starsshoot.games.GameSteps.store;
import static com.obsafen.starsshoot.square.SquareSteps.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.common.ZoomPictureActivity;
import com.obsafen.starsshoot.ui.my.SpaceHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import stubserver.Store;
import stubserver.Upload;
import uk.co.senab.photoview.PhotoView;

/**
 * Someone's pictures on their space home: the avatar opens big (ZoomPictureActivity) and a tap
 * closes it; a photo wall picture opens in the system's picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoomPictureTest {
	private final AppDriver driver = new AppDriver();

	@Test
	public void anAvatarOpensBigAndClosesOnATap() throws Exception {
		String owner = newPhone();
		addUser(owner, "abc123", "大头");
		synchronized (store()) {
			// saveFile returns the stored path, and that path is written into the owner's profile
			// as its avatar, the value the space home then shows.
			String path = store().saveFile("user/avatar", new Upload("avatar", "a.jpg", "image/jpeg", jpeg()));
			store().profiles.get(idsOf(owner)).put("avatar", path);
		}
		// The viewer is a different, new account, so the owner's page is seen from outside.
		signInNew(driver, newPhone(), "小看");

		SpaceHomeActivity home = driver.launch(SpaceHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SpaceHomeActivity.class).putExtra("userIds", idsOf(owner)));
		driver.run(1500);
		click(home, R.id.avatar);
		// driver.next waits up to 2000 ms for the next activity; the message in the assertion
		// names whatever opened instead.
		Activity zoom = driver.next(2000);
		assertTrue("opened " + zoom, zoom instanceof ZoomPictureActivity);
		assertShows(zoom, "大头");
		PhotoView photo = (PhotoView) zoom.findViewById(R.id.img);
		// Polls in 100 ms steps, at most 50 times (5000 ms of driver time), and stops as soon as
		// the picture has been decoded into a BitmapDrawable.
		for (int i = 0; i < 50 && !(photo.getDrawable() instanceof BitmapDrawable); i++) {
			driver.run(100);
		}
		assertTrue("the avatar did not load: " + photo.getDrawable(), photo.getDrawable() instanceof BitmapDrawable);

		// The tap starts at the current uptime so the down and up events carry plausible event
		// times.
		tap(photo, SystemClock.uptimeMillis());
		driver.run(500);
		assertTrue(zoom.isFinishing());
	}

	@Test
	public void aPhotoWallPictureOpensInTheSystemsViewer() throws Exception {
		String owner = newPhone();
		addUser(owner, "abc123", "相册主");
		String path;
		synchronized (store()) {
			path = store().saveFile("user/bgwall", new Upload("bgwall", "b.jpg", "image/jpeg", jpeg()));
			// fastjson's ordered JSONObject keeps the keys in insertion order.
			JSONObject wall = new JSONObject(true);
			wall.put("ids", store().newIds());
			wall.put("userids", idsOf(owner));
			wall.put("thumbpath", path);
			wall.put("createtime", Store.now());
			// The entry is appended to the owner's existing "bgwall" array, so it is the only
			// picture on the wall of this new user.
			store().profiles.get(idsOf(owner)).getJSONArray("bgwall").add(wall);
		}
		signInNew(driver, newPhone(), "小翻");

		SpaceHomeActivity home = driver.launch(SpaceHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SpaceHomeActivity.class).putExtra("userIds", idsOf(owner)));
		driver.run(1500);
		ViewGroup wall = (ViewGroup) home.findViewById(R.id.ll_space_home_avater_list);
		// Exactly one child, the single entry added above.
		assertEquals(1, wall.getChildCount());
		wall.getChildAt(0).performClick();
		// Robolectric records started intents instead of running them, so the viewer intent is
		// read back from the application's shadow.
		Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(URLs.getImgUrl(path), viewer.getDataString());
		assertEquals("image/*", viewer.getType());
	}

	private static byte[] jpeg() {
		// A 200 by 200 bitmap filled with one colour and compressed to JPEG at quality 90 gives
		// real, decodable image bytes for the upload.
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(200, 120, 40));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** a finger down and up in the middle of the view, 50 ms apart, starting at time t */
	private static void tap(View view, long t) {
		// Float division puts the touch in the middle of the view, for example 100.0 for a width
		// of 200.
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		// Down is dispatched before up; the 50 ms gap stays short, so the pair is read as a tap.
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		// The obtained events are returned to MotionEvent's pool once both have been dispatched.
		down.recycle();
		up.recycle();
	}
}
