package com.obsafen.starsshoot.friends;

import static com.obsafen.starsshoot.AccountSteps.clickShown;
import static com.obsafen.starsshoot.AccountSteps.clickText;
import static com.obsafen.starsshoot.friends.FriendsSteps.expect;
import static com.obsafen.starsshoot.friends.FriendsSteps.has;
import static com.obsafen.starsshoot.friends.FriendsSteps.newUser;
import static com.obsafen.starsshoot.friends.FriendsSteps.rowWith;
import static com.obsafen.starsshoot.friends.FriendsSteps.signIn;
import static com.obsafen.starsshoot.friends.FriendsSteps.signOut;
import static com.obsafen.starsshoot.friends.FriendsSteps.store;
import static com.obsafen.starsshoot.friends.FriendsSteps.unique;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.contact.FriendApplyActivity;
import com.obsafen.starsshoot.ui.contact.FriendRequestActivity;
import com.obsafen.starsshoot.ui.contact.FriendsHomeActivity;
import com.obsafen.starsshoot.ui.contact.UserNameSelectActivity;
import com.obsafen.starsshoot.ui.my.RecentlyVisitorsActivity;
import com.obsafen.starsshoot.widget.PullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the start: one user finds another by name and asks; the other accepts; each sees the other
 * in the contacts tab, opens the other's page and shows among its visitors; a profile edit shows
 * on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJourneyTest {
	private final AppDriver driver = new AppDriver();

	/** signed in as me: the other is in my contacts tab, and I open the other's page */
	private void seeInContactsAndVisit(JSONObject me, String otherName) {
		rowWith(ContactsTabTest.openFriendList(driver, signIn(driver, me)), otherName);
		UIhelper.showFriendSearch(driver.current);
		FriendsHomeActivity page = UserPageTest.openPageFromSearch(driver, otherName);
		assertTrue(AppDriver.texts(page).contains(otherName));
	}

	/** signed in as me: the other is among the visitors of my page */
	private void seeVisitor(JSONObject me, String otherName) {
		MainActivity main = signIn(driver, me);
		clickText(main, "我的");
		driver.run(500);
		clickShown(main, R.id.rlt_recentyl);
		RecentlyVisitorsActivity visitors = expect(driver, RecentlyVisitorsActivity.class);
		driver.run(1500);
		rowWith(((PullListView) visitors.findViewById(R.id.lv_recently_visitors)).getRefreshableView(), otherName);
		signOut(driver);
	}

	@Test
	public void twoUsersBecomeFriendsVisitEachOtherAndSeeAProfileEdit() {
		String annName = unique("Ann");
		String benName = unique("Ben");
		JSONObject ann = newUser(annName);
		JSONObject ben = newUser(benName);

		ListView results = FindAndAddFriendTest.search(driver, ann, benName);
		rowWith(results, benName).findViewById(R.id.tvw_add_f).performClick();
		expect(driver, FriendApplyActivity.class).actionBarWidget.mRightBtn.performClick();
		driver.run(1500);
		signOut(driver);

		ListView friends = ContactsTabTest.openFriendList(driver, signIn(driver, ben));
		rowWith(friends, "新的好友").findViewById(R.id.sw_contact).performClick();
		FriendRequestActivity requests = expect(driver, FriendRequestActivity.class);
		driver.run(1500);
		rowWith(((PullListView) requests.findViewById(R.id.lv_friend_request)).getRefreshableView(), annName)
				.findViewById(R.id.tvw_add_f).performClick();
		driver.run(1500);
		assertTrue(has(store().friends, ann, ben) && has(store().friends, ben, ann));
		signOut(driver);

		seeInContactsAndVisit(ben, annName);
		signOut(driver);
		seeInContactsAndVisit(ann, benName);
		signOut(driver);
		seeVisitor(ann, benName);
		seeVisitor(ben, annName);

		// Ann changes her name on her page; Ben sees it on hers
		signIn(driver, ann);
		UIhelper.showFriendSearch(driver.current);
		FriendsHomeActivity mine = UserPageTest.openPageFromSearch(driver, annName);
		clickShown(mine, R.id.left_img_btn);
		driver.next(3000).findViewById(R.id.rl_user_name).performClick();
		UserNameSelectActivity nameScreen = expect(driver, UserNameSelectActivity.class);
		String newName = unique("Anna");
		((android.widget.EditText) nameScreen.findViewById(R.id.et_user_name)).setText(newName);
		nameScreen.actionBarWidget.mRightBtn.performClick();
		driver.run(1500);
		signOut(driver);

		signIn(driver, ben);
		UIhelper.showFriendSearch(driver.current);
		FriendsHomeActivity hers = UserPageTest.openPageFromSearch(driver, newName);
		assertTrue(AppDriver.texts(hers).contains(newName));
	}
}
