/*
 * Drives the organiser's side of an activity, as well as friends' activities, picking friends and
 * permissions for private dynamics. apply writes an application straight into
 * store().activityUsers. openDetail opens the detail with both the activity's ids and its
 * organiser's userids. text reads a TextView under any root view. Each test seeds the stub store
 * (activities, applications, friendships, private applies) or the local DBHelper contacts before
 * signing in, then drives the screens. It checks toasts, rows and the status fields of the stored
 * objects. In these tests status 2 marks a waiting application and 1 an agreed one or an allowed
 * permission, and a revoked permission ends at 0.
 */
package com.obsafen.starsshoot.recruit;

import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.clickInDialog;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.recruit.RecruitSteps.addActivity;
import static com.obsafen.starsshoot.recruit.RecruitSteps.applications;
import static com.obsafen.starsshoot.recruit.RecruitSteps.expect;
import static com.obsafen.starsshoot.recruit.RecruitSteps.idsOf;
import static com.obsafen.starsshoot.recruit.RecruitSteps.newUser;
import static com.obsafen.starsshoot.recruit.RecruitSteps.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.games.GameSteps;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.ActiveMemberActivity;
import com.obsafen.starsshoot.ui.activity.ActivityInfoActivity;
import com.obsafen.starsshoot.ui.activity.FriendsActivityList;
import com.obsafen.starsshoot.ui.activity.PermissionManagerActivity;
import com.obsafen.starsshoot.ui.activity.SelectFriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The organiser manages an activity: applications, members, cancelling; friends' activities; permissions. */
@RunWith(RobolectricTestRunner.class)
public class ManageActivityTest {
	private final AppDriver driver = new AppDriver();

	/** an application to the activity on the server, as activity/apply keeps it */
	static JSONObject apply(JSONObject activity, String phone, int status) {
		synchronized (store()) {
			JSONObject u = new JSONObject(true);
			u.put("ids", store().newIds());
			u.put("actids", activity.getString("ids"));
			u.put("userids", idsOf(phone));
			u.put("status", status);
			u.put("createtime", Store.now());
			u.put("updatetime", Store.now());
			store().activityUsers.add(u);
			return u;
		}
	}

