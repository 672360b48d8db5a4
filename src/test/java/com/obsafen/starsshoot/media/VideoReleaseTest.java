/*
 * Drives a video from the recorder through VideoReleaseActivity to the server store. The recorder
 * hands on the file named by the MediaRecorderActivity.PROP_VIDEO system property, and coverAndTag
 * picks a cover and a tag on screens opened for a result. The release button then uploads. The
 * tests check the square's record, a video posted under a board, and that no cover means no
 * release. The cover and tag choices reach the release screen only when ForResult.deliver hands
 * them back.
 */
package com.obsafen.starsshoot.media;

import static com.obsafen.starsshoot.AccountSteps.awaitToast;
import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.type;
import static com.obsafen.starsshoot.games.GameSteps.idsOf;
import static com.obsafen.starsshoot.games.GameSteps.signInNew;
import static com.obsafen.starsshoot.games.GameSteps.store;
import static com.obsafen.starsshoot.media.MediaSteps.openForResult;
import static com.obsafen.starsshoot.square.SquareSteps.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.VideoTag;
import com.obsafen.starsshoot.square.SquareSteps;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.MeishiHuiActivity;
import com.obsafen.starsshoot.ui.media.MediaRecorderActivity;
import com.obsafen.starsshoot.ui.media.VideoReleaseActivity;
import com.obsafen.starsshoot.ui.media.VideoSelectThumbnailActivity;
import com.obsafen.starsshoot.ui.media.VideoTagListActivity;
import com.obsafen.starsshoot.ui.square.VideoInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.GameEndpoints;
import stubserver.VideoEndpoints;

