/*
 * Opens tiles of the 视频 tab under Robolectric and checks the video lists they lead to. The 超赞 tile
 * must rank a praised video before an unpraised one, and a tag with no videos must show the empty
 * view. Praise is given through the app's BaseBus call with its reply awaited, while the tag is
 * added straight into the server store under its lock.
 */
package com.obsafen.starsshoot.square;

import static com.obsafen.starsshoot.AccountSteps.clickText;
import static com.obsafen.starsshoot.AccountSteps.find;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.tab;
import static com.obsafen.starsshoot.square.SquareSteps.addUser;
import static com.obsafen.starsshoot.square.SquareSteps.rows;
import static com.obsafen.starsshoot.square.SquareSteps.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.square.SearchVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.VideoEndpoints;

/** The square's video tags open the videos of a tag or sort. */
@RunWith(RobolectricTestRunner.class)
public class SearchVideoTest {
	private final AppDriver driver = new AppDriver();

	@Before
	public void setUp() {
		AppDriver.server();
	}

	/** clicks a tile of the 视频 tab by its name and returns the video list it opens */
	private SearchVideoActivity openTile(MainActivity main, String name) {
		tab(driver, main, "视频");
		((View) find(main.getWindow().getDecorView(), name).getParent()).performClick();
		Activity next = driver.next(3000);
		assertTrue("opened " + next, next instanceof SearchVideoActivity);
		driver.run(1500);
		return (SearchVideoActivity) next;
	}

	@Test
	public void mostPraisedTileListsTheMostPraisedFirst() throws Exception {
		String a = newPhone();
		addUser(a, "阿明", "man", null);
		MainActivity main = signIn(driver, a, "abc123");
		JSONObject liked = upload(driver, main, "被赞的" + a);
		upload(driver, main, "没人赞的" + a);
		SquareSteps.Answer answer = new SquareSteps.Answer();
		BaseBus.getInstance().addVideoPraise(main, answer.handler, liked.getString("ids"));
		// Checks that the praise went through before the list is opened.
		assertEquals(BaseBus.VIDEOPRAISE, answer.await(driver).what);

		SearchVideoActivity list = openTile(main, "超赞");
		assertTrue(AppDriver.texts(list).contains("超赞"));
		// the newer video has no praise, so it comes after the praised one
		List<String> contents = new ArrayList<String>();
		// Rows are the list's adapter items, read as VideoInfo to get their content.
		for (Object row : rows(list, R.id.gv_square_hot)) {
			contents.add(((VideoInfo) row).content);
		}
		int praised = contents.indexOf("被赞的" + a);
		assertTrue(contents.toString(), praised >= 0);
		// If the unpraised video is missing, indexOf gives -1 and this assertion fails as well.
		assertTrue(contents.toString(), praised < contents.indexOf("没人赞的" + a));
	}

	@Test
	public void tagWithoutVideosShowsTheEmptyView() {
		Store store = AppDriver.server().store;
		// The phone-number suffix keeps the tag name new, so no earlier video carries it.
		String tag = "舞蹈" + newPhone();
		synchronized (store) {
			VideoEndpoints.addVideoTag(store, tag, 1);
		}
		String a = newPhone();
		addUser(a, "阿明", "man", null);
		SearchVideoActivity list = openTile(signIn(driver, a, "abc123"), tag);
		// An empty tag must leave the grid with no rows and show the empty-video layout.
		assertEquals(0, rows(list, R.id.gv_square_hot).size());
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty_video).getVisibility());
	}
}
