package com.obsafen.starsshoot.recruit;

import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.games.GameSteps;
import com.obsafen.starsshoot.common.MapSelectActivity;
import com.obsafen.starsshoot.ui.activity.InitiateNewActivity;
import com.obsafen.starsshoot.ui.activity.MyDoingActivity;
import com.obsafen.starsshoot.ui.activity.SelectActivityContact;
import com.obsafen.starsshoot.ui.activity.SelectActivityExplain;
import com.obsafen.starsshoot.ui.activity.SelectActivityTitle;
import com.obsafen.starsshoot.widget.spinnerwheel.WheelVerticalView;

import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.Store;

/**
 * Steps the recruiting-activity tests share: users and activities on the server replacement, the
 * activities tab of the main screen and its pages, and the newest dialog.
 */
public class RecruitSteps {

	public static Store store() {
		return AppDriver.server().store;
	}

	/** a new user with this nickname (password abc123); returns the phone number */
	public static String newUser(String nickname) {
		String phone = AccountSteps.newPhone();
		AccountSteps.addUser(phone, "abc123", nickname);
		return phone;
	}

	public static String idsOf(String phone) {
		return GameSteps.idsOf(phone);
	}

	/**
	 * an activity the user with this phone started (as activity/release keeps it), starting in
	 * this many days; limit: head count, -1 without one
	 */
	public static JSONObject addActivity(String phone, String title, String typename, int inDays, int limit) {
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_YEAR, inDays);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(start.getTime());
		Store store = store();
		synchronized (store) {
			JSONObject a = new JSONObject(true);
			a.put("ids", store.newIds());
			a.put("userids", idsOf(phone));
			a.put("title", title);
			a.put("typename", typename);
			a.put("starttime", time);
			a.put("endtime", time);
			a.put("address", "人民广场");
			a.put("remark", "一起来");
			a.put("contact", "13800000000");
			a.put("limitusernum", String.valueOf(limit));
			a.put("state", "open");
			a.put("createtime", Store.now());
			a.put("updatetime", Store.now());
			store.activities.put(a.getString("ids"), a);
			return a;
		}
	}

	/** the activity with this title on the server, or null */
	public static JSONObject activity(String title) {
		synchronized (store()) {
			for (JSONObject a : store().activities.values()) {
				if (title.equals(a.getString("title"))) {
					return a;
				}
			}
			return null;
		}
	}

	/** the applications to this activity on the server */
	public static List<JSONObject> applications(JSONObject activity) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		synchronized (store()) {
			for (JSONObject u : store().activityUsers) {
				if (activity.getString("ids").equals(u.getString("actids"))) {
					out.add(u);
				}
			}
		}
		return out;
	}

	/**
	 * on the activities tab, taps the page label (全部 / 发现 / 更多) and returns that page's view
	 */
	public static View activityPage(AppDriver driver, View activityTab, int labelId, int position) {
		activityTab.findViewById(labelId).performClick();
		driver.run(500);
		ViewPager pager = (ViewPager) activityTab.findViewById(R.id.vp_activity);
		assertTrue("page " + position + " not shown", pager.getCurrentItem() == position);
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
		assertNotNull("page " + position + " has no view", page.getView());
		return page.getView();
	}

	/** clicks the view with this id in the newest dialog */
	public static void clickInDialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog shown", dialog);
		assertTrue("dialog closed", dialog.isShowing());
		dialog.findViewById(id).performClick();
	}

	/** the view with this id in the newest dialog */
	public static View inDialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog shown", dialog);
		return dialog.findViewById(id);
	}

	/** the next screen the app opens, which must be of this class */
	public static <T extends Activity> T expect(AppDriver driver, Class<T> cls) {
		Activity next = driver.next(5000);
		assertTrue("expected " + cls.getSimpleName() + ", opened " + next, cls.isInstance(next));
		return cls.cast(next);
	}

	/**
	 * On my activities (MyDoingActivity), opens the start drawer and picks 聚餐, then fills the form
	 * as a user does: the title, tomorrow at 19:00, the place the map locates, contact and rules;
	 * publishes it. Returns the form.
	 */
	public static InitiateNewActivity publish(AppDriver driver, MyDoingActivity doing, String title, String contact,
			String rules) {
		tapHandle(doing.findViewById(R.id.sd_lanuch_start), doing.findViewById(R.id.btn_lanuch_start));
		driver.run(1000);
		GridView types = (GridView) doing.findViewById(R.id.gv_lanuch_start);
		types.performItemClick(types.getChildAt(0), 0, types.getItemIdAtPosition(0));
		InitiateNewActivity form = expect(driver, InitiateNewActivity.class);
		assertEquals("聚餐", GameSteps.text(form.getWindow().getDecorView(), R.id.tvw_type));

		click(form, R.id.rl_lanuch_title);
		SelectActivityTitle titleScreen = expect(driver, SelectActivityTitle.class);
		type(titleScreen, R.id.et_lanuch_title, title);
		click(titleScreen, R.id.right_btn);
		GameSteps.finishTo(form, titleScreen);

		click(form, R.id.rl_time);
		((WheelVerticalView) inDialog(R.id.wv_date_d)).setCurrentItem(16);
		((WheelVerticalView) inDialog(R.id.wv_date_h)).setCurrentItem(19);
		clickInDialog(R.id.btn_ok);

		click(form, R.id.rl_lanuch_address);
		MapSelectActivity map = expect(driver, MapSelectActivity.class);
		driver.run(1000);
		click(map, R.id.right_btn);
		GameSteps.finishTo(form, map);

		click(form, R.id.rl_lanuch_contact);
		SelectActivityContact contactScreen = expect(driver, SelectActivityContact.class);
		type(contactScreen, R.id.et_lanuch_contact, contact);
		click(contactScreen, R.id.right_btn);
		GameSteps.finishTo(form, contactScreen);

		click(form, R.id.rl_lanuch_explain);
		SelectActivityExplain explain = expect(driver, SelectActivityExplain.class);
		type(explain, R.id.et_lanuch_explain, rules);
		click(explain, R.id.right_btn);
		GameSteps.finishTo(form, explain);

		click(form, R.id.tvw_lanuch_submit);
		driver.run(1500);
		return form;
	}

	/** a tap on a sliding drawer's handle, as a finger gives it */
	public static void tapHandle(View drawer, View handle) {
		float x = handle.getLeft() + handle.getWidth() / 2f;
		float y = handle.getTop() + handle.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		drawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** the view of the page at this position of a pager screen */
	public static View pagerPage(Activity activity, int pagerId, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(pagerId);
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
		assertNotNull("page " + position + " has no view", page.getView());
		return page.getView();
	}
}
