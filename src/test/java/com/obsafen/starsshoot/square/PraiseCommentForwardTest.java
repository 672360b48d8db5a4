/*
 * Exercises praising, commenting on and forwarding a video from its detail screen under
 * Robolectric, then signs in as the uploader to check the counts and the comment. setUp creates
 * the uploader and one video before each test. Each test adds a fresh viewer, opens the video from
 * the square's newest list, acts on it, and checks the screen, the toast or the server store
 * directly. The empty-comment test also calls BaseBus itself to show that the server refuses what
 * the screen refuses.
 */
package com.obsafen.starsshoot.square;

import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.tab;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.AccountSteps.type;
import static com.obsafen.starsshoot.square.SquareSteps.addUser;
import static com.obsafen.starsshoot.square.SquareSteps.assertShows;
import static com.obsafen.starsshoot.square.SquareSteps.rows;
import static com.obsafen.starsshoot.square.SquareSteps.shown;
import static com.obsafen.starsshoot.square.SquareSteps.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.VideoComment;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.square.VideoInfoActivity;
import com.obsafen.starsshoot.ui.square.VideoSwitchingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Praise, comment and forward a video from its screen; the uploader sees them. */
@RunWith(RobolectricTestRunner.class)
public class PraiseCommentForwardTest {
	private final AppDriver driver = new AppDriver();
	/**
	 * The uploaded video's server record: its content text finds it on screen and its ids find it
	 * in the store.
	 */
	private JSONObject video;

	@Before
	public void setUp() throws Exception {
		AppDriver.server();
		String a = newPhone();
		addUser(a, "阿明", "man", null);
		// The phone-number suffix makes the content unique, so openNewest finds this video and no
		// other.
		video = upload(driver, signIn(driver, a, "abc123"), "海边日落" + a);
		uploader = a;
	}

	/**
	 * Phone of the uploader, set in setUp and used later to sign in as the owner.
	 */
	private String uploader;

	/** signs in and opens the video from the square's newest videos */
	private VideoInfoActivity openVideo(String phone) {
		// Each call signs in anew, so one driver can switch between viewer and uploader.
		return SquareSteps.openNewest(driver, signIn(driver, phone, "abc123"), video.getString("content"));
	}

	/**
	 * Returns the new user's phone number, which is what signIn takes.
	 */
	private String newViewer() {
		String b = newPhone();
		addUser(b, "小红", "woman", null);
		return b;
	}

	@Test
	public void praiseCommentAndForwardReachTheUploader() {
		VideoInfoActivity info = openVideo(newViewer());
		shown(info, R.id.ibt_video_praise).performClick();
		driver.run(1000);
		assertShows(info, "1个赞");

		type(info, R.id.et_comment, "真好看");
		shown(info, R.id.btn_send).performClick();
		driver.run(1500);
		assertEquals("评论成功", toast());

		shown(info, R.id.ibt_video_forward).performClick();
		Activity forward = driver.next(3000);
		assertTrue("opened " + forward, forward instanceof VideoSwitchingActivity);
		type(forward, R.id.et_video_switch_txt, "推荐给大家");
		shown(forward, R.id.btn_send).performClick();
		driver.run(1500);
		assertEquals("转发成功", toast());
		// The forward screen must close itself once the forward is sent.
		assertTrue(forward.isFinishing());

		VideoInfoActivity own = openVideo(uploader);
		assertShows(own, "1个赞");
		assertShows(own, "1个评论");
		assertShows(own, "1个转发");
		// The first row of the comment list is this viewer's comment, since it is the only comment
		// on a video made fresh in setUp.
		VideoComment comment = (VideoComment) rows(own, R.id.video_info_list_lv).get(0);
		assertEquals("真好看", comment.content);
		assertEquals("小红", comment.nickname);
	}

	@Test
	public void praiseCountsOncePerUser() {
		VideoInfoActivity info = openVideo(newViewer());
		shown(info, R.id.ibt_video_praise).performClick();
		driver.run(1000);
		// a second praise takes the first back
		shown(info, R.id.ibt_video_praise).performClick();
		driver.run(1000);
		assertShows(info, "0个赞");
		// The screen alone could show 0 without the server undoing anything, so the store is
		// checked too: likenum is back to 0 and no praise record is left for this video.
		Store store = AppDriver.server().store;
		synchronized (store) {
			assertEquals(0, store.videos.get(video.getString("ids")).getIntValue("likenum"));
			for (JSONObject p : store.videoPraises) {
				assertTrue(!p.getString("svids").equals(video.getString("ids")));
			}
		}
	}

	@Test
	public void emptyCommentIsRefused() {
		VideoInfoActivity info = openVideo(newViewer());
		// A comment of spaces only must count as empty on the client.
		type(info, R.id.et_comment, "   ");
		shown(info, R.id.btn_send).performClick();
		driver.run(1000);
		assertEquals("评论内容不能为空", toast());

		// the server refuses it too
		SquareSteps.Answer answer = new SquareSteps.Answer();
		// Calling BaseBus directly sends the empty text that the screen would not send.
		BaseBus.getInstance().addVideoComment(info, answer.handler, video.getString("ids"), "");
		Message msg = answer.await(driver);
		assertEquals(BaseBus.ERROR, msg.what);
		assertEquals("评论内容不能为空", msg.obj);
		// Neither attempt may raise the server's comment count for the video.
		assertEquals(0, SquareSteps.video(video.getString("content")).getIntValue("commentnum"));
	}

	@Test
	public void forwardShowsInTheForwardersFeed() {
		String b = newViewer();
		VideoInfoActivity info = openVideo(b);
		shown(info, R.id.ibt_video_forward).performClick();
		Activity forward = driver.next(3000);
		type(forward, R.id.et_video_switch_txt, "推荐给大家");
		shown(forward, R.id.btn_send).performClick();
		driver.run(1500);

		// Signing in again returns to the main screen as the forwarder, whose 关注 feed should carry
		// the forward text, the uploader's name and the video.
		MainActivity main = signIn(driver, b, "abc123");
		tab(driver, main, "关注");
		assertShows(main, "推荐给大家");
		assertShows(main, "阿明");
		assertShows(main, video.getString("content"));
	}
}
