package com.obsafen.starsshoot.friends;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.ui.start.GuideActivity;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/**
 * Steps the friends tests share: users on the server replacement and what it keeps of them
 * (friend requests, friends, follows, visits), signing out, finding shown views and list rows.
 */
public class FriendsSteps {
	public static final String PASSWORD = "abc123";

	public static Store store() {
		return AppDriver.server().store;
	}

	private static int names;

	/** a nickname no other user of this run has: base and a number */
	public static synchronized String unique(String base) {
		return base + (++names) + (System.nanoTime() % 1000);
	}

	/** a new account with a nickname; returns its account (ids, username = phone) */
	public static JSONObject newUser(String nickname) {
		JSONObject account = AccountSteps.addUser(AccountSteps.newPhone(), PASSWORD, nickname);
		synchronized (store()) {
			JSONObject profile = store().profiles.get(account.getString("ids"));
			// as after the profile editor of sign-up
			profile.put("sex", "man");
			profile.put("birthday", "1995-5-20");
			profile.put("address", "广东省 广州市");
			profile.put("signname", nickname + "的签名");
		}
		return account;
	}

	/** signs out as the app does (BaseBus.logout), which opens the guide screen */
	public static void signOut(AppDriver driver) {
		BaseBus.getInstance().logout(driver.current);
		expect(driver, GuideActivity.class);
	}

	/** a and b are friends, as after an accepted request */
	public static void befriend(JSONObject a, JSONObject b) {
		synchronized (store()) {
			store().friends.add(record(a, b));
			store().friends.add(record(b, a));
		}
	}

	/** a follows b */
	public static void follow(JSONObject a, JSONObject b) {
		synchronized (store()) {
			store().follows.add(record(a, b));
		}
	}

	/** whether the server keeps a record of a acting on b in a table */
	public static boolean has(List<JSONObject> table, JSONObject a, JSONObject b) {
		synchronized (store()) {
			for (JSONObject r : table) {
				if (a.getString("ids").equals(r.getString("userids")) && b.getString("ids").equals(r.getString("oids"))) {
					return true;
				}
			}
			return false;
		}
	}

	/** the state of the newest friend request from a to b, or null */
	public static String requestState(JSONObject a, JSONObject b) {
		String state = null;
		synchronized (store()) {
			for (JSONObject r : store().friendRequests) {
				if (a.getString("ids").equals(r.getString("userids")) && b.getString("ids").equals(r.getString("oids"))) {
					state = r.getString("state");
				}
			}
		}
		return state;
	}

	public static JSONObject profile(JSONObject account) {
		synchronized (store()) {
			return store().profiles.get(account.getString("ids"));
		}
	}

	private static JSONObject record(JSONObject a, JSONObject b) {
		JSONObject r = new JSONObject(true);
		r.put("userids", a.getString("ids"));
		r.put("oids", b.getString("ids"));
		r.put("createtime", Store.now());
		return r;
	}

	/** lets time pass until the condition holds (at most the given time) */
	public static void waitFor(AppDriver driver, java.util.concurrent.Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call() && System.currentTimeMillis() < end) {
			driver.run(200);
		}
	}

	/** waits until the app opens a screen of this class and returns it */
	public static <T extends Activity> T expect(AppDriver driver, Class<T> cls) {
		Activity next = driver.next(5000);
		assertTrue("expected " + cls.getSimpleName() + ", opened " + next, cls.isInstance(next));
		return cls.cast(next);
	}

	/** the shown view with this id under root (hidden pages may hold the same id) */
	public static View shown(View root, int id) {
		View view = AccountSteps.findShown(root, id);
		assertNotNull("no shown view " + root.getResources().getResourceEntryName(id), view);
		return view;
	}

	/** the shown list rows (under the list's header rows) that show this text */
	public static List<View> rowsWith(ListView list, String text) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			int position = list.getFirstVisiblePosition() + i;
			if (position < list.getHeaderViewsCount() || position >= list.getCount() - list.getFooterViewsCount()) {
				continue;
			}
			if (AppDriver.texts(row).contains(text)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** the one shown row of a list that shows this text */
	public static View rowWith(ListView list, String text) {
		List<View> rows = rowsWith(list, text);
		assertTrue("rows showing \"" + text + "\": " + rows.size(), rows.size() == 1);
		return rows.get(0);
	}
}
