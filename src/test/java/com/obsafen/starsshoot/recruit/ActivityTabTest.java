/*
 * Drives the 活动 tab of MainActivity, reached through AccountSteps.tab and then
 * RecruitSteps.activityPage, which takes a header id and a page index. Activities and users are
 * put on the stub server through RecruitSteps before signing in, so the screens load them from
 * there. The badge tests reach the 3000 state in two ways. One is a real application sent as
 * another account through ChatSteps.call. The other copies what the push receiver does: it writes
 * the "3000" preference and posts a PostedEvent on EventBus. Both tab and page badges must turn
 * visible, and opening MyDoingActivity must hide them again.
 */
package com.obsafen.starsshoot.recruit;

import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.recruit.RecruitSteps.addActivity;
import static com.obsafen.starsshoot.recruit.RecruitSteps.expect;
import static com.obsafen.starsshoot.recruit.RecruitSteps.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.chat.ChatSteps;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.preference.SharePreferenceHelp;
import com.obsafen.starsshoot.games.GameSteps;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.ActivityInfoActivity;
import com.obsafen.starsshoot.ui.activity.MyDoingActivity;
import com.obsafen.starsshoot.ui.activity.PersonalActivity;
import com.obsafen.starsshoot.ui.media.VideoDraftScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.greenrobot.event.EventBus;

/** The activities tab of the main screen: the type grid of 全部 and the badges of 更多. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTabTest {
	private final AppDriver driver = new AppDriver();

	/** A type on 全部 lists the coming activities of that type that others started; a row opens its detail. */
	@Test
	public void typeGridListsActivitiesOfThatType() {
		String organiser = newUser("阿星");
		// A suffix from 0 to 9999 taken from nanoTime, so these titles differ from activities
		// other runs left in the shared store.
		String n = "" + System.nanoTime() % 10000;
		addActivity(organiser, "火锅局" + n, "聚餐", 2, -1);
		addActivity(organiser, "KTV" + n, "唱歌", 2, -1);
		MainActivity main = signIn(driver, newUser("小北"), "abc123");
		// Index 0 with the tvw_activity_my header selects the 全部 page, which holds the type grid.
		View all = RecruitSteps.activityPage(driver, AccountSteps.tab(driver, main, "活动"), R.id.tvw_activity_my, 0);
		GridView types = (GridView) all.findViewById(R.id.gv_square_activity_all);
		assertEquals("聚餐", GameSteps.text(types.getChildAt(0), R.id.tv_activity_all));
		// performItemClick gets the cell, its position and its adapter id, as a real tap on the
		// first type would.
		types.performItemClick(types.getChildAt(0), 0, types.getItemIdAtPosition(0));
		PersonalActivity list = expect(driver, PersonalActivity.class);
		driver.run(1500);
		List<String> shown = AppDriver.texts(list);
		// The list of all shown texts is the failure message, so a miss shows what the screen held
		// instead.
		assertTrue(shown.toString(), shown.contains("火锅局" + n));
		// The 唱歌 activity from the same organiser must be filtered out by type.
		assertFalse(shown.contains("KTV" + n));
		AccountSteps.clickRow(list.findViewById(R.id.lv_personal_lanuch), "火锅局" + n);
		expect(driver, ActivityInfoActivity.class);
	}

	/** An application to my activity comes as a push (3000): it lights the badges and opens the activity. */
	@Test
	public void anApplicationToMyActivityLightsTheBadges() throws Exception {
		String organiser = newUser("小北");
		JSONObject activity = addActivity(organiser, "夜跑" + System.nanoTime() % 10000, "运动", 2, -1);
		MainActivity main = signIn(driver, organiser, "abc123");
		View tab = AccountSteps.tab(driver, main, "活动");
		View more = RecruitSteps.activityPage(driver, tab, R.id.tvw_activity_more, 2);
		// A second new account applies through activity/apply with the activity's ids, which makes
		// the server send the organiser the push.
		ChatSteps.call(RecruitSteps.store().accountByName(newUser("阿星")), "activity/apply", "actids", activity.getString("ids"));
		// Gives the push time to arrive and the badges time to update.
		driver.run(500);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tvw_badge_personal).getVisibility());
		assertEquals(View.VISIBLE, more.findViewById(R.id.tv_badge_my_activity_canyu).getVisibility());
		// Sending the notification's content intent stands for tapping it; the notification is
		// found by its text, built from the applicant's name and the title.
		ChatSteps.notification("阿星申请参加" + activity.getString("title")).contentIntent.send();
		ActivityInfoActivity detail = expect(driver, ActivityInfoActivity.class);
		driver.run(1000);
		assertTrue(AppDriver.texts(detail).contains(activity.getString("title")));
	}

	/** 草稿箱 on 更多 opens the video drafts. */
	@Test
	public void draftsEntryOpensTheVideoDrafts() {
		MainActivity main = signIn(driver, newUser("小北"), "abc123");
		View more = RecruitSteps.activityPage(driver, AccountSteps.tab(driver, main, "活动"), R.id.tvw_activity_more, 2);
		more.findViewById(R.id.rl_drafts_activity).performClick();
		expect(driver, VideoDraftScanActivity.class);
	}

	/** A push about my activities lights the badges; opening my activities clears them. */
	@Test
	public void activityBadgeClearsWhenOpened() {
		MainActivity main = signIn(driver, newUser("小北"), "abc123");
		View tab = AccountSteps.tab(driver, main, "活动");
		View more = RecruitSteps.activityPage(driver, tab, R.id.tvw_activity_more, 2);
		// The badge must start hidden, otherwise the later visibility check proves nothing.
		assertEquals(View.GONE, more.findViewById(R.id.tv_badge_my_activity_canyu).getVisibility());

		// what the push receiver does on an activity push (code 3000)
		SharePreferenceHelp.getInstance(main).setBooleanValue("3000", true);
		// The event is posted after the preference is written, since the badge state is read from
		// that preference.
		EventBus.getDefault().post(new PostedEvent().putEvent("3000"));
		// Gives the EventBus subscribers time to run before the badges are checked.
		driver.run(200);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tvw_badge_personal).getVisibility());
		assertEquals(View.VISIBLE, more.findViewById(R.id.tv_badge_my_activity_canyu).getVisibility());

		// Opening my activities is what clears both badges, on the page and on the tab.
		more.findViewById(R.id.rl_my_date_activity).performClick();
		expect(driver, MyDoingActivity.class);
		assertEquals(View.GONE, more.findViewById(R.id.tv_badge_my_activity_canyu).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.tvw_badge_personal).getVisibility());
	}
}
