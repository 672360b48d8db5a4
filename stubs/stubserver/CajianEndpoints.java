/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * The cards of cajian/CajianFragment ("passing by"): other users to follow with a right swipe
 * (friend/attention, see FriendEndpoints). Path of api/URLs (named in the comment); params and
 * answer are the ones bus/BaseBus.RubShoulders sends and parses.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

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
					u.put("age", Store.age(p.getString("birthday")));
					found.add(u);
				}
				return Reply.page("获取成功", found, req.intParam("num", 1), req.intParam("size", 25));
			}
		});
	}

	private static boolean isWoman(String sex) {
		return "women".equals(sex) || "woman".equals(sex);
	}
}
