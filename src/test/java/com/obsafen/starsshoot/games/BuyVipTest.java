/*
 * Robolectric test of the VIP purchase flow. A new user opens BuyVipActivity from the discovery
 * page of the 活动 tab, picks a plan, and sees the payment reported as cancelled. The test then
 * reads the store's orders for that user: there must be exactly one, unpaid, for the three-month
 * product, and the profile's viplevel must still be 0.
 */
package com.obsafen.starsshoot.games;

import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.profileOf;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.games.GameSteps.idsOf;
import static com.obsafen.starsshoot.games.GameSteps.signInNew;
import static com.obsafen.starsshoot.games.GameSteps.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.BuyVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Buying VIP (BuyVipActivity): the server makes an order and the payment SDK's stand-in answers
 * unpaid, so the screen says the payment was cancelled and the user gets no VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyVipTest {
	private final AppDriver driver = new AppDriver();
	/**
	 * A fresh phone per test instance keeps this user's orders apart from those other tests leave
	 * in the shared store.
	 */
	private final String phone = newPhone();

	@Test
	public void buyingVipEndsUnpaidAndGrantsNothing() {
		MainActivity main = signInNew(driver, phone, "小会");
		View tab = AccountSteps.tab(driver, main, "活动");
		// Page 1 of the 活动 tab's pager is the discovery page that holds the VIP row.
		GameSteps.tabPage(driver, tab, R.id.tvw_activity_discovery, R.id.vp_activity, 1)
				.findViewById(R.id.rl_vip_info_activity).performClick();
		Activity vip = driver.next(2000);
		assertTrue("opened " + vip, vip instanceof BuyVipActivity);
		driver.run(500);
		assertTrue(AppDriver.texts(vip).contains("3个月"));

		ListView plans = (ListView) vip.findViewById(R.id.listview);
		// Clicks the list child at position 1, with id 1; the order's productid below shows that
		// this row is the three-month plan.
		plans.performItemClick(plans.getChildAt(1), 1, 1);
		driver.run(2000);
		assertEquals("支付已取消", toast());

		List<JSONObject> orders = new ArrayList<JSONObject>();
		// Orders are filtered by the user's ids under the store lock, because the store is shared
		// with the server side.
		synchronized (store()) {
			for (JSONObject o : store().orders.values()) {
				if (o.getString("userids").equals(idsOf(phone))) {
					orders.add(o);
				}
			}
		}
		// Exactly one order shows that a single tap made a single order.
		assertEquals(1, orders.size());
		assertEquals("XINGXINGPAI_THREE_MONTH_VIP", orders.get(0).getString("productid"));
		assertEquals("unpaid", orders.get(0).getString("status"));
		assertEquals(0, profileOf(phone).getIntValue("viplevel"));
	}
}
