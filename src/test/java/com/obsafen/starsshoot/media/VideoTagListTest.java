/*
 * Seeds four video tags of type 1 into the shared stub store, signs a new user in and opens
 * VideoTagListActivity for a result through UIhelper.showVideoTagList. The test then drives the
 * rules for choosing tags. Confirming with nothing picked is refused. A fourth pick is refused.
 * Unpicking a tag frees a slot. The finished screen must return result code 100 and a "taglist"
 * extra, which is parsed as JSON VideoTag objects, holding exactly the last three tags picked.
 */
package com.obsafen.starsshoot.media;

import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.games.GameSteps.signInNew;
import static com.obsafen.starsshoot.games.GameSteps.store;
import static com.obsafen.starsshoot.media.MediaSteps.openForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.entity.VideoTag;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.media.VideoTagListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.VideoEndpoints;

/** Choosing a video's tags (GETVIDEOTAG): the categories only, one to three of them. */
@RunWith(RobolectricTestRunner.class)
public class VideoTagListTest {
	private final AppDriver driver = new AppDriver();
	/**
	 * The tail of a fresh phone number from index 7 on, added to every tag name so these names
	 * differ from tags that other tests put into the same store.
	 */
	private final String n = newPhone().substring(7);

	@Test
	public void oneToThreeCategoriesAreChosen() {
		String[] names = { "唱歌" + n, "跳舞" + n, "搞笑" + n, "美食" + n };
		// The store is shared across tests, so the tags are added while holding its lock, as every
		// other write in these tests is.
		synchronized (store()) {
			for (String name : names) {
				VideoEndpoints.addVideoTag(store(), name, 1);
			}
		}
		MainActivity main = signInNew(driver, newPhone(), "小标");
		UIhelper.showVideoTagList(main, 1);
		MediaSteps.ForResult<VideoTagListActivity> tags = openForResult(driver, main, VideoTagListActivity.class);
		VideoTagListActivity screen = tags.screen;
		// Gives the list time to load its tags before its texts are read.
		driver.run(1500);
		// the square's sort tiles are no categories
		assertFalse(AppDriver.texts(screen).contains("最新"));

		screen.actionBarWidget.mRightBtn.performClick();
		assertEquals("不能小于一个哦", toast());
		assertFalse(screen.isFinishing());

		// Picks names[0] to names[2], then names[3]; the fourth tap is the one refused, so exactly
		// three stay chosen.
		for (int i = 0; i < 4; i++) {
			VideoReleaseTest.clickTag(driver, screen, names[i]);
		}
		assertEquals("你已经选了三个了", toast());
		// tapping a chosen one again takes it back, and leaves room for the fourth
		VideoReleaseTest.clickTag(driver, screen, names[0]);
		// After names[0] is released, names[3] fits, so the chosen set becomes names[1], names[2],
		// names[3].
		VideoReleaseTest.clickTag(driver, screen, names[3]);
		screen.actionBarWidget.mRightBtn.performClick();
		assertTrue(screen.isFinishing());

		// The screen reports a confirmed choice with result code 100, not RESULT_OK.
		assertEquals(100, shadowOf(screen).getResultCode());
		List<String> chosen = new ArrayList<String>();
		for (VideoTag tag : JSON.parseArray(shadowOf(screen).getResultIntent().getStringExtra("taglist"), VideoTag.class)) {
			chosen.add(tag.typename);
		}
		// The order matters as well as the members: index 1, 2, 3, and names[0] is absent because
		// it was tapped twice.
		assertEquals(Arrays.asList(names[1], names[2], names[3]), chosen);
	}
}