/**
 * Recording a video (the recorder stand-in hands a file on), choosing its cover and tags, and
 * uploading it: to the square (VIDEOADD), where it shows, or under an event board (ADDTALKVIDEO).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoReleaseTest {
	private final AppDriver driver = new AppDriver();
	private final String n = newPhone().substring(7);

	@Before
	public void setUp() {
		AppDriver.server();
	}

	@After
	public void tearDown() {
		// System properties last for the whole JVM, so the video path a test sets is cleared here
		// to keep it from reaching later tests.
		System.clearProperty(MediaRecorderActivity.PROP_VIDEO);
	}

	@Test
	public void aRecordedVideoWithItsCoverAndTagsShowsInTheSquare() throws Exception {
		String tagName = "街舞" + n;
		JSONObject tag;
		synchronized (store()) {
			// A tag created in the store, so the tag list offers one with this test's unique name.
			tag = VideoEndpoints.addVideoTag(store(), tagName, 1);
		}
		MainActivity main = signInNew(driver, newPhone(), "阿杰");
		File video = MediaSteps.makeVideo(new File(main.getExternalFilesDir(null), "rec" + n + ".mp4"));
		// The recorder offers the file named by this property; the shown text 视频：path confirms it
		// was picked up.
		System.setProperty(MediaRecorderActivity.PROP_VIDEO, video.getPath());

		// the recorder (opened as 我的秀's 马上拍摄 opens it) hands the video on
		UIhelper.showMediaRecorder(main, true);
		Activity recorder = driver.next(2000);
		assertTrue("opened " + recorder, recorder instanceof MediaRecorderActivity);
		assertShows(recorder, "视频：" + video.getPath());
		click(recorder, R.id.recorder_start);
		Activity release = driver.next(2000);
		assertTrue("opened " + release, release instanceof VideoReleaseActivity);

		coverAndTag(release, tagName);

		String content = "第一次街舞" + n;
		type(release, R.id.et_video_release, content);
		click(release, R.id.btn_lanuch_video_tag);
		awaitToast(driver, "发布成功");
		assertTrue(release.isFinishing());

		JSONObject stored = SquareSteps.video(content);
		assertNotNull(stored);
		// The stored video carries the chosen tag both by its ids, in typetag, and by its name.
		assertEquals(tag.getString("ids"), stored.getString("typetag"));
		assertEquals(tagName, stored.getString("typename"));
		synchronized (store()) {
			// makeVideo writes 16 blocks of 4096 bytes, 65536 in all, so the file the store keeps
			// for videopath must be exactly that long.
			assertEquals(video.length(), store().fileFor(stored.getString("videopath")).length());
			assertTrue(store().fileFor(stored.getString("thumbpath")).length() > 0);
		}

		// the square's newest videos list it, and it opens
		VideoInfoActivity info = SquareSteps.openNewest(driver, main, content);
		assertShows(info, content);
	}

	@Test
	public void aVideoRecordedOnABoardIsPostedUnderIt() throws Exception {
		String tagName = "爵士" + n;
		synchronized (store()) {
			VideoEndpoints.addVideoTag(store(), tagName, 1);
		}
		String dancer = newPhone();
		MainActivity main = signInNew(driver, dancer, "舞者");
		JSONObject board;
		synchronized (store()) {
			board = GameEndpoints.addEvent(store(), "舞林大会" + n, idsOf(dancer));
		}
		File video = MediaSteps.makeVideo(new File(main.getExternalFilesDir(null), "board" + n + ".mp4"));
		System.setProperty(MediaRecorderActivity.PROP_VIDEO, video.getPath());
		MeishiHuiActivity screen = driver.launch(MeishiHuiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MeishiHuiActivity.class)
						.putExtra("actinfo", JSON.parseObject(board.toJSONString(), ActivityInfo.class)));
		driver.run(1500);

		// the publish menu's video button
		click(screen, R.id.iv_meishi_publish);
		driver.run(500);
		// Index 2 of the publish menu's three buttons is the video one; the recorder it opens
		// hands on the file named in PROP_VIDEO.
		PhotoTalkTest.menuItems(screen).get(2).performClick();
		click(driver.next(2000), R.id.recorder_start);
		Activity release = driver.next(2000);
		assertTrue("opened " + release, release instanceof VideoReleaseActivity);
		coverAndTag(release, tagName);
		type(release, R.id.et_video_release, "开场舞" + n);
		click(release, R.id.btn_lanuch_video_tag);
		awaitToast(driver, "发布成功");

		JSONObject post = PhotoTalkTest.post("开场舞" + n);
		// Posted from the board, the record is found among the store's posts with actids holding
		// the board's ids and typename holding the chosen tag's name.
		assertEquals(board.getString("ids"), post.getString("actids"));
		assertEquals(tagName, post.getString("typename"));
		synchronized (store()) {
			assertEquals(video.length(), store().fileFor(post.getString("videopath")).length());
		}
	}

	@Test
	public void aVideoWithoutACoverIsNotReleased() throws Exception {
		MainActivity main = signInNew(driver, newPhone(), "阿丽");
		File video = MediaSteps.makeVideo(new File(main.getExternalFilesDir(null), "rec" + n + ".mp4"));
		// Opens the release screen directly with the video path and no cover, skipping the
		// recorder.
		UIhelper.showVideoRelease(main, video.getPath(), null);
		Activity release = driver.next(2000);
		type(release, R.id.et_video_release, "没有封面" + n);

		click(release, R.id.btn_lanuch_video_tag);
		driver.run(500);
		// Without a cover the release is refused with 请选择封面, the screen stays open, and nothing
		// with this content is stored.
		awaitToast(driver, "请选择封面");
		assertFalse(release.isFinishing());
		assertNull(SquareSteps.video("没有封面" + n));
	}

	/** on the release screen: the cover (the first of six frames of the video) and the tag with this name */
	private void coverAndTag(Activity release, String tagName) {
		// the cover: six frames of the video, the first one taken
		click(release, R.id.iv_video_cover);
		// Tapping the cover opens the frame picker for a result; openForResult launches it as the
		// system would and keeps the request for deliver.
		MediaSteps.ForResult<VideoSelectThumbnailActivity> cover = openForResult(driver, release,
				VideoSelectThumbnailActivity.class);
		LinearLayout frames = (LinearLayout) cover.screen.findViewById(R.id.cover_layout);
		// makeVideo adds frames at 0, 2, 4, 6, 8 and 10 s, six in all; the loop polls up to 100
		// times at 100 ms each, and the assert fails if fewer than six appear.
		for (int i = 0; i < 100 && frames.getChildCount() < 6; i++) {
			driver.run(100);
		}
		assertEquals(6, frames.getChildCount());
		// the window gets the focus once the progress dialog has closed
		cover.screen.onWindowFocusChanged(true);
		cover.screen.actionBarWidget.mRightImgBtn.performClick();
		// Hands the picker's result code and intent back to the release screen, which then shows
		// the chosen frame as a bitmap.
		cover.deliver();
		assertTrue(((ImageView) release.findViewById(R.id.iv_video_cover)).getDrawable() instanceof BitmapDrawable);

		// the tags
		click(release, R.id.tv_video_tag_select);
		MediaSteps.ForResult<VideoTagListActivity> tags = openForResult(driver, release, VideoTagListActivity.class);
		driver.run(1500);
		// The tags load during the run; clickTag scrolls the matching tag into view before tapping
		// it.
		clickTag(driver, tags.screen, tagName);
		tags.screen.actionBarWidget.mRightBtn.performClick();
		tags.deliver();
		driver.run(200);
		assertShows(release, tagName);
	}

	/** taps the tag with this name in the tag list */
	static void clickTag(AppDriver driver, VideoTagListActivity screen, String name) {
		// Scans the grid's adapter, not its drawn cells, for the first VideoTag with this
		// typename; no match fails the test with the name in the message.
		GridView grid = (GridView) screen.findViewById(R.id.gv_video_tag_list);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((VideoTag) grid.getAdapter().getItem(i)).typename)) {
				MediaSteps.clickItem(driver, grid, i);
				return;
			}
		}
		throw new AssertionError("no tag " + name);
	}
}
