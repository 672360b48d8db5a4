/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * The cards of cajian/CajianFragment ("passing by"): other users to follow with a right swipe
 * (friend/attention, see FriendEndpoints). Path of api/URLs (named in the comment); params and
 * answer are the ones bus/BaseBus.RubShoulders sends and parses.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CajianEndpoints {

	public static void register(StubServer server) {

		// URLs.CAJIANDATA: num, size, sex (the viewer's sex: "man" shows women, "women" shows
		// men, anything else everyone) -> page.list of UserInfo (with age and distance): users
		// with a nickname whom the viewer doesn't follow yet, newest accounts first
		server.routeUser("friend/cajian", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				String sex = req.param("sex", "").trim();
				List<JSONObject> found = new ArrayList<JSONObject>();
				List<String> ids = new ArrayList<String>(store.profiles.keySet());
				for (int i = ids.size() - 1; i >= 0; i--) {
					JSONObject p = store.profiles.get(ids.get(i));
					String nickname = p.getString("nickname");
					if (ids.get(i).equals(me) || nickname == null || nickname.length() == 0) {
						continue;
					}
					String theirs = p.getString("sex");
					if ("man".equals(sex) && "man".equals(theirs) || isWoman(sex) && !"man".equals(theirs)) {
						continue;
					}
					JSONObject u = FriendEndpoints.userFor(store, me, ids.get(i));
					if (u.getIntValue("attentionstatus") != 0) {
						continue;
					}
					u.put("age", age(p.getString("birthday")));
					found.add(u);
				}
				return Reply.page("获取成功", found, req.intParam("num", 1), req.intParam("size", 25));
			}
		});
	}

	private static boolean isWoman(String sex) {
		return "women".equals(sex) || "woman".equals(sex);
	}

	/** full years since a birthday "yyyy-MM-dd", 0 when unknown */
	static int age(String birthday) {
		if (birthday == null || birthday.length() < 10) {
			return 0;
		}
		try {
			Date born = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday.substring(0, 10));
			Calendar b = Calendar.getInstance();
			b.setTime(born);
			Calendar now = Calendar.getInstance();
			int years = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
			if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
				years--;
			}
			return Math.max(years, 0);
		} catch (Exception e) {
			return 0;
		}
	}
}
