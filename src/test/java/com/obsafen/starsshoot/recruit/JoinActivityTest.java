/*
 * Covers the detail screen from a participant's side, plus related screens. Each test first seeds
 * the stub store with activities, applications, games or private applies, then signs in.
 * openDetail opens ActivityInfoActivity the way a push or a list does, from an ActivityInfo that
 * carries only ids, and waits for it to load; text reads the string of one TextView. Results are
 * checked on screen (toasts, button text and state, notifications) and in the store's lists, which
 * are read under the store's lock. The tests cover applying and the organiser's consent push, the
 * limit of three applications a day, reports, signing up for a game with an SMS code, allowing a
 * private application and the place shown on the map.
 */
package com.obsafen.starsshoot.recruit;

import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.clickInDialog;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.AccountSteps.type;
import static com.obsafen.starsshoot.recruit.RecruitSteps.addActivity;
import static com.obsafen.starsshoot.recruit.RecruitSteps.applications;
import static com.obsafen.starsshoot.recruit.RecruitSteps.expect;
import static com.obsafen.starsshoot.recruit.RecruitSteps.idsOf;
import static com.obsafen.starsshoot.recruit.RecruitSteps.newUser;
import static com.obsafen.starsshoot.recruit.RecruitSteps.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.chat.ChatSteps;
import com.obsafen.starsshoot.common.MapLocationActivity;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.games.GameSteps;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.ActivityInfoActivity;
import com.obsafen.starsshoot.ui.activity.EnrollActivity;
import com.obsafen.starsshoot.ui.activity.PrivateApplyActivity;
import com.obsafen.starsshoot.ui.activity.PublicityActivity;
import com.obsafen.starsshoot.ui.activity.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.smssdk.SMSSDK;
import stubserver.GameEndpoints;
import stubserver.Store;

/** Seeing an activity and joining it; reports; signing up for a game; private-dynamics applications. */
@RunWith(RobolectricTestRunner.class)
public class JoinActivityTest {
	private final AppDriver driver = new AppDriver();

	/** opens the detail of an activity as a push or a list does: by its ids */
	private ActivityInfoActivity openDetail(MainActivity main, JSONObject activity) {
		// Only ids is filled in, so everything the detail shows comes from its own load of that
		// activity.
		ActivityInfo info = new ActivityInfo();
		info.ids = activity.getString("ids");
		UIhelper.showActivityInfo(main, info);
		ActivityInfoActivity detail = expect(driver, ActivityInfoActivity.class);
		// One second of driver time for the detail to fetch and show the activity.
		driver.run(1000);
		return detail;
	}