	private ActivityInfoActivity openDetail(MainActivity main, JSONObject activity) {
		ActivityInfo info = new ActivityInfo();
		info.ids = activity.getString("ids");
		// Unlike a participant's opening, the info also carries the organiser's userids.
		info.userids = activity.getString("userids");
		UIhelper.showActivityInfo(main, info);
		ActivityInfoActivity detail = expect(driver, ActivityInfoActivity.class);
		driver.run(1000);
		return detail;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The organiser sees the waiting applicant among the members and agrees: a member is counted. */
	@Test
	public void organiserAgreesAndTheMemberIsCounted() {
		String organiser = newUser("阿星");
		JSONObject activity = addActivity(organiser, "读书会" + System.nanoTime() % 10000, "沙龙", 3, 2);
		apply(activity, newUser("小北"), 2);
		MainActivity main = signIn(driver, organiser, "abc123");
		ActivityInfoActivity detail = openDetail(main, activity);
		// One waiting application shows as 1 here, while no member is agreed yet out of a limit of
		// 2, so the other count reads 0/2.
		assertEquals("1", text(detail.getWindow().getDecorView(), R.id.tvw_number_people_2));
		assertEquals("0/2", text(detail.getWindow().getDecorView(), R.id.tvw_number_people_1));

		click(detail, R.id.rl_number_peopel);
		ActiveMemberActivity members = expect(driver, ActiveMemberActivity.class);
		driver.run(1000);
		View row = GameSteps.row(members.getWindow().getDecorView(), R.id.lv_active_member, "小北");
		row.findViewById(R.id.tvw_active_agree).performClick();
		driver.run(1000);
		assertEquals("已同意", toast());
		assertTrue(AppDriver.texts(GameSteps.row(members.getWindow().getDecorView(), R.id.lv_active_member, "小北"))
				.contains("已同意"));
		// Agreeing turns the stored application's status from 2 to 1.
		assertEquals(1, applications(activity).get(0).getIntValue("status"));

		// The detail is opened again so that it reloads its counts, which now read 1/2.
		ActivityInfoActivity again = openDetail(main, activity);
		assertEquals("1/2", text(again.getWindow().getDecorView(), R.id.tvw_number_people_1));
	}

	/** A full activity takes no more members: agreeing is refused with the server's message. */
	@Test
	public void fullActivityRefusesAnotherMember() {
		String organiser = newUser("阿星");
		// The limit is 1 and the first applicant is already agreed (status 1), so the activity is
		// full before the second applicant is agreed.
		JSONObject activity = addActivity(organiser, "双人羽毛球" + System.nanoTime() % 10000, "运动", 3, 1);
		apply(activity, newUser("小东"), 1);
		apply(activity, newUser("小北"), 2);
		MainActivity main = signIn(driver, organiser, "abc123");
		UIhelper.showActiveMember(main, activity.getString("ids"));
		ActiveMemberActivity members = expect(driver, ActiveMemberActivity.class);
		driver.run(1000);
		View row = GameSteps.row(members.getWindow().getDecorView(), R.id.lv_active_member, "小北");
		row.findViewById(R.id.tvw_active_agree).performClick();
		driver.run(1000);
		assertEquals("活动人数已满", toast());
		// Index 1 is the second application added; its status stays at 2, still waiting.
		assertEquals(2, applications(activity).get(1).getIntValue("status"));
	}

	/** Cancelling an activity closes its page and takes it off the organiser's list. */
	@Test
	public void organiserCancelsTheActivity() {
		String organiser = newUser("阿星");
		JSONObject activity = addActivity(organiser, "取消的聚会" + System.nanoTime() % 10000, "聚餐", 3, -1);
		ActivityInfoActivity detail = openDetail(signIn(driver, organiser, "abc123"), activity);
		click(detail, R.id.tvw_activity_cancel);
		clickInDialog("是");
		driver.run(1000);
		assertTrue(detail.isFinishing());
		// Cancelling is kept in the store as the state "cancelled", looked up again by the
		// activity's title.
		assertEquals("cancelled", RecruitSteps.activity(activity.getString("title")).getString("state"));
	}

	/** Friends' activities list those of my friends and not a stranger's. */
	@Test
	public void friendsActivitiesListOnlyFriends() {
		String me = newUser("阿星");
		String friend = newUser("小北");
		String stranger = newUser("路人");
		synchronized (store()) {
			// The friendship is stored in both directions, each user with the other as oids.
			for (String[] pair : new String[][] { { me, friend }, { friend, me } }) {
				JSONObject f = new JSONObject(true);
				f.put("userids", idsOf(pair[0]));
				f.put("oids", idsOf(pair[1]));
				f.put("createtime", Store.now());
				store().friends.add(f);
			}
		}
		String n = "" + System.nanoTime() % 10000;
		addActivity(friend, "好友的桌游" + n, "其它", 2, -1);
		addActivity(stranger, "路人的桌游" + n, "其它", 2, -1);
		MainActivity main = signIn(driver, me, "abc123");
		View more = RecruitSteps.activityPage(driver, AccountSteps.tab(driver, main, "活动"), R.id.tvw_activity_more, 2);
		more.findViewById(R.id.rl_friend_date_activity).performClick();
		FriendsActivityList list = expect(driver, FriendsActivityList.class);
		driver.run(1000);
		assertTrue(AppDriver.texts(list).contains("好友的桌游" + n));
		assertFalse(AppDriver.texts(list).contains("路人的桌游" + n));
	}

	/** Sharing picks friends from the local friend list; each one checked shows in the strip. */
	@Test
	public void selectingFriendsFillsTheStrip() {
		MainActivity main = signIn(driver, newUser("阿星"), "abc123");
		Contacts friend = new Contacts();
		// A nanoTime-based ids keeps this contact apart from contacts other tests put in the same
		// local database; oids is set to the same value.
		friend.userids = "u-" + System.nanoTime();
		friend.oids = friend.userids;
		friend.nickname = "小北";
		friend.namehead = "X";
		// The friend exists only in the local contacts table, not on the server, and that table is
		// what the picker lists.
		DBHelper.getInstance().insterContacts(friend);
		UIhelper.showSelectFriends(main);
		SelectFriendsActivity select = expect(driver, SelectFriendsActivity.class);
		driver.run(500);
		ListView list = (ListView) select.findViewById(R.id.contacts_list_lv);
		View row = null;
		// Keeps the last visible row whose texts contain the friend's nickname.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppDriver.texts(list.getChildAt(i)).contains("小北")) {
				row = list.getChildAt(i);
			}
		}
		row.findViewById(R.id.checkbox).performClick();
		// Each checked friend adds one child to the strip, so one check gives one child.
		assertEquals(1, ((LinearLayout) select.findViewById(R.id.ll_add_user)).getChildCount());
	}

	/** The permission list shows the users allowed to see my private dynamics; one is revoked. */
	@Test
	public void permissionListShowsAllowedUsersAndRevokesOne() {
		String me = newUser("阿星");
		String allowed = newUser("小北");
		JSONObject p = new JSONObject(true);
		synchronized (store()) {
			p.put("ids", store().newIds());
			p.put("userids", idsOf(allowed));
			p.put("oids", idsOf(me));
			p.put("status", 1);
			p.put("createtime", Store.now());
			store().privateApplies.add(p);
		}
		MainActivity main = signIn(driver, me, "abc123");
		UIhelper.showPermissionManage(main);
		PermissionManagerActivity screen = expect(driver, PermissionManagerActivity.class);
		driver.run(1000);
		assertTrue(AppDriver.texts(screen).contains("小北"));

		// The next test shows that two clicks on a row leave it unpicked, so this odd count leaves
		// the first row's button picked.
		for (int i = 0; i < 3; i++) {
			click(screen, R.id.ImageBtn);
		}
		click(screen, R.id.permissiondel);
		// The delete asks for confirmation, and the dialog's 删除所选好友的权限 item carries it out.
		clickInDialog("删除所选好友的权限");
		driver.run(1000);
		synchronized (store()) {
			// Revoking is stored as status 0 on the same object that was seeded.
			assertEquals("revoked", 0, p.getIntValue("status"));
		}
	}

	/** Two users picked one after the other both lose the permission; one picked and unpicked keeps it. */
	@Test
	public void permissionListRevokesTwoPickedUsers() {
		String me = newUser("阿星");
		String[] names = {"小北", "小南", "小西"};
		JSONObject[] ps = new JSONObject[3];
		synchronized (store()) {
			for (int i = 0; i < 3; i++) {
				ps[i] = new JSONObject(true);
				ps[i].put("ids", store().newIds());
				ps[i].put("userids", idsOf(newUser(names[i])));
				ps[i].put("oids", idsOf(me));
				ps[i].put("status", 1);
				ps[i].put("createtime", Store.now());
				store().privateApplies.add(ps[i]);
			}
		}
		UIhelper.showPermissionManage(signIn(driver, me, "abc123"));
		PermissionManagerActivity screen = expect(driver, PermissionManagerActivity.class);
		driver.run(1000);
		View root = screen.getWindow().getDecorView();
		// 小西 is clicked twice, picked and then unpicked, so only the first two lose the
		// permission.
		for (String name : new String[] {"小北", "小南", "小西", "小西"}) {
			GameSteps.row(root, R.id.lv_permissionmanager, name).findViewById(R.id.ImageBtn).performClick();
		}
		click(screen, R.id.permissiondel);
		clickInDialog("删除所选好友的权限");
		driver.run(1000);
		synchronized (store()) {
			assertEquals("小北 revoked", 0, ps[0].getIntValue("status"));
			assertEquals("小南 revoked", 0, ps[1].getIntValue("status"));
			assertEquals("小西 kept", 1, ps[2].getIntValue("status"));
		}
	}
}
