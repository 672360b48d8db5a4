/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * Search: the search screen's text search over users, videos and recruiting activities
 * (URLs.SEARCHALL) and the filter of users by sex, city, verification and age (URLs.GETSELECTRESULT).
 * The other searches live with their data: user/search (UserEndpoints), draft/search and
 * draft/searchuser (DraftEndpoints), activity/search (GameEndpoints). Params and answers are the
 * ones bus/BaseBus sends and parses.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SearchEndpoints {

	/** SEARCHALL types, as BaseBus.searchAll parses them */
	public static final int VIDEO = 0, USER = 1, ACTIVITY = 2;

	public static void register(StubServer server) {

		// URLs.SEARCHALL: content, type (0 video, 1 user, 2 activity), num, size -> page.list of
		// VideoInfo (text of the video) / UserInfo (nickname) / ActivityInfo (title or remark; not
		// cancelled or blocked) containing content, ignoring case; an empty content matches
		// everything of that type. Newest first.
		server.routeUser("search/all", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String key = req.param("content", "").trim().toLowerCase(Locale.ROOT);
				int type = req.intParam("type", USER);
				List<JSONObject> found = new ArrayList<JSONObject>();
				switch (type) {
				case VIDEO:
					for (JSONObject v : store.videos.values()) {
						// originals only: a forward repeats its original's text
						if (UserEndpoints.isEmpty(v.getString("parentids")) && contains(v.getString("content"), key)) {
							found.add(0, VideoEndpoints.videoInfo(store, v, req.userIds()));
						}
					}
					break;
				case USER:
					for (JSONObject p : store.profiles.values()) {
						if (!UserEndpoints.isEmpty(p.getString("nickname")) && contains(p.getString("nickname"), key)) {
							found.add(0, store.userInfo(p.getString("ids")));
						}
					}
					break;
				case ACTIVITY:
					for (JSONObject a : store.activities.values()) {
						String state = a.getString("state");
						if (!ActivityEndpoints.CANCELLED.equals(state) && !ActivityEndpoints.BLOCKED.equals(state)
								&& (contains(a.getString("title"), key) || contains(a.getString("remark"), key))) {
							found.add(0, ActivityEndpoints.info(store, a, req.userIds()));
						}
					}
					break;
				default:
					return Reply.error("搜索类型错误");
				}
				return Reply.page("搜索成功", found, req.intParam("num", 1), req.intParam("size", 20));
			}
		});

		// URLs.GETSELECTRESULT: tag (1 newest users first, 2 most flowers first), sex ("man" /
		// "women"; empty or blank: any), address (a city; empty: any), isauthen (2: verified users
		// only; else any), beginage, endage (inclusive, from the birthday), num, size -> top-level
		// "list" of UserInfo. Users without nickname or birthday and the asking user are left out.
		server.routeUser("draft/selectresult", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String sex = req.param("sex", "").trim();
				String city = req.param("address", "").trim();
				if (city.endsWith("市")) {
					city = city.substring(0, city.length() - 1);
				}
				boolean authOnly = req.intParam("isauthen", 0) == 2;
				int beginage = req.intParam("beginage", 0);
				int endage = req.intParam("endage", Integer.MAX_VALUE);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject p : store.profiles.values()) {
					if (p.getString("ids").equals(req.userIds()) || UserEndpoints.isEmpty(p.getString("nickname"))) {
						continue;
					}
					if (sex.length() > 0 && !sameSex(sex, p.getString("sex"))) {
						continue;
					}
					if (city.length() > 0 && !contains(p.getString("address"), city.toLowerCase(Locale.ROOT))) {
						continue;
					}
					if (authOnly && p.getIntValue("isauthen") != 2) {
						continue;
					}
					int age = Store.age(p.getString("birthday"));
					if (UserEndpoints.isEmpty(p.getString("birthday")) || age < beginage || age > endage) {
						continue;
					}
					JSONObject u = store.userInfo(p.getString("ids"));
					u.put("age", age);
					found.add(0, u);
				}
				if (req.intParam("tag", 1) == 2) {
					Collections.sort(found, new Comparator<JSONObject>() {
						@Override
						public int compare(JSONObject a, JSONObject b) {
							long fa = a.getLongValue("flowersnum");
							long fb = b.getLongValue("flowersnum");
							return fa == fb ? 0 : (fa > fb ? -1 : 1);
						}
					});
				}
				JSONObject page = Reply.pageOf(found, req.intParam("num", 1), req.intParam("size", 15));
				JSONObject o = new JSONObject(true);
				o.put("result", Reply.OK);
				o.put("tag", "获取成功");
				o.put("list", page.get("list"));
				return Reply.toJson(o);
			}
		});
	}

	/** lowerKey is already lower case; an empty key matches any text, even none */
	private static boolean contains(String text, String lowerKey) {
		if (lowerKey.length() == 0) {
			return true;
		}
		return text != null && text.toLowerCase(Locale.ROOT).contains(lowerKey);
	}

	/** the app writes "women"; "woman" is taken as the same */
	private static boolean sameSex(String wanted, String sex) {
		if (sex == null) {
			return false;
		}
		return norm(wanted).equals(norm(sex));
	}

	private static String norm(String sex) {
		String s = sex.trim().toLowerCase(Locale.ROOT);
		return "woman".equals(s) ? "women" : s;
	}
}
