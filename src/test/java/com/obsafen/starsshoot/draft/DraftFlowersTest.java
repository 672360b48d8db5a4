/*
 * Robolectric tests of sending flowers (stars on screen) to a contest entry, buying more, and the
 * screen of stars sent and received. DraftSteps.user stores each user's flower count as the
 * profile's userpoints, and entries or past gifts go straight into the store. The tests then drive
 * the send dialog that openSendDialog opens and compare what it shows with the profiles in the
 * store. The first test signs in twice, first as sender and then as receiver, to follow one gift
 * from the sender's balance to the receiver's page and the day's ranking.
 */
package com.obsafen.starsshoot.draft;

import static com.obsafen.starsshoot.AccountSteps.clickRow;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.draft.DraftSteps.contest;
import static com.obsafen.starsshoot.draft.DraftSteps.entered;
import static com.obsafen.starsshoot.draft.DraftSteps.gave;
import static com.obsafen.starsshoot.draft.DraftSteps.next;
import static com.obsafen.starsshoot.draft.DraftSteps.profile;
import static com.obsafen.starsshoot.draft.DraftSteps.shows;
import static com.obsafen.starsshoot.draft.DraftSteps.PASSWORD;
import static com.obsafen.starsshoot.draft.DraftSteps.store;
import static com.obsafen.starsshoot.draft.DraftSteps.user;
import static com.obsafen.starsshoot.draft.DraftSteps.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.GiftFlowersActivity;
import com.obsafen.starsshoot.ui.activity.HotNumsActivity;
import com.obsafen.starsshoot.ui.draft.DraftInfoActivity;
import com.obsafen.starsshoot.ui.draft.DraftInfoHomeActivity;
import com.obsafen.starsshoot.ui.draft.DraftListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Flowers sent to an entry, buying more, and the stars I sent and got. */
@RunWith(RobolectricTestRunner.class)
public class DraftFlowersTest {
	private final AppDriver driver = new AppDriver();

	@Test
	public void flowersSentShowOnTheEntryPageAndInTheDaysRanking() {
		// A unique tag makes this contest the only one of its kind, so the ranking checked at the
		// end covers only this test's entries.
		String tag = "fl" + System.nanoTime();
		JSONObject contest = contest("新星大赛", tag, "新星榜");
		JSONObject anna = user("安娜", 0);
		// Bob starts with 10, which gives the "我有10颗" checked in the dialog.
		JSONObject bob = user("小波", 10);
		entered(contest, anna);

		// the fan finds the entrant on the contest's page and sends 3 of 10 flowers
		MainActivity main = signIn(driver, bob.getString("username"), PASSWORD);
		UIhelper.showDraftInfo(main, 2, contest.getString("ids"), "新星大赛");
		DraftInfoActivity info = next(driver, DraftInfoActivity.class);
		clickRow(info.getWindow().getDecorView(), "安娜");
		DraftInfoHomeActivity home = next(driver, DraftInfoHomeActivity.class);
		Dialog dialog = openSendDialog(home);
		assertEquals("我有10颗", text(dialog, R.id.tv_my_roger_that));
		((EditText) dialog.findViewById(R.id.et_roger_that_num)).setText("3");
		// Sends the typed 3: 10 - 3 leaves 7, seen in the dialog and as Bob's userpoints, while
		// Anna's flowersnum goes from 0 to 3.
		dialog.findViewById(R.id.tv_send_to).performClick();
		driver.run(1500);
		assertEquals("送星成功", toast());
		assertEquals("我有7颗", text(dialog, R.id.tv_my_roger_that));
		assertEquals(7, profile(bob).getIntValue("userpoints"));
		assertEquals(3, profile(anna).getIntValue("flowersnum"));

		// the entrant's own page lists the gift
		main = signIn(driver, anna.getString("username"), PASSWORD);
		UIhelper.showDraftInfoHome(main, contest.getString("ids"), userInfo(anna));
		home = next(driver, DraftInfoHomeActivity.class);
		// The second header tab shows the received total, here 3. Clicking it lists who gave.
		TextView received = (TextView) home.findViewById(R.id.tv_head_tab2);
		assertEquals("3", received.getText().toString());
		received.performClick();
		driver.run(1500);
		assertTrue(shows(home, "小波"));
		// "×3" is the amount of Bob's single gift.
		assertTrue(shows(home, "送给我星×3"));

		// and today's ranking of that kind of contest has her on top
		UIhelper.showDraftList(home, tag, "新星榜");
		DraftListActivity ranking = next(driver, DraftListActivity.class);
		assertEquals("安娜", ((TextView) ranking.findViewById(R.id.tv_user_name1)).getText().toString());
		assertEquals("3", ((TextView) ranking.findViewById(R.id.tv_user_praise1)).getText().toString());
	}

