package com.obsafen.starsshoot.recruit;

import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.clickInDialog;
import static com.obsafen.starsshoot.AccountSteps.clickText;
import static com.obsafen.starsshoot.recruit.RecruitSteps.activity;
import static com.obsafen.starsshoot.recruit.RecruitSteps.expect;
import static com.obsafen.starsshoot.recruit.RecruitSteps.newUser;
import static com.obsafen.starsshoot.recruit.RecruitSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.games.GameSteps;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.ActiveMemberActivity;
import com.obsafen.starsshoot.ui.activity.ActivityInfoActivity;
import com.obsafen.starsshoot.ui.activity.MyDoingActivity;
import com.obsafen.starsshoot.ui.activity.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the start: one user starts an activity with a title, place and time; another finds it
 * and applies; the first accepts the application and sees the new member; both see it under
 * their own activities.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitFlowTest {
	private final AppDriver driver = new AppDriver();

	private MyDoingActivity myActivities(MainActivity main) {
		View more = RecruitSteps.activityPage(driver, RecruitSteps.tab(driver, main, "活动"), R.id.tvw_activity_more, 2);
		more.findViewById(R.id.rl_my_date_activity).performClick();
		MyDoingActivity doing = expect(driver, MyDoingActivity.class);
		driver.run(1500);
		return doing;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void startFindApplyAcceptAndBothSeeIt() {
		String title = "周五火锅" + System.nanoTime() % 10000;
		String organiser = newUser("阿星");
		String joiner = newUser("小北");

		// the organiser starts it
		MyDoingActivity doing = myActivities(signIn(driver, organiser));
		RecruitSteps.publish(driver, doing, title, "13800001111", "AA 制");
		assertNotNull(activity(title));

		// the other finds it under 聚餐 and applies
		MainActivity main = signIn(driver, joiner);
		View all = RecruitSteps.activityPage(driver, RecruitSteps.tab(driver, main, "活动"), R.id.tvw_activity_my, 0);
		GridView types = (GridView) all.findViewById(R.id.gv_square_activity_all);
		types.performItemClick(types.getChildAt(0), 0, types.getItemIdAtPosition(0));
		PersonalActivity list = expect(driver, PersonalActivity.class);
		driver.run(1500);
		GameSteps.clickRow(list, R.id.lv_personal_lanuch, title);
		ActivityInfoActivity detail = expect(driver, ActivityInfoActivity.class);
		driver.run(1000);
		click(detail, R.id.tvw_activity_ok);
		clickInDialog("是");
		driver.run(1000);
		assertEquals("等待确认申请", text(detail.getWindow().getDecorView(), R.id.tvw_activity_ok));

		// the organiser sees the application under what they started and accepts it
		MainActivity organiserMain = signIn(driver, organiser);
		doing = myActivities(organiserMain);
		GameSteps.clickRow(doing, R.id.lv_my_lanuch, title);
		detail = expect(driver, ActivityInfoActivity.class);
		driver.run(1000);
		assertEquals("1", text(detail.getWindow().getDecorView(), R.id.tvw_number_people_2));
		click(detail, R.id.rl_number_peopel);
		ActiveMemberActivity members = expect(driver, ActiveMemberActivity.class);
		driver.run(1000);
		GameSteps.row(members.getWindow().getDecorView(), R.id.lv_active_member, "小北")
				.findViewById(R.id.tvw_active_agree).performClick();
		driver.run(1000);
		assertTrue(AppDriver.texts(GameSteps.row(members.getWindow().getDecorView(), R.id.lv_active_member, "小北"))
				.contains("已同意"));
		doing = myActivities(organiserMain);
		assertTrue(AppDriver.texts(doing).contains(title));

		// the member sees it under what they joined, as a member
		doing = myActivities(signIn(driver, joiner));
		clickText(doing, "参与");
		driver.run(1500);
		RecruitSteps.clickRow(RecruitSteps.pagerPage(doing, R.id.vp_my_doing, 1), R.id.lv_my_lanuch, title);
		detail = expect(driver, ActivityInfoActivity.class);
		driver.run(1000);
		assertEquals("已加入", text(detail.getWindow().getDecorView(), R.id.tvw_activity_ok));
		assertTrue(text(detail.getWindow().getDecorView(), R.id.tvw_number_people_1).startsWith("1/"));
	}
}
