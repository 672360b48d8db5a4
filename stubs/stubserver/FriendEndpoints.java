/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * Friends and follows: friend requests that wait for an answer, accepting (both become friends)
 * or refusing, removing a friend, the friend list; following and fans; likes of a user's page;
 * page views (recorded by user/home, see recordVisit) and the visitor lists; phone contacts
 * matched with accounts by phone number; recommended and nearby users. Paths are those of
 * api/URLs (named in the comments); params and answers are the ones bus/BaseBus sends and parses.
 * The tables are in Store (friendRequests, friends, follows, homeLikes, visits).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendEndpoints {

	/** FriendRequest.state */
	static final String WAITING = "0";
	static final String ACCEPTED = "3";
	static final String REFUSED = "4";

	/** UserInfo.rosterstatus of a phone number that has no account (the app offers an SMS invite) */
	static final int NOT_REGISTERED = 5;

	/** recommendstatus of the groups on the recommend screen (adapter/RecommendAdapter) */
	static final String NEARBY = "1000";
	static final String STAR = "1001";
	static final String POPULAR = "1002";
	static final String AGENCY = "1003";

	/** users per group on the recommend screen; the rest via recommend/more */
	private static final int RECOMMEND_GROUP_SIZE = 4;

	public static void register(StubServer server) {

		// URLs.ADDFRIEND: oids -> tag only. A request that waits for the other's answer.
		server.routeUser("friend/add", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				String oids = req.param("oids", "");
				if (!store.profiles.containsKey(oids)) {
					return Reply.error("该用户不存在");
				}
				if (oids.equals(me)) {
					return Reply.error("不能添加自己为好友");
				}
				if (isFriend(store, me, oids)) {
					return Reply.error("你们已经是好友了");
				}
				JSONObject request = request(store, me, oids, WAITING);
				if (request == null) {
					request = new JSONObject(true);
					request.put("ids", store.newIds());
					request.put("userids", me);
					request.put("oids", oids);
					request.put("state", WAITING);
					store.friendRequests.add(request);
				}
				request.put("createtime", Store.now());
				PushEndpoints.notify(store, oids, 1000, "好友请求", store.profiles.get(me).getString("nickname") + "请求加你为好友", me, me);
				return Reply.ok("好友请求已发送");
			}
		});

		// URLs.REQUESTFRIEND: num, size -> page.list of FriendRequest: the requests to me that
		// wait for an answer, newest first; oids is who asks
		server.routeUser("friend/request", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (int i = store.friendRequests.size() - 1; i >= 0; i--) {
					JSONObject r = store.friendRequests.get(i);
					if (me.equals(r.getString("oids")) && WAITING.equals(r.getString("state"))) {
						JSONObject p = store.profiles.get(r.getString("userids"));
						if (p == null) {
							continue;
						}
						JSONObject f = new JSONObject(true);
						f.put("ids", r.getString("ids"));
						f.put("oids", p.getString("ids"));
						f.put("userids", p.getString("ids"));
						f.put("userinfoids", p.getString("ids"));
						f.put("username", p.getString("username"));
						f.put("nickname", p.getString("nickname"));
						f.put("avatar", p.getString("avatar"));
						f.put("namehead", namehead(p.getString("nickname")));
						f.put("state", r.getString("state"));
						f.put("send", false);
						f.put("receive", true);
						f.put("createtime", r.getString("createtime"));
						found.add(f);
					}
				}
				sortByTimeDesc(found);
				return Reply.page("获取成功", found, req.intParam("num", 1), req.intParam("size", 20));
			}
		});

		// URLs.REPLYREQUEST: oids, state -> tag only. 3 accepts the request of oids (both become
		// friends), 4 refuses it, 0 removes the friend oids (both sides).
		server.routeUser("friend/reply", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				String oids = req.param("oids", "");
				String state = req.param("state", "");
				if (WAITING.equals(state)) {
					if (!isFriend(store, me, oids)) {
						return Reply.error("对方不是你的好友");
					}
					removeFriend(store, me, oids);
					PushEndpoints.message(store, oids, 8000, new JSONObject().fluentPut("userids", me).fluentPut("username", req.user.getString("username")));
					return Reply.ok("已删除好友");
				}
				if (!ACCEPTED.equals(state) && !REFUSED.equals(state)) {
					return Reply.error("请求参数错误");
				}
				JSONObject request = request(store, oids, me, WAITING);
				if (request == null) {
					return Reply.error("好友请求不存在");
				}
				request.put("state", state);
				if (REFUSED.equals(state)) {
					return Reply.ok("已拒绝好友请求");
				}
				// my own request to oids, if any, is answered by this too
				JSONObject mine = request(store, me, oids, WAITING);
				if (mine != null) {
					mine.put("state", ACCEPTED);
				}
				addFriend(store, me, oids);
				addFriend(store, oids, me);
				PushEndpoints.notify(store, oids, 1001, "好友请求", store.profiles.get(me).getString("nickname") + "同意了你的好友请求", me, me);
				return Reply.ok("已添加为好友");
			}
		});

		// URLs.MYFRIENDS: no params -> top-level "list" of Contacts (oids is the friend)
		server.routeUser("friend/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				JSONArray list = new JSONArray();
				for (JSONObject f : store.friends) {
					if (!me.equals(f.getString("userids"))) {
						continue;
					}
					JSONObject p = store.profiles.get(f.getString("oids"));
					if (p == null) {
						continue;
					}
					JSONObject c = new JSONObject(true);
					c.put("oids", p.getString("ids"));
					c.put("userids", p.getString("ids"));
					c.put("username", p.getString("username"));
					c.put("nickname", p.getString("nickname"));
					c.put("avatar", p.getString("avatar"));
					c.put("sex", p.getString("sex"));
					c.put("signname", p.getString("signname"));
					c.put("namehead", namehead(p.getString("nickname")));
					c.put("state", 3);
					list.add(c);
				}
				return list("获取成功", list);
			}
		});

		// URLs.ADDENTION: oids, choose (1 follow, 0 stop following) -> tag only
		server.routeUser("friend/attention", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				String oids = req.param("oids", "");
				if (!store.profiles.containsKey(oids)) {
					return Reply.error("该用户不存在");
				}
				if (oids.equals(me)) {
					return Reply.error("不能关注自己");
				}
				JSONObject follow = find(store.follows, me, oids);
				if (req.intParam("choose", 1) == 0) {
					if (follow != null) {
						store.follows.remove(follow);
					}
					return Reply.ok("已取消关注");
				}
				if (follow != null) {
					return Reply.ok("已关注");
				}
				store.follows.add(record(me, oids));
				PushEndpoints.notify(store, oids, 9001, "新的粉丝", store.profiles.get(me).getString("nickname") + "关注了你", me, me);
				return Reply.ok("关注成功");
			}
		});

		// URLs.GETADDENTIONLIST: oids, num, size -> page.list of the users oids follows
		server.routeUser("friend/attention/mine", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				return usersPage(req, store, store.follows, "userids", req.param("oids", req.userIds()), "oids");
			}
		});

		// URLs.GETFANSLIST: oids, num, size -> page.list of the users who follow oids
		server.routeUser("friend/fans", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				return usersPage(req, store, store.follows, "oids", req.param("oids", req.userIds()), "userids");
			}
		});

		// URLs.GETPEOPLE: tag (1 whom I follow, 2 mutual, 3 who follow me), num, size -> page.list
		server.routeUser("friend/likepeople", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				int tag = req.intParam("tag", 1);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject f : Store.newestFirst(store.follows)) {
					if (tag == 3) {
						if (me.equals(f.getString("oids"))) {
							addUser(store, me, f.getString("userids"), found);
						}
					} else if (me.equals(f.getString("userids"))) {
						String other = f.getString("oids");
						if (tag == 1 || find(store.follows, other, me) != null) {
							addUser(store, me, other, found);
						}
					}
				}
				return Reply.page("获取成功", found, req.intParam("num", 1), req.intParam("size", 15));
			}
		});

		// URLs.HOMELIKE: oids -> tag only. Likes the page of oids, or takes the like back.
		server.routeUser("friend/homelike", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				String oids = req.param("oids", "");
				if (!store.profiles.containsKey(oids)) {
					return Reply.error("该用户不存在");
				}
				JSONObject like = find(store.homeLikes, me, oids);
				if (like != null) {
					store.homeLikes.remove(like);
					return Reply.ok("已取消");
				}
				store.homeLikes.add(record(me, oids));
				PushEndpoints.notify(store, oids, 2000, "有人喜欢你", store.profiles.get(me).getString("nickname") + "喜欢了你", me, me);
				return Reply.ok("已喜欢");
			}
		});

		// URLs.GETMYHOMELIKELIST: userids, num, size -> page.list of the users who like the page
		// of userids
		server.routeUser("friend/homelike/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				return usersPage(req, store, store.homeLikes, "oids", req.param("userids", req.userIds()), "userids");
			}
		});

		// URLs.VILISTPAGER: tag (2 who visited my page, 1 whose pages I visited), num, size ->
		// page.list of UserInfo with createtime = the visit; status 1 marks a visit I had not
		// listed before (listing marks it seen)
		server.routeUser("user/visitor/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				boolean mine = req.intParam("tag", 2) == 2;
				List<JSONObject> shown = new ArrayList<JSONObject>();
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject v : Store.newestFirst(store.visits)) {
					String other = mine ? v.getString("userids") : v.getString("oids");
					if (!me.equals(mine ? v.getString("oids") : v.getString("userids"))) {
						continue;
					}
					JSONObject u = userFor(store, me, other);
					if (u != null) {
						u.put("createtime", v.getString("createtime"));
						u.put("status", mine ? v.getIntValue("status") : 0);
						found.add(u);
						shown.add(v);
					}
				}
				String answer = Reply.page("获取成功", found, req.intParam("num", 1), req.intParam("size", 20));
				if (mine) {
					JSONObject page = Reply.pageOf(shown, req.intParam("num", 1), req.intParam("size", 20));
					for (Object v : page.getJSONArray("list")) {
						((JSONObject) v).put("status", 0);
					}
				}
				return answer;
			}
		});

		// URLs.UPLOADCONTACTSFRI: contacts (phone numbers, comma separated) -> top-level "list":
		// one UserInfo per number; an account's with its rosterstatus (0 may add, 1 request
		// sent, 3 friends, 4 refused), else only username and rosterstatus NOT_REGISTERED
		server.routeUser("user/contacts/upload", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				JSONArray list = new JSONArray();
				List<String> seen = new ArrayList<String>();
				for (String number : req.param("contacts", "").split(",")) {
					number = number.trim();
					if (number.length() == 0 || seen.contains(number)) {
						continue;
					}
					seen.add(number);
					JSONObject account = store.accountByName(number);
					JSONObject u = account == null ? null : userFor(store, me, account.getString("ids"));
					if (u == null) {
						u = new JSONObject(true);
						u.put("username", number);
						u.put("rosterstatus", NOT_REGISTERED);
					}
					list.add(u);
				}
				return list("匹配成功", list);
			}
		});

		// URLs.JSONRECOMMEND: longitude, latitude -> top-level "list" of RecommendList: groups
		// nearby (1000), stars (1001), popular (1002), agencies (1003), a few users each
		server.routeUser("friend/recommend", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				setLocation(req);
				JSONArray groups = new JSONArray();
				groups.add(group(store, me, NEARBY, "附近的人", "#FF8400"));
				groups.add(group(store, me, STAR, "明星", "#E33B2E"));
				groups.add(group(store, me, POPULAR, "人气", "#4D9AFF"));
				groups.add(group(store, me, AGENCY, "机构", "#009E0F"));
				return list("获取成功", groups);
			}
		});

		// URLs.JSONRECOMMENDMORE: recommendstatus, num, size -> page.list of one group
		server.routeUser("friend/recommend/more", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				List<JSONObject> found = recommended(store, req.userIds(), req.param("recommendstatus", POPULAR));
				return Reply.page("获取成功", found, req.intParam("num", 1), req.intParam("size", 20));
			}
		});

		// URLs.JSONNEARLYMORE: longitude, latitude, num, size -> top-level "list" (one page) of
		// the users with a known position, nearest first, distance in metres
		server.routeUser("friend/nearly/more", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				setLocation(req);
				List<JSONObject> found = recommended(store, req.userIds(), NEARBY);
				JSONObject page = Reply.pageOf(found, req.intParam("num", 1), req.intParam("size", 20));
				return list("获取成功", page.getJSONArray("list"));
			}
		});
	}

	/*------------------------------ used by user/home ------------------------------*/

	/**
	 * The UserInfo of ids as viewer sees it (a copy), or null: with the counts of follows, fans,
	 * likes, own videos and forwards, the name's group letter (namehead), and viewer's relation
	 * to the user: attentionstatus (and status) 0 not followed, 1 followed, 2 both follow each
	 * other; likestatus 1 when viewer likes the page; rosterstatus -1 oneself, 0 may ask, 1
	 * request sent, 3 friends, 4 refused; distance in metres when both positions are known, else 0.
	 */
	public static JSONObject userFor(Store store, String viewer, String ids) {
		JSONObject u = store.userInfo(ids);
		if (u == null) {
			return null;
		}
		int attention = 0;
		if (viewer != null && find(store.follows, viewer, ids) != null) {
			attention = find(store.follows, ids, viewer) != null ? 2 : 1;
		}
		u.put("attentionstatus", attention);
		u.put("status", attention);
		u.put("likestatus", viewer != null && find(store.homeLikes, viewer, ids) != null ? 1 : 0);
		u.put("rosterstatus", rosterStatus(store, viewer, ids));
		u.put("attentionnum", count(store.follows, "userids", ids));
		u.put("fansnum", count(store.follows, "oids", ids));
		u.put("likenum", count(store.homeLikes, "oids", ids));
		int shows = 0;
		int forwards = 0;
		for (JSONObject v : store.videos.values()) {
			if (ids.equals(v.getString("userids")) && VideoEndpoints.isVideo(store, v)) {
				if (UserEndpoints.isEmpty(v.getString("parentids"))) {
					shows++;
				} else {
					forwards++;
				}
			}
		}
		u.put("showvideonum", shows);
		u.put("forwardnum", forwards);
		u.put("namehead", namehead(u.getString("nickname")));
		u.put("distance", distance(store, viewer, ids));
		return u;
	}

	/** viewer looked at the page of ids: a page view (not of one's own page) */
	public static void recordVisit(Store store, String viewer, String ids) {
		if (viewer == null || ids == null || viewer.equals(ids) || !store.profiles.containsKey(ids)) {
			return;
		}
		JSONObject visit = find(store.visits, viewer, ids);
		if (visit != null) {
			store.visits.remove(visit);
		} else {
			visit = record(viewer, ids);
		}
		visit.put("createtime", Store.now());
		visit.put("status", 1);
		store.visits.add(visit);
	}

	/*------------------------------ relations ------------------------------*/

	static boolean isFriend(Store store, String a, String b) {
		return find(store.friends, a, b) != null;
	}

	static int rosterStatus(Store store, String viewer, String ids) {
		if (viewer == null) {
			return 0;
		}
		if (viewer.equals(ids)) {
			return -1;
		}
		if (isFriend(store, viewer, ids)) {
			return 3;
		}
		if (request(store, viewer, ids, WAITING) != null) {
			return 1;
		}
		if (request(store, viewer, ids, REFUSED) != null) {
			return 4;
		}
		return 0;
	}

	private static void addFriend(Store store, String a, String b) {
		if (find(store.friends, a, b) == null) {
			store.friends.add(record(a, b));
		}
	}

	private static void removeFriend(Store store, String a, String b) {
		store.friends.remove(find(store.friends, a, b));
		store.friends.remove(find(store.friends, b, a));
	}

	/** the newest request from userids to oids in the given state, or null */
	private static JSONObject request(Store store, String userids, String oids, String state) {
		for (int i = store.friendRequests.size() - 1; i >= 0; i--) {
			JSONObject r = store.friendRequests.get(i);
			if (userids.equals(r.getString("userids")) && oids.equals(r.getString("oids"))
					&& state.equals(r.getString("state"))) {
				return r;
			}
		}
		return null;
	}

	/** the record of userids acting on oids in a table, or null */
	private static JSONObject find(List<JSONObject> table, String userids, String oids) {
		for (JSONObject r : table) {
			if (userids.equals(r.getString("userids")) && oids.equals(r.getString("oids"))) {
				return r;
			}
		}
		return null;
	}

	private static JSONObject record(String userids, String oids) {
		JSONObject r = new JSONObject(true);
		r.put("userids", userids);
		r.put("oids", oids);
		r.put("createtime", Store.now());
		return r;
	}

	private static int count(List<JSONObject> table, String field, String ids) {
		int n = 0;
		for (JSONObject r : table) {
			if (ids.equals(r.getString(field))) {
				n++;
			}
		}
		return n;
	}

	/** a page (num, size) of the users at other in the rows of table whose key is value, newest first */
	private static String usersPage(Request req, Store store, List<JSONObject> table, String key, String value, String other) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : Store.newestFirst(table)) {
			if (value.equals(row.getString(key))) {
				addUser(store, req.userIds(), row.getString(other), found);
			}
		}
		return Reply.page("获取成功", found, req.intParam("num", 1), req.intParam("size", 20));
	}

	private static void addUser(Store store, String viewer, String ids, List<JSONObject> into) {
		JSONObject u = userFor(store, viewer, ids);
		if (u != null) {
			into.add(u);
		}
	}

	/*------------------------------ recommended and nearby ------------------------------*/

	private static JSONObject group(Store store, String me, String status, String title, String color) {
		JSONArray list = new JSONArray();
		for (JSONObject u : recommended(store, me, status)) {
			if (list.size() == RECOMMEND_GROUP_SIZE) {
				break;
			}
			JSONObject r = new JSONObject(true);
			r.put("ids", u.getString("ids"));
			r.put("userinfoids", u.getString("ids"));
			r.put("username", u.getString("username"));
			r.put("nickname", u.getString("nickname"));
			r.put("avatar", u.getString("avatar"));
			r.put("sex", u.getString("sex"));
			r.put("signname", u.getString("signname"));
			r.put("recommendstatus", status);
			r.put("isauthen", u.getIntValue("isauthen") == 2);
			list.add(r);
		}
		JSONObject g = new JSONObject(true);
		g.put("title", title);
		g.put("fontcolor", color);
		g.put("recommendstatus", status);
		g.put("list", list);
		return g;
	}

	/**
	 * The users of a group, me left out and only users with a nickname: nearby = those with a
	 * known position, nearest first; stars = certified users and those given stars, most stars
	 * first; popular = everyone, most fans first; agencies = users marked as an agency (the app
	 * has no way to mark one, so none unless the store says so).
	 */
	static List<JSONObject> recommended(Store store, String me, String status) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject p : store.profiles.values()) {
			String ids = p.getString("ids");
			if (ids.equals(me) || p.getString("nickname") == null) {
				continue;
			}
			JSONObject u = userFor(store, me, ids);
			if (NEARBY.equals(status)) {
				if (location(store, ids) == null) {
					continue;
				}
			} else if (STAR.equals(status)) {
				if (u.getIntValue("isauthen") != 2 && u.getIntValue("starsnum") <= 0) {
					continue;
				}
			} else if (AGENCY.equals(status)) {
				if (!AGENCY.equals(p.getString("recommendstatus"))) {
					continue;
				}
			}
			found.add(u);
		}
		final String by = NEARBY.equals(status) ? "distance" : STAR.equals(status) ? "starsnum" : "fansnum";
		final boolean ascending = NEARBY.equals(status);
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = Long.compare(a.getLongValue(by), b.getLongValue(by));
				return ascending ? c : -c;
			}
		});
		return found;
	}

	/** keeps the position the app sends with the signed-in account, as login does */
	private static void setLocation(Request req) {
		String longitude = req.param("longitude");
		String latitude = req.param("latitude");
		if (parse(longitude) != null && parse(latitude) != null) {
			req.user.put("longitude", longitude);
			req.user.put("latitude", latitude);
		}
	}

	/** {latitude, longitude} of an account, or null when unknown */
	private static double[] location(Store store, String ids) {
		JSONObject a = store.accounts.get(ids);
		if (a == null) {
			return null;
		}
		Double lat = parse(a.getString("latitude"));
		Double lng = parse(a.getString("longitude"));
		return lat == null || lng == null ? null : new double[] { lat, lng };
	}

	/** metres between two users (at least 1 when both positions are known), else 0 */
	private static long distance(Store store, String a, String b) {
		if (a == null || a.equals(b)) {
			return 0;
		}
		double[] p = location(store, a);
		double[] q = location(store, b);
		if (p == null || q == null) {
			return 0;
		}
		double dLat = Math.toRadians(q[0] - p[0]);
		double dLng = Math.toRadians(q[1] - p[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(p[0])) * Math.cos(Math.toRadians(q[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		long metres = Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
		return Math.max(1, metres);
	}

	private static Double parse(String s) {
		if (s == null) {
			return null;
		}
		try {
			double d = Double.parseDouble(s.trim());
			return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/*------------------------------ answers ------------------------------*/

	/** success with the list at the top level, as MYFRIENDS, JSONRECOMMEND ... are parsed */
	private static String list(String tag, List<?> list) {
		JSONObject o = new JSONObject(true);
		o.put("result", Reply.OK);
		o.put("tag", tag);
		o.put("list", list);
		return Reply.toJson(o);
	}

	/** the group letter of a name: its first letter upper-cased, "#" when it doesn't start with A-Z */
	static String namehead(String nickname) {
		if (nickname == null || nickname.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(nickname.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	private static void sortByTimeDesc(List<JSONObject> list) {
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return String.valueOf(b.getString("createtime")).compareTo(String.valueOf(a.getString("createtime")));
			}
		});
	}
}
