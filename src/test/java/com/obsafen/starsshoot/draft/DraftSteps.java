package com.obsafen.starsshoot.draft;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import stubserver.DraftEndpoints;
import stubserver.Store;

/**
 * Steps the talent show tests share: contests and entries on the server replacement (contests
 * come from the organisers, who have no screen in the app) and the screens the app opens next.
 */
public class DraftSteps {
	public static final String PASSWORD = "abc123";

	public static Store store() {
		return AppDriver.server().store;
	}

	/** a running contest of a ranking kind */
	public static JSONObject contest(String title, String typetag, String typename) {
		synchronized (store()) {
			return DraftEndpoints.addDraft(store(), title, title + "的说明", typetag, typename);
		}
	}

	/** an account with a nickname and flowers to give */
	public static JSONObject user(String nickname, int flowers) {
		JSONObject account = AccountSteps.addUser(AccountSteps.newPhone(), PASSWORD, nickname);
		synchronized (store()) {
			profile(account).put("userpoints", flowers);
			profile(account).put("sex", "woman");
			profile(account).put("birthday", "1995-5-5");
			profile(account).put("address", "广东 深圳");
		}
		return account;
	}

	public static JSONObject profile(JSONObject account) {
		return store().profiles.get(account.getString("ids"));
	}

	/** the user entered the contest earlier (an entry on the server) */
	public static JSONObject entered(JSONObject contest, JSONObject account) {
		synchronized (store()) {
			JSONObject e = new JSONObject(true);
			e.put("ids", store().newIds());
			e.put("draftids", contest.getString("ids"));
			e.put("userids", account.getString("ids"));
			e.put("videos", new JSONArray());
			e.put("createtime", Store.now());
			e.put("updatetime", Store.now());
			store().joinners.add(e);
			return e;
		}
	}

	/** flowers that from gave to to's entry at the given time (millis) */
	public static void gave(JSONObject contest, JSONObject from, JSONObject to, int n, long time) {
		synchronized (store()) {
			JSONObject f = new JSONObject(true);
			f.put("ids", store().newIds());
			f.put("draftids", contest.getString("ids"));
			f.put("userids", from.getString("ids"));
			f.put("oids", to.getString("ids"));
			f.put("flowersnum", n);
			f.put("createtime", Store.now());
			f.put("time", time);
			store().flowers.add(f);
		}
	}

	/** the entries of a contest on the server */
	public static List<JSONObject> entries(JSONObject contest) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		synchronized (store()) {
			for (JSONObject e : store().joinners) {
				if (e.getString("draftids").equals(contest.getString("ids"))) {
					out.add(e);
				}
			}
		}
		return out;
	}

	/** the app's UserInfo of an account, as list screens pass it on */
	public static UserInfo userInfo(JSONObject account) {
		synchronized (store()) {
			return store().userInfo(account.getString("ids")).toJavaObject(UserInfo.class);
		}
	}

	/**
	 * The screen of this class that the app opens next. A sign-in opens the main screen twice
	 * (LoginActivity and BaseBus.login's chat sign-in callback each do): a late second one is
	 * passed over.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(AppDriver driver, Class<T> cls) {
		Activity next = driver.next(10000);
		while (next instanceof MainActivity && cls != MainActivity.class) {
			next = driver.next(10000);
		}
		assertTrue("expected " + cls.getSimpleName() + ", opened " + next, cls.isInstance(next));
		driver.run(1500);
		return (T) next;
	}

	/** whether some shown text on the screen contains this */
	public static boolean shows(Activity activity, String part) {
		for (String text : AppDriver.texts(activity)) {
			if (text.contains(part)) {
				return true;
			}
		}
		return false;
	}
}
