/*
 * Exercises the sheet that a post's more button opens on an event board: sharing to Weibo and
 * reporting. Each test makes a board owned by a new user and posts on it through BaseBus. It reads
 * the post's ids back from the store, opens the board and finds the post's row by its content. The
 * checks then compare what was shared or reported with those ids.
 */
package com.obsafen.starsshoot.media;

import static com.obsafen.starsshoot.AccountSteps.awaitToast;
import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.clickInDialog;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.type;
import static com.obsafen.starsshoot.games.GameSteps.idsOf;
import static com.obsafen.starsshoot.games.GameSteps.row;
import static com.obsafen.starsshoot.games.GameSteps.signInNew;
import static com.obsafen.starsshoot.games.GameSteps.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.recruit.RecruitSteps;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.MeishiHuiActivity;
import com.obsafen.starsshoot.ui.activity.ReportActivity;
import com.obsafen.starsshoot.widget.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import stubserver.GameEndpoints;

/** Sharing a post from its 更多 button (ShareDialog): the sharing service reports done or failed. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private final AppDriver driver = new AppDriver();
	private final String n = newPhone().substring(7);

	@Test
	public void sharingToWeiboReportsDoneOrFailed() {
		String me = newPhone();
		MainActivity main = signInNew(driver, me, "小享");
		String content = "一起来看" + n;
		JSONObject board = boardWithPost(main, me, "分享会" + n, content);
		// The post's ids are what the shared text and the report must name.
		String ids = PhotoTalkTest.post(content).getString("ids");
		MeishiHuiActivity screen = openBoard(board);
		View post = row(screen.getWindow().getDecorView(), R.id.lv_meishihui, content);
		assertNotNull(AppDriver.texts(screen).toString(), post);

		post.findViewById(R.id.tv_dynamic_more).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet instanceof ShareDialog && sheet.isShowing());
		sheet.findViewById(R.id.tvw_share_weibo).performClick();
		// The sheet closes on the tap, before the outcome of the share is toasted.
		assertFalse(sheet.isShowing());
		awaitToast(driver, "分享成功");
		Platform.ShareParams shared = ShareSDK.lastShare(SinaWeibo.NAME);
		assertEquals(content, shared.getTitle());
		// The share's title is the post's content, and its text is the post's video URL built from
		// the same ids.
		assertEquals(URLs.getVideoUrl(ids), shared.getText());
	}

	/** Another user's post is reported from its sheet's 举报: the report names that post. */
	@Test
	public void reportingAnotherUsersPostNamesThatPost() {
		String me = newPhone();
		MainActivity main = signInNew(driver, me, "小发");
		String content = "来看看" + n;
		JSONObject board = boardWithPost(main, me, "举报会" + n, content);
		String ids = PhotoTalkTest.post(content).getString("ids");
		// A second new user signs in, so the post on the board now belongs to someone else.
		signInNew(driver, newPhone(), "小看");
		MeishiHuiActivity screen = openBoard(board);
		row(screen.getWindow().getDecorView(), R.id.lv_meishihui, content).findViewById(R.id.tv_dynamic_more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvw_video_Report).performClick();
		ReportActivity report = RecruitSteps.expect(driver, ReportActivity.class);
		type(report, R.id.et_report, "广告");
		click(report, R.id.right_btn);
		// Sending the report asks for confirmation; 是 confirms it.
		clickInDialog("是");
		awaitToast(driver, "举报成功,我们会尽快处理");
		synchronized (store()) {
			// The newest entry in the store's reports list is this report, and its reportedids
			// holds the post's ids.
			assertEquals(ids, store().reports.get(store().reports.size() - 1).getString("reportedids"));
		}
	}

	/** a new board of mine with my post on it */
	private JSONObject boardWithPost(MainActivity main, String me, String title, String content) {
		JSONObject board;
		synchronized (store()) {
			board = GameEndpoints.addEvent(store(), title, idsOf(me));
		}
		// The post goes straight through BaseBus rather than the board's menu; the run gives it
		// time to reach the store before the caller reads it back.
		BaseBus.getInstance().UploadTalkTxt(main, new Handler(), "1", "", content, board.getString("ids"));
		driver.run(1000);
		return board;
	}

	/** the board's page, with its posts */
	private MeishiHuiActivity openBoard(JSONObject board) {
		// The board is passed in the actinfo extra after a round trip through JSON into
		// ActivityInfo, the type the screen is given.
		MeishiHuiActivity screen = driver.launch(MeishiHuiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MeishiHuiActivity.class)
						.putExtra("actinfo", JSON.parseObject(board.toJSONString(), ActivityInfo.class)));
		// Gives the screen time to load its posts before rows are looked up.
		driver.run(1500);
		return screen;
	}
}
