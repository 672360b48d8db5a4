/*
 * Drives the app through its own screens under Robolectric, checking the my-activities screen and
 * the activity notice list. Activities are seeded straight into the server store with
 * RecruitSteps.addActivity, and then the user signs in. Each step opens the next screen and checks
 * it with expect, which fails unless the driver's next screen is of the given class. Notices
 * bypass the server: they are written to the local database through DBHelper, and pushTitled reads
 * that database back to check what opening and deleting did.
 */
package com.obsafen.starsshoot.recruit;

import static com.obsafen.starsshoot.AccountSteps.clickText;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.recruit.RecruitSteps.addActivity;
import static com.obsafen.starsshoot.recruit.RecruitSteps.expect;
import static com.obsafen.starsshoot.recruit.RecruitSteps.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.ActivityPush;
import com.obsafen.starsshoot.games.GameSteps;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.ActivitiesNoticeActivity;
import com.obsafen.starsshoot.ui.activity.ActivityInfoActivity;
import com.obsafen.starsshoot.ui.activity.MyDoingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

/** My activities (started and joined) and the activity notices kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class MyActivitiesTest {
	private final AppDriver driver = new AppDriver();

	/** The 参与 page lists what I joined and am waiting for, not what refused me; what I joined opens as joined. */
	@Test
	public void joinedActivitiesAreListedUnderParticipate() {
		String organiser = newUser("阿星");
		String me = newUser("小北");
		// The suffix is nanoTime modulo 10000, so 0 to 9999 (nanoTime 123456789 gives "6789"),
		// which makes these titles unlikely to match activities left in the store by other tests.
		String n = "" + System.nanoTime() % 10000;
		JSONObject joined = addActivity(organiser, "已加入的" + n, "电影", 2, -1);
		JSONObject waiting = addActivity(organiser, "等确认的" + n, "电影", 2, -1);
		JSONObject refused = addActivity(organiser, "被拒绝的" + n, "电影", 2, -1);
		// The applicant applies to each activity with a different last argument, and only the
		// titles tie each one to the case the assertions below check.
		ManageActivityTest.apply(joined, me, 1);
		ManageActivityTest.apply(waiting, me, 2);
		ManageActivityTest.apply(refused, me, 3);

		MainActivity main = signIn(driver, me, "abc123");
		// activityPage taps the label, asserts the pager now sits on page 2, and returns that
		// page's view, which holds the entry to my activities.
		View more = RecruitSteps.activityPage(driver, AccountSteps.tab(driver, main, "活动"), R.id.tvw_activity_more, 2);
		more.findViewById(R.id.rl_my_date_activity).performClick();
		MyDoingActivity doing = expect(driver, MyDoingActivity.class);
		driver.run(500);
		// Switching to 参与 loads that list, and the pause after it lets the list fill before its
		// texts are read.
		clickText(doing, "参与");
		driver.run(1500);
		List<String> shown = AppDriver.texts(doing);
		assertTrue(shown.toString(), shown.contains("已加入的" + n));
		assertTrue(shown.contains("等确认的" + n));
		assertFalse(shown.contains("被拒绝的" + n));

		// Page 1 of the my-doing pager is the 参与 list that the tap above selected.
		AccountSteps.clickRow(RecruitSteps.pagerPage(doing, R.id.vp_my_doing, 1), "已加入的" + n);
		ActivityInfoActivity detail = expect(driver, ActivityInfoActivity.class);
		driver.run(1000);
		assertEquals("已加入", GameSteps.text(detail.getWindow().getDecorView(), R.id.tvw_activity_ok));
	}

	/** Notices come from the local database: opening one marks it read, deleting one removes it. */
	@Test
	public void noticesOpenTheActivityAndCanBeDeleted() {
		String organiser = newUser("阿星");
		JSONObject activity = addActivity(organiser, "通知里的活动", "聚餐", 2, -1);
		MainActivity main = signIn(driver, newUser("小北"), "abc123");
		// This notice carries the real activity's ids, so opening it can load that activity, while
		// the second notice uses "other" and only has to show and be deletable.
		DBHelper.getInstance().insrerActivityPush(new ActivityPush(null, activity.getString("ids"), "申请已通过",
				"你参加的活动已确认", new Date(), false));
		DBHelper.getInstance().insrerActivityPush(new ActivityPush(null, "other", "活动已取消", "你参加的活动取消了",
				new Date(), false));

		UIhelper.showActivitesNotice(main);
		ActivitiesNoticeActivity notices = expect(driver, ActivitiesNoticeActivity.class);
		driver.run(500);
		assertTrue(AppDriver.texts(notices).contains("活动已取消"));

		// If the detail screen shows the activity's title, the notice's ids were used to open it.
		AccountSteps.clickRow(notices.findViewById(R.id.lv_activity_notice), "申请已通过");
		ActivityInfoActivity detail = expect(driver, ActivityInfoActivity.class);
		driver.run(1000);
		assertTrue(AppDriver.texts(detail).contains("通知里的活动"));
		ActivityPush opened = pushTitled("申请已通过");
		// The read state is checked in the database, not on screen.
		assertTrue(opened.isRead);

		// The notice screen is still the one opened earlier, so its row is found by title and that
		// row's own delete button is pressed.
		View row = GameSteps.row(notices.getWindow().getDecorView(), R.id.lv_activity_notice, "活动已取消");
		row.findViewById(R.id.tvw_delete).performClick();
		assertEquals(null, pushTitled("活动已取消"));
	}

	/**
	 * Scans every stored notice and returns the first with exactly this title, or null when none
	 * matches; equals is called on the argument, so a notice with a null title is skipped rather
	 * than throwing.
	 */
	private static ActivityPush pushTitled(String title) {
		for (ActivityPush p : DBHelper.getInstance().getActivityPushAll()) {
			if (title.equals(p.title)) {
				return p;
			}
		}
		return null;
	}
}
