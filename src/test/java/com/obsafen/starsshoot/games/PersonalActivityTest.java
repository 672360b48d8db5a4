/*
 * Robolectric test of the 附近 activity list. It sets the starsshoot.location system property as the
 * device position and releases two activities a week ahead through BaseBus, one close to that
 * point and one farther off. It then opens 附近 from the kinds grid on the 活动 tab and checks that
 * the close activity sits at a lower adapter index. The property is cleared in finally so later
 * tests do not see it.
 */
package com.obsafen.starsshoot.games;

import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.games.GameSteps.signInNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.PersonalActivity;
import com.obsafen.starsshoot.widget.PullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The activity list (PersonalActivity) for 附近: the location stand-in gives the position
 * (setting starsshoot.location), and the nearest activities come first.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
	private final AppDriver driver = new AppDriver();
	/**
	 * Digits from a fresh phone number make both titles unique among activities other tests left
	 * in the store.
	 */
	private final String n = newPhone().substring(7);

	@Test
	public void nearbyListsTheNearestActivityFirst() {
		// The position is set before any screen opens, and the try below keeps the cleanup tied to
		// it.
		System.setProperty("starsshoot.location", "30.572800,104.066800");
		try {
			MainActivity main = signInNew(driver, newPhone(), "组织者");
			// From the set position, this point is off by 0.0002 in latitude and 0.0002 in
			// longitude, while the second is off by 0.0272 and 0.0332, so this one must come
			// first.
			release(main, "锦江夜跑" + n, "30.5730", "104.0670");
			release(main, "青城徒步" + n, "30.6000", "104.1000");

			// the activities tab: its 全部 page's grid of kinds ends with 附近 and 其它
			View all = GameSteps.tabPage(driver, AccountSteps.tab(driver, main, "活动"), R.id.tvw_activity_my, R.id.vp_activity, 0);
			GridView kinds = (GridView) all.findViewById(R.id.gv_square_activity_all);
			// 附近 is second to last and 其它 last, so its index is count minus 2; with 8 kinds that
			// is 6.
			int kind = kinds.getCount() - 2;
			assertEquals("附近", AppDriver.texts(kinds.getChildAt(kind)).get(0));
			// Both the position and the id passed are the grid index.
			kinds.performItemClick(kinds.getChildAt(kind), kind, kind);
			Activity nearby = driver.next(2000);
			assertTrue("opened " + nearby, nearby instanceof PersonalActivity);
			driver.run(1500);
			View screen = nearby.getWindow().getDecorView();
			assertTrue(AppDriver.texts(nearby).contains("附近"));
			int near = indexOf(screen, "锦江夜跑" + n), far = indexOf(screen, "青城徒步" + n);
			// near >= 0 checks that the close activity was listed at all. far > near also fails
			// when far is -1.
			assertTrue("near " + near + ", far " + far, near >= 0 && far > near);
		} finally {
			System.clearProperty("starsshoot.location");
		}
	}

	/** an activity started through the app's own call (BaseBus.releaseActivity), a week ahead */
	private void release(Activity screen, String title, String latitude, String longitude) {
		// The start is now plus 7*24*3600*1000L = 604800000 ms; the long factor keeps the product
		// from overflowing int.
		String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date(System.currentTimeMillis() + 7 * 24 * 3600 * 1000L));
		// The call takes longitude before latitude, the reverse of this method's parameter order.
		BaseBus.getInstance().releaseActivity(screen, new Handler(), title, "运动", start, "集合点", "", "1", "10",
				"13900000000", longitude, latitude);
		driver.run(1000);
	}

	/** the row of the list (all pages loaded so far) that shows this activity */
	private int indexOf(View screen, String title) {
		ListView list = ((PullListView) screen.findViewById(R.id.lv_personal_lanuch)).getRefreshableView();
		// Searches the adapter rather than the visible children, so rows scrolled off screen still
		// count.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ActivityInfo && title.equals(((ActivityInfo) item).title)) {
				return i;
			}
		}
		return -1;
	}
}