	@Test
	public void sendingMoreThanOwnedIsRefusedAndBuyingEndsUnpaid() {
		JSONObject contest = contest("小歌手", "s" + System.nanoTime(), "小歌手榜");
		JSONObject anna = user("安娜", 0);
		// Bob owns 2, fewer than the 5 he will try to send.
		JSONObject bob = user("小波", 2);
		entered(contest, anna);
		MainActivity main = signIn(driver, bob.getString("username"), PASSWORD);
		UIhelper.showDraftInfoHome(main, contest.getString("ids"), userInfo(anna));
		DraftInfoHomeActivity home = next(driver, DraftInfoHomeActivity.class);

		Dialog dialog = openSendDialog(home);
		// a cleared amount steps from zero
		EditText amount = (EditText) dialog.findViewById(R.id.et_roger_that_num);
		// From an empty field, plus gives 1 and minus gives 0, not -1.
		amount.setText("");
		dialog.findViewById(R.id.tv_roger_that_add).performClick();
		assertEquals("1", amount.getText().toString());
		amount.setText("");
		dialog.findViewById(R.id.tv_roger_that_less).performClick();
		assertEquals("0", amount.getText().toString());
		// 5 is more than his 2, so the send must be refused with no change on either side.
		amount.setText("5");
		dialog.findViewById(R.id.tv_send_to).performClick();
		driver.run(1000);
		assertEquals("您的星星数量不够本次赠送,快去购买吧", toast());
		assertEquals(2, profile(bob).getIntValue("userpoints"));
		// Read under the store's lock, the same lock the helpers take when they write.
		synchronized (store()) {
			assertEquals(0, profile(anna).getIntValue("flowersnum"));
		}

		// buying more: the order is made, the payment answers unpaid, nothing is added
		dialog.findViewById(R.id.tv_buy_flowares).performClick();
		GiftFlowersActivity shop = next(driver, GiftFlowersActivity.class);
		ListView packages = (ListView) shop.findViewById(R.id.listview);
		assertTrue(shows(shop, "星星×30"));
		// Clicks the first package in the shop list, with the child view at position 0.
		packages.performItemClick(packages.getChildAt(0), 0, 0);
		driver.run(2000);
		assertEquals("支付已取消", toast());
		// Scans every order for one with Bob's userids. The loop keeps the last match, and since
		// Bob is a new account, any match comes from this test.
		JSONObject order = null;
		synchronized (store()) {
			for (JSONObject o : store().orders.values()) {
				if (bob.getString("ids").equals(o.getString("userids"))) {
					order = o;
				}
			}
		}
		assertNotNull(order);
		assertEquals("XINGXINGPAI_15_FLOWERS", order.getString("productid"));
		assertEquals("unpaid", order.getString("status"));
		// Still 2, so an unpaid order adds nothing to his userpoints.
		assertEquals(2, profile(bob).getIntValue("userpoints"));
	}

	@Test
	public void hotNumbersListWhomISentFlowersToAndWhoSentMe() {
		JSONObject contest = contest("热力赛", "h" + System.nanoTime(), "热力榜");
		JSONObject anna = user("安娜", 0);
		JSONObject bob = user("小波", 4);
		entered(contest, anna);
		// Bob also has an entry, but the only gift recorded is his to Anna.
		entered(contest, bob);
		// A gift of 6 dated now, written into the store without going through the dialog. Bob's
		// own count stays at 4.
		gave(contest, bob, anna, 6, System.currentTimeMillis());
		MainActivity main = signIn(driver, bob.getString("username"), PASSWORD);

		// The 4 passed in is the number the screen is checked to show just below.
		UIhelper.showHotnums(main, 4);
		HotNumsActivity hot = next(driver, HotNumsActivity.class);
		assertTrue(shows(hot, "4"));
		hot.findViewById(R.id.tv_hot_sent).performClick();
		driver.run(1500);
		assertTrue(shows(hot, "曾给下列用户送过星星"));
		assertTrue(shows(hot, "安娜"));
		assertTrue(shows(hot, "x6"));
		// Anna's age comes from the birthday DraftSteps.user sets for every account. Store.age
		// computes it, so the expected text matches whatever the store reports.
		assertTrue(shows(hot, Store.age("1995-5-5") + "岁/"));

		// Nobody gave Bob anything, so the received tab shows its empty message.
		hot.findViewById(R.id.tv_hot_receive).performClick();
		driver.run(1500);
		assertTrue(shows(hot, "暂无收到他人星星"));
	}

	/** the header's send button, once the counts came, opens the send dialog; it fills in */
	private Dialog openSendDialog(DraftInfoHomeActivity home) {
		// The javadoc says the button works once the counts arrive. This assert fails with a clear
		// message instead of a click that silently does nothing.
		TextView send = (TextView) home.findViewById(R.id.tv_head_tab1);
		assertTrue("send button still off", send.isEnabled());
		send.performClick();
		// Robolectric's ShadowDialog returns the most recently shown dialog, the one this click
		// just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		driver.run(1500);
		// rl_prog gone means the dialog finished its load, so the callers' balance texts are
		// filled in when they read them.
		assertEquals(android.view.View.GONE, dialog.findViewById(R.id.rl_prog).getVisibility());
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
