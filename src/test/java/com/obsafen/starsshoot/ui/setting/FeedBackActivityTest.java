/*
 * Sends feedback from the settings screen and checks what the server store kept. setUp registers
 * and signs in a user, opens settings and then the feedback screen. feedbacksOfMine collects the
 * content of each stored feedback whose userids matches that account. One test checks that a typed
 * message is stored once and the box is cleared after the thank-you toast. The other checks that
 * pressing 确定 with nothing typed shows a refusal toast and stores nothing.
 */
package com.obsafen.starsshoot.ui.setting;

import static com.obsafen.starsshoot.AccountSteps.addUser;
import static com.obsafen.starsshoot.AccountSteps.awaitToast;
import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.clickText;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.openSettings;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.my.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
	private final AppDriver driver = new AppDriver();
	/**
	 * JUnit makes a new instance for each test, so each test signs in with an account of its own.
	 */
	private final String phone = newPhone();
	private FeedBackActivity feedBack;

	@Before
	public void setUp() {
		AppDriver.server();
		addUser(phone, "abc123", "小刚");
		SettingActivity setting = openSettings(driver, signIn(driver, phone, "abc123"));
		click(setting, R.id.rl_feed_back);
		Activity next = driver.next(2000);
		assertTrue("opened " + next, next instanceof FeedBackActivity);
		feedBack = (FeedBackActivity) next;
	}

	private List<String> feedbacksOfMine() {
		Store store = AppDriver.server().store;
		String ids = store.accountByName(phone).getString("ids");
		List<String> out = new ArrayList<String>();
		// The feedback list is read under the store's lock, as the tests elsewhere lock it when
		// they write.
		synchronized (store) {
			for (JSONObject f : store.feedbacks) {
				if (ids.equals(f.getString("userids"))) {
					out.add(f.getString("content"));
				}
			}
		}
		return out;
	}

	@Test
	public void feedbackIsKeptOnTheServer() {
		type(feedBack, R.id.et_feed_back, "视频加载有点慢");
		clickText(feedBack, "确定");
		awaitToast(driver, "感谢您的反馈");
		// A one-element list's string, so exactly one feedback was stored, with exactly this
		// content.
		assertEquals("[视频加载有点慢]", feedbacksOfMine().toString());
		assertEquals("", ((TextView) feedBack.findViewById(R.id.et_feed_back)).getText().toString());
	}

	@Test
	public void emptyFeedbackIsRefused() {
		clickText(feedBack, "确定");
		// No toast is awaited here, so the driver runs a while before the last toast is read.
		driver.run(500);
		assertEquals("举报内容不能为空", toast());
		assertTrue(feedbacksOfMine().isEmpty());
	}
}
