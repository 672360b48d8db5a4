/*
 * Follows one video from upload to playback: the uploader adds a comment, a second user opens the
 * video from the newest list, checks the author, the zero play count and the comment, then taps
 * play. The media player's shadow is given a fixed duration in setUp, so the app can prepare and
 * start the file. The assertions then check the cached download's size against the uploaded bytes,
 * the hidden progress circle, the playing state and the server's play count.
 */
package com.obsafen.starsshoot.square;

import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.square.SquareSteps.addUser;
import static com.obsafen.starsshoot.square.SquareSteps.assertShows;
import static com.obsafen.starsshoot.square.SquareSteps.rows;
import static com.obsafen.starsshoot.square.SquareSteps.shown;
import static com.obsafen.starsshoot.square.SquareSteps.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.VideoComment;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.square.VideoInfoActivity;
import com.obsafen.starsshoot.widget.SPVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** Watching a video: from the square's newest videos to its screen, downloading and playing it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
	private final AppDriver driver = new AppDriver();

	@Before
	public void setUp() {
		// Starts the stub server before each test.
		AppDriver.server();
		// The device's decoder: any file the player is given plays for two seconds.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// 2000 ms is the duration; 0 is the preparation delay, so preparing finishes
				// without waiting.
				return new ShadowMediaPlayer.MediaInfo(2000, 0);
			}
		});
	}

	@Test
	public void videoScreenListsItsCommentsPlaysAndCountsThePlay() throws Exception {
		String a = newPhone();
		addUser(a, "阿明", "man", null);
		MainActivity mainA = signIn(driver, a, "abc123");
		String content = "海边日落" + a;
		// The returned server record supplies the video's ids for the comment.
		JSONObject video = upload(driver, mainA, content);
		SquareSteps.Answer answer = new SquareSteps.Answer();
		// The comment is posted as the uploader and awaited before the second user signs in, so it
		// is on the server when the screen loads.
		BaseBus.getInstance().addVideoComment(mainA, answer.handler, video.getString("ids"), "第一条评论");
		answer.await(driver);

		String b = newPhone();
		addUser(b, "小红", "woman", null);
		MainActivity main = signIn(driver, b, "abc123");
		// openNewest goes 首页, then 最新, clicks the row with this content and returns the loaded
		// video screen.
		VideoInfoActivity next = SquareSteps.openNewest(driver, main, content);
		assertShows(next, "阿明");
		// Nobody has played the video yet, so the count reads 0次播放.
		assertShows(next, "0次播放");
		// The first row of the comment list is the only comment posted.
		VideoComment comment = (VideoComment) rows(next, R.id.video_info_list_lv).get(0);
		assertEquals("第一条评论", comment.content);
		assertEquals("阿明", comment.nickname);

		// The player view is taken before the tap so its videoPath can be read afterwards.
		SPVideoView player = (SPVideoView) shown(next, R.id.media_detail_videoview);
		shown(next, R.id.sp_play_iv).performClick();
		// 3000 ms of driver time for the download and the start of playback.
		driver.run(3000);
		// downloaded to the cache, the progress circle gone, playing, and the play counted
		assertTrue(new File(player.videoPath).isFile());
		// upload writes 16 blocks of 4096 bytes, 65536 in all, so equal length means the whole
		// file was downloaded.
		assertEquals(64 * 1024, new File(player.videoPath).length());
		assertEquals(View.GONE, next.findViewById(R.id.donut_progress).getVisibility());
		assertTrue(player.isPlaying());
		// The server's record of the video, found by content, now counts one play.
		assertEquals(1, SquareSteps.video(content).getIntValue("playnum"));
	}
}
