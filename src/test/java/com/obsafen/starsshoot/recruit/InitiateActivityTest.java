/*
 * Two tests of starting an activity through InitiateNewActivity. The first fakes a device location
 * through the LocationClient.LOCATION_PROPERTY system property and publishes from MyDoingActivity
 * with RecruitSteps.publish. It then reads the stored activity back by its title to check the
 * type, the start time (tomorrow at 19:00), the coordinates and the text fields, and finally
 * checks that the activity shows in the list. The second submits an empty form and checks that the
 * store's activity count does not change. clearLocation removes the property after each test so
 * the fake location does not carry over.
 */
package com.obsafen.starsshoot.recruit;

import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.recruit.RecruitSteps.activity;
import static com.obsafen.starsshoot.recruit.RecruitSteps.expect;
import static com.obsafen.starsshoot.recruit.RecruitSteps.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.InitiateNewActivity;
import com.obsafen.starsshoot.ui.activity.MyDoingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Starting an activity: its type, title, time, place on the map, contact and rules. */
@RunWith(RobolectricTestRunner.class)
public class InitiateActivityTest {
	private final AppDriver driver = new AppDriver();

	@After
	public void clearLocation() {
		// @After runs even when the test fails, so a fixed location never leaks into the next
		// test.
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
	}

	/**
	 * From my activities, the start drawer's 聚餐 opens the form; title, tomorrow, the place the
	 * map locates, contact and rules are published and listed under what I started.
	 */
	@Test
	public void startedActivityIsStoredAndListedAsMine() {
		// The faked fix is a "latitude,longitude" string; the map places the activity there.
		System.setProperty(LocationClient.LOCATION_PROPERTY, "31.230400,121.473700");
		String title = "周末聚餐" + System.nanoTime() % 10000;
		MainActivity main = signIn(driver, newUser("阿星"), "abc123");
		View more = RecruitSteps.activityPage(driver, AccountSteps.tab(driver, main, "活动"), R.id.tvw_activity_more, 2);
		more.findViewById(R.id.rl_my_date_activity).performClick();
		MyDoingActivity doing = expect(driver, MyDoingActivity.class);
		driver.run(1000);

		InitiateNewActivity form = RecruitSteps.publish(driver, doing, title, "微信 axing", "AA 制，迟到罚唱歌");
		assertEquals("发布成功", toast());
		assertTrue(form.isFinishing());

		// activity(title) looks the activity up in the store by its title, which is why the title
		// carries a random suffix.
		JSONObject stored = activity(title);
		assertNotNull("not stored", stored);
		Calendar tomorrow = Calendar.getInstance();
		// Adding to DAY_OF_YEAR rolls over into the next month or year, so the last day of a month
		// still gives the right date.
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		// The stored start time is tomorrow's date as yyyy-MM-dd followed by the fixed 19:00:00
		// the form is given.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime()) + " 19:00:00",
				stored.getString("starttime"));
		assertEquals("聚餐", stored.getString("typename"));
		// The address is the raw location string, while latitude and longitude are stored apart
		// and without trailing zeros: 31.230400 becomes 31.2304.
		assertEquals("31.230400,121.473700", stored.getString("address"));
		assertEquals("31.2304", stored.getString("latitude"));
		assertEquals("121.4737", stored.getString("longitude"));
		assertEquals("微信 axing", stored.getString("contact"));
		assertEquals("AA 制，迟到罚唱歌", stored.getString("remark"));

		// Points the driver back at the list screen, since the form it last ran has finished.
		driver.current = doing;
		driver.run(1500);
		assertTrue(AppDriver.texts(doing).toString(), AppDriver.texts(doing).contains(title));
	}

	/** Without a title the form says so and nothing is published. */
	@Test
	public void formWithoutTitleIsRefused() {
		MainActivity main = signIn(driver, newUser("阿北"), "abc123");
		UIhelper.showInitiateNew(main, 2);
		InitiateNewActivity form = expect(driver, InitiateNewActivity.class);
		// The count is taken after the form opens, so only a publish from this click could change
		// it.
		int before = RecruitSteps.store().activities.size();
		click(form, R.id.tvw_lanuch_submit);
		driver.run(1000);
		assertEquals("标题不能为空", toast());
		assertEquals(before, RecruitSteps.store().activities.size());
	}

}
