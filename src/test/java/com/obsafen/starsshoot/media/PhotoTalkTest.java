/*
 * Walks a photo post from an event board's publish menu through the camera, the photo editor and
 * the publish screen, then checks the server store's record and the board's list. A second test
 * posts plain text from the publish screen alone. The helpers read the open menu's buttons, the
 * board's list and the store's post records. Other media tests in this package reuse the static
 * ones.
 */
package com.obsafen.starsshoot.media;

import static com.obsafen.starsshoot.AccountSteps.awaitToast;
import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.AccountSteps.type;
import static com.obsafen.starsshoot.games.GameSteps.idsOf;
import static com.obsafen.starsshoot.games.GameSteps.signInNew;
import static com.obsafen.starsshoot.games.GameSteps.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.MeishiHuiActivity;
import com.obsafen.starsshoot.ui.media.MediaRecorderActivity;
import com.obsafen.starsshoot.ui.media.PhotoEditActivity;
import com.obsafen.starsshoot.ui.media.TalkAboutActivity;
import com.obsafen.starsshoot.widget.PullListView;
import com.obsafen.starsshoot.widget.ThemeGroupLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.GameEndpoints;

/**
 * Posting a photo under an event board: taken by the camera stand-in, edited (PhotoEditActivity),
 * then published with who may see it (TalkAboutActivity, JSONADDIMAGE); and a text post.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTalkTest {
	private final AppDriver driver = new AppDriver();
	/**
	 * Suffix from a fresh phone number that keeps this test's contents unique in the shared store.
	 */
	private final String n = newPhone().substring(7);

	@Test
	public void aPhotoIsEditedAndPostedUnderTheBoard() {
		String cook = newPhone();
		MainActivity main = signInNew(driver, cook, "大厨");
		JSONObject board;
		synchronized (store()) {
			board = GameEndpoints.addEvent(store(), "美食汇" + n, idsOf(cook));
		}
		MeishiHuiActivity screen = openBoard(board);

		// the publish button's menu: text, picture, video
		click(screen, R.id.iv_meishi_publish);
		driver.run(500);
		// Index 1 of the three menu buttons opens the camera for a photo; VideoReleaseTest takes
		// index 2 for video.
		menuItems(screen).get(1).performClick();
		Activity camera = driver.next(2000);
		assertTrue("opened " + camera, camera instanceof MediaRecorderActivity);
		click(camera, R.id.recorder_start);
		Activity editor = driver.next(2000);
		assertTrue("opened " + editor, editor instanceof PhotoEditActivity);
		// The camera hands the taken photo's path to the editor in the imgpath extra; a non-empty
		// file shows the photo was written.
		String photo = editor.getIntent().getStringExtra("imgpath");
		assertTrue(new File(photo).length() > 0);

		// the themes: the original one, chosen
		driver.run(1000);
		ThemeGroupLayout themes = (ThemeGroupLayout) editor.findViewById(R.id.photo);
		// Only one theme, the original look, is offered, and it starts selected.
		assertEquals(1, themes.getChildCount());
		assertTrue(themes.getChildAt(0).isSelected());
		((PhotoEditActivity) editor).actionBarWidget.mRightBtn.performClick();
		Activity talk = driver.next(2000);
		assertTrue("opened " + talk, talk instanceof TalkAboutActivity);
		// The publish screen also gets its image through imgpath, and it must show that image in
		// iv_talk_img.
		String edited = talk.getIntent().getStringExtra("imgpath");
		assertTrue(new File(edited).length() > 0);
		assertNotNull(((ImageView) talk.findViewById(R.id.iv_talk_img)).getDrawable());

		type(talk, R.id.et_talk_about, "刚出锅的红烧肉" + n);
		// Choosing tv_status_friend makes the stored state 2; the text post below, made with no
		// choice, is stored with state 1.
		click(talk, R.id.tv_status_friend);
		((TalkAboutActivity) talk).actionBarWidget.mRightBtn.performClick();
		awaitToast(driver, "发布成功");
		assertTrue(talk.isFinishing());

		JSONObject post = post("刚出锅的红烧肉" + n);
		// The post is tied to the board through actids, which holds the board's ids.
		assertEquals(board.getString("ids"), post.getString("actids"));
		assertEquals("2", post.getString("state"));
		synchronized (store()) {
			// The uploaded thumbnail is the edited image: the file the store keeps for thumbpath
			// has the same length.
			assertEquals(new File(edited).length(), store().fileFor(post.getString("thumbpath")).length());
		}
		assertTrue(posts(openBoard(board)).contains("刚出锅的红烧肉" + n));
	}

	@Test
	public void aTextPostNeedsWords() {
		MainActivity main = signInNew(driver, newPhone(), "小文");
		UIhelper.showTalkAbout(main, null, null, 0, null);
		TalkAboutActivity talk = (TalkAboutActivity) driver.next(2000);
		// Opened with no image, the publish screen hides its image view.
		assertEquals(View.GONE, talk.findViewById(R.id.iv_talk_img).getVisibility());

		// Content made only of spaces is rejected with 请输入内容 and the screen stays open, so blank
		// content counts as none.
		type(talk, R.id.et_talk_about, "   ");
		talk.actionBarWidget.mRightBtn.performClick();
		assertEquals("请输入内容", toast());
		assertFalse(talk.isFinishing());

		type(talk, R.id.et_talk_about, "今天天气不错" + n);
		talk.actionBarWidget.mRightBtn.performClick();
		awaitToast(driver, "发布成功");
		JSONObject post = post("今天天气不错" + n);
		assertEquals("1", post.getString("state"));
		// Posted outside any board, the record's actids is empty.
		assertEquals("", post.getString("actids"));
	}

	/** the board as the app shows it (nothing in the app opens one: it is opened with the board the server lists) */
	private MeishiHuiActivity openBoard(JSONObject board) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeishiHuiActivity.class)
				.putExtra("actinfo", JSON.parseObject(board.toJSONString(), ActivityInfo.class));
		MeishiHuiActivity screen = driver.launch(MeishiHuiActivity.class, intent);
		driver.run(1500);
		return screen;
	}

	/** the buttons of the open publish menu, in its order */
	static List<View> menuItems(Activity screen) {
		// Menu buttons are found as children of the content view that hold exactly one ImageView,
		// taken in child order; exactly three must be found.
		ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() == 1
					&& ((ViewGroup) child).getChildAt(0) instanceof ImageView) {
				out.add(((ViewGroup) child).getChildAt(0));
			}
		}
		assertEquals(3, out.size());
		return out;
	}

	/** the posts the board's list holds */
	static List<String> posts(MeishiHuiActivity screen) {
		ListView list = ((PullListView) screen.findViewById(R.id.lv_meishihui)).getRefreshableView();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof UserInfo) {
				out.add(((UserInfo) item).content);
			}
		}
		return out;
	}

	/** the server's record of the post with this content, or null */
	static JSONObject post(String content) {
		synchronized (store()) {
			// The first record with exactly this content is returned whole, read under the store's
			// lock; a null return means the post never reached the store.
			for (JSONObject v : store().videos.values()) {
				if (content.equals(v.getString("content"))) {
					return v;
				}
			}
		}
		return null;
	}
}