	private static String text(ActivityInfoActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	/** The detail shows the activity; 我要参加 sends an application that waits for the organiser, whose answer comes as a push. */
	@Test
	public void applicationWaitsForTheOrganiser() throws Exception {
		String organiser = newUser("阿星");
		JSONObject activity = addActivity(organiser, "夜跑" + System.nanoTime() % 10000, "运动", 2, 5);
		String me = newUser("小北");
		ActivityInfoActivity detail = openDetail(signIn(driver, me, "abc123"), activity);
		assertEquals(activity.getString("title"), text(detail, R.id.tvw_activity_title));
		assertEquals("阿星", text(detail, R.id.tvw_promoters_name));
		// No one has joined yet; the 5 given to addActivity shows as the number after the slash.
		assertEquals("0/5", text(detail, R.id.tvw_number_people_1));
		assertEquals("我要参加", text(detail, R.id.tvw_activity_ok));

		click(detail, R.id.tvw_activity_ok);
		// Applying asks for confirmation first; 是 accepts it.
		clickInDialog("是");
		driver.run(1000);
		assertEquals("申请成功,请等待发起人确认", toast());
		assertEquals("等待确认申请", text(detail, R.id.tvw_activity_ok));
		// After applying, the button reads as waiting and is disabled, so the same user cannot
		// apply twice from this screen.
		assertFalse(detail.findViewById(R.id.tvw_activity_ok).isEnabled());
		assertEquals(1, applications(activity).size());
		assertEquals(idsOf(me), applications(activity).get(0).getString("userids"));
		// Status 2 is how the store keeps an application that still waits for the organiser.
		assertEquals(2, applications(activity).get(0).getIntValue("status"));

		// The organiser answers as its own account through activity/consent: joinnerids is the
		// application's ids, status "1" agrees and actids names the activity.
		ChatSteps.call(store().accountByName(organiser), "activity/consent", "joinnerids", applications(activity).get(0).getString("ids"),
				"status", "1", "actids", activity.getString("ids"));
		driver.run(500);
		assertNotNull(ChatSteps.notification("阿星同意了你参加" + activity.getString("title") + "的申请"));
	}

	/** Three applications a day: the fourth is refused with the server's message. */
	@Test
	public void fourthApplicationOfTheDayIsRefused() {
		String organiser = newUser("阿星");
		String me = newUser("小北");
		// Three applications by this user, stored with today's createtime and status 2, use up the
		// day's allowance before the fourth is tried.
		for (int i = 0; i < 3; i++) {
			JSONObject earlier = addActivity(organiser, "早先" + i, "咖啡", 1, -1);
			synchronized (store()) {
				JSONObject u = new JSONObject(true);
				u.put("ids", store().newIds());
				u.put("actids", earlier.getString("ids"));
				u.put("userids", idsOf(me));
				u.put("status", 2);
				u.put("createtime", Store.now());
				store().activityUsers.add(u);
			}
		}
		JSONObject activity = addActivity(organiser, "第四个" + System.nanoTime() % 10000, "咖啡", 1, -1);
		ActivityInfoActivity detail = openDetail(signIn(driver, me, "abc123"), activity);
		click(detail, R.id.tvw_activity_ok);
		clickInDialog("是");
		driver.run(1000);
		assertEquals("你今天已经申请了3个活动,明天再来吧", toast());
		// The refused application leaves the button as it was, ready to be pressed again.
		assertEquals("我要参加", text(detail, R.id.tvw_activity_ok));
		assertTrue(applications(activity).isEmpty());
	}

	/** A report needs a reason; with one it is kept on the server and the screen closes. */
	@Test
	public void reportNeedsAReason() {
		JSONObject activity = addActivity(newUser("阿星"), "可疑活动" + System.nanoTime() % 10000, "其它", 1, -1);
		String me = newUser("小北");
		ActivityInfoActivity detail = openDetail(signIn(driver, me, "abc123"), activity);
		click(detail, R.id.right_btn);
		ReportActivity report = expect(driver, ReportActivity.class);

		// Submitting an empty report only shows a toast; nothing is sent.
		click(report, R.id.right_btn);
		assertEquals("举报内容不能为空", toast());

		type(report, R.id.et_report, "虚假信息");
		click(report, R.id.right_btn);
		clickInDialog("是");
		driver.run(1000);
		assertEquals("举报成功,我们会尽快处理", toast());
		assertTrue(report.isFinishing());
		// Keeps the last stored report whose reportedids is this activity's ids.
		JSONObject kept = null;
		synchronized (store()) {
			for (JSONObject r : store().reports) {
				if (activity.getString("ids").equals(r.getString("reportedids"))) {
					kept = r;
				}
			}
		}
		assertEquals("虚假信息", kept.getString("reason"));
		assertEquals(idsOf(me), kept.getString("userids"));
	}

	/** The launch page offers the newest game; its sign-up form checks the phone by SMS code. */
	@Test
	public void launchPageSignsUpForTheGame() {
		JSONObject game;
		synchronized (store()) {
			game = GameEndpoints.addGame(store(), "校园歌手大赛" + System.nanoTime() % 10000, 0, null);
		}
		String phone = newUser("小北");
		signIn(driver, phone, "abc123");
		PublicityActivity launch = driver.launch(PublicityActivity.class);
		driver.run(500);
		click(launch, R.id.btn_enroll_publicty01);
		EnrollActivity form = expect(driver, EnrollActivity.class);

		type(form, R.id.et_setUsername, "李小北");
		type(form, R.id.et_setphoneNumber, phone);
		click(form, R.id.btn_getcode);
		assertEquals("验证码已发送", toast());
		// Types a code that cannot match the one sent: 4321 when the last code is 1234, otherwise
		// 1234.
		type(form, R.id.et_setcode, SMSSDK.lastCode(phone).equals("1234") ? "4321" : "1234");
		type(form, R.id.et_setclass, "三年二班");
		click(form, R.id.right_btn);
		driver.run(1000);
		assertEquals("验证码错误", toast());
		// Now the code the SMS stub really sent, so the sign-up goes through.
		type(form, R.id.et_setcode, SMSSDK.lastCode(phone));
		click(form, R.id.right_btn);
		driver.run(1000);
		// The first entrant of a fresh game gets number 1.
		assertEquals("报名成功，参赛编号1", toast());
		JSONObject entrant = null;
		synchronized (store()) {
			for (JSONObject e : store().entrants) {
				if (game.getString("ids").equals(e.getString("actids"))) {
					entrant = e;
				}
			}
		}
		assertEquals("李小北", entrant.getString("names"));
		assertEquals("三年二班", entrant.getString("class"));
	}

	/** An application to see my private dynamics: allowing it gives that user the permission. */
	@Test
	public void allowingAPrivateApplicationGivesPermission() {
		String asker = newUser("小北");
		String me = newUser("阿星");
		synchronized (store()) {
			JSONObject p = new JSONObject(true);
			p.put("ids", store().newIds());
			p.put("userids", idsOf(asker));
			p.put("oids", idsOf(me));
			// Status -1 is the application still waiting for an answer; agreeing turns the row to
			// 已同意.
			p.put("status", -1);
			p.put("createtime", Store.now());
			store().privateApplies.add(p);
		}
		MainActivity main = signIn(driver, me, "abc123");
		UIhelper.showPrivate(main);
		PrivateApplyActivity screen = expect(driver, PrivateApplyActivity.class);
		driver.run(1000);
		// GameSteps.row finds the row of the list whose texts contain the asker's nickname.
		View row = GameSteps.row(screen.getWindow().getDecorView(), R.id.lv_private_apply, "小北");
		assertTrue(AppDriver.texts(row).contains("申请查看你的私密动态"));
		row.findViewById(R.id.iv_apply_on).performClick();
		driver.run(1000);
		assertTrue(AppDriver.texts(row).contains("已同意"));
	}

	/** The place of the detail opens on the map, with its address. */
	@Test
	public void placeOpensOnTheMap() {
		JSONObject activity = addActivity(newUser("阿星"), "江边骑行" + System.nanoTime() % 10000, "运动", 1, -1);
		synchronized (store()) {
			// The activity object returned by addActivity is edited in place under the store lock,
			// so the detail opened next reads this address and these coordinates.
			activity.put("address", "滨江大道");
			activity.put("latitude", "31.2304");
			activity.put("longitude", "121.4737");
		}
		ActivityInfoActivity detail = openDetail(signIn(driver, newUser("小北"), "abc123"), activity);
		click(detail, R.id.rl_address);
		MapLocationActivity map = expect(driver, MapLocationActivity.class);
		driver.run(500);
		assertEquals("滨江大道", ((TextView) map.findViewById(R.id.tvw_map_address)).getText().toString());
		// once above the map and once in the info window at the marked place
		assertTrue(AppDriver.texts(map).toString(), AppDriver.texts(map).indexOf("滨江大道") != AppDriver.texts(map).lastIndexOf("滨江大道"));
	}
}
