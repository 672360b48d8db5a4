package com.obsafen.starsshoot.media;

import static com.obsafen.starsshoot.AccountSteps.awaitToast;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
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
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.MeishiHuiActivity;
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
		JSONObject board;
		synchronized (store()) {
			board = GameEndpoints.addEvent(store(), "分享会" + n, idsOf(me));
		}
		String content = "一起来看" + n;
		BaseBus.getInstance().UploadTalkTxt(main, new Handler(), "1", "", content, board.getString("ids"));
		driver.run(1000);
		String ids = PhotoTalkTest.post(content).getString("ids");
		MeishiHuiActivity screen = driver.launch(MeishiHuiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MeishiHuiActivity.class)
						.putExtra("actinfo", JSON.parseObject(board.toJSONString(), ActivityInfo.class)));
		driver.run(1500);
		View post = row(screen.getWindow().getDecorView(), R.id.lv_meishihui, content);
		assertNotNull(AppDriver.texts(screen).toString(), post);

		post.findViewById(R.id.tv_dynamic_more).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet instanceof ShareDialog && sheet.isShowing());
		sheet.findViewById(R.id.tvw_share_weibo).performClick();
		assertFalse(sheet.isShowing());
		awaitToast(driver, "分享成功");
		Platform.ShareParams shared = ShareSDK.lastShare(SinaWeibo.NAME);
		assertEquals(content, shared.getTitle());
		assertEquals(URLs.getVideoUrl(ids), shared.getText());
	}
}
