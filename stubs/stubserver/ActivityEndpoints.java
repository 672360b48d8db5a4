/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * Recruiting activities: an organiser starts one (title, type, time, place, rules, head count,
 * contact); others find it in the public, nearby and friends' lists and apply; applications wait
 * for the organiser, who agrees or refuses; the organiser completes or cancels it; members, my
 * started and my joined activities; reports. Also the launch page's featured game, and the
 * applications to see a user's private dynamics with the permissions they give. Paths are those
 * of api/URLs (named in the comments); params and answers are the ones bus/BaseBus sends and
 * parses. The tables are in Store (activities, activityUsers, reports, privateApplies).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityEndpoints {

	/** Store.activities state */
	static final String OPEN = "open";
	static final String DONE = "done";
	static final String CANCELLED = "cancelled";
	static final String BLOCKED = "blocked";

	/** ActivityUser.status (adapter/ActiveMemberAdapter) */
	static final int AGREED = 1;
	static final int WAITING = 2;
	static final int REFUSED = 3;

	/**
	 * ActivityInfo.status as the viewer sees it (ui/activity/ActivityInfoActivity.updateBottomBtn):
	 * 1 over (done or its time passed), 2 the viewer's own open one, 3 blocked, 4 may apply, 5
	 * applied and waiting, 6 member.
	 */
	static final int SEEN_OVER = 1;
	static final int SEEN_MINE = 2;
	static final int SEEN_BLOCKED = 3;
	static final int SEEN_MAY_APPLY = 4;
	static final int SEEN_WAITING = 5;
	static final int SEEN_MEMBER = 6;

	/** applications a user may send in one day (the app's join dialog says so) */
	public static final int APPLIES_PER_DAY = 3;

	/** private-dynamics application status (ui/activity/PrivateApplyActivity) */
	static final int PRIVATE_WAITING = -1;
	static final int PRIVATE_REFUSED = 0;
	static final int PRIVATE_AGREED = 1;

	public static void register(StubServer server) {

		// URLs.RELEASEACTIVITY: title, typename, starttime ("yyyy-MM-dd HH:mm:ss"), address, remark,
		// status, limitusernum, contact, longitude, latitude -> tag only
		server.routeUser("activity/release", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String title = UserEndpoints.trim(req.param("title"));
				String address = UserEndpoints.trim(req.param("address"));
				Date start = parseTime(req.param("starttime"));
				if (UserEndpoints.isEmpty(title)) {
					return Reply.error("标题不能为空");
				}
				if (UserEndpoints.isEmpty(address)) {
					return Reply.error("地点不能为空");
				}
				if (start == null) {
					return Reply.error("请选择活动时间");
				}
				if (start.before(new Date())) {
					return Reply.error("时间不能小于当前时间");
				}
				int limit = req.intParam("limitusernum", -1);
				JSONObject a = new JSONObject(true);
				a.put("ids", store.newIds());
				a.put("userids", req.userIds());
				a.put("title", title);
				a.put("typename", UserEndpoints.trim(req.param("typename", "其它")));
				a.put("starttime", format(start));
				a.put("endtime", format(start));
				a.put("address", address);
				a.put("remark", req.param("remark", ""));
				a.put("contact", req.param("contact", ""));
				a.put("limitusernum", String.valueOf(limit > 0 ? limit : -1));
				a.put("longitude", req.param("longitude"));
				a.put("latitude", req.param("latitude"));
				a.put("state", OPEN);
				a.put("createtime", Store.now());
				a.put("updatetime", Store.now());
				store.activities.put(a.getString("ids"), a);
				return Reply.ok("发布成功");
			}
		});

		// URLs.GETACTIVITYINFO: actids -> entity ActivityInfo as the viewer sees it
		server.routeUser("activity/info", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject a = store.activities.get(req.param("actids", ""));
				if (a == null) {
					return Reply.error("活动不存在");
				}
				if (CANCELLED.equals(a.getString("state"))) {
					return Reply.error("活动已取消");
				}
				return Reply.ok("获取成功", info(store, a, req.userIds()));
			}
		});

		// URLs.MYRELEASEACTIVITYLIST: menu, num, size, status -> page.list of the activities I
		// started (not the cancelled ones), newest first
		server.routeUser("activity/my/release", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject a : Store.newestFirst(store.activities.values())) {
					if (req.userIds().equals(a.getString("userids")) && !CANCELLED.equals(a.getString("state"))) {
						list.add(info(store, a, req.userIds()));
					}
				}
				return Reply.page("获取成功", list, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.MYPARTICIPATEACTIVITYLIST: menu, num, size -> page.list of the activities I applied
		// to and was not refused, newest application first
		server.routeUser("activity/my/participate", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject u : Store.newestFirst(store.activityUsers)) {
					JSONObject a = store.activities.get(u.getString("actids"));
					if (req.userIds().equals(u.getString("userids")) && u.getIntValue("status") != REFUSED && a != null
							&& !CANCELLED.equals(a.getString("state"))) {
						list.add(info(store, a, req.userIds()));
					}
				}
				return Reply.page("获取成功", list, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.FRIENDACTIVITYLIST: num, size, status -> page.list of my friends' activities that
		// are not cancelled, newest first
		server.routeUser("activity/friend/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject a : Store.newestFirst(store.activities.values())) {
					String organiser = a.getString("userids");
					if (!me.equals(organiser) && FriendEndpoints.isFriend(store, me, organiser) && visible(a)) {
						list.add(info(store, a, me));
					}
				}
				return Reply.page("获取成功", list, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.PUBLICACTIVITYLIST: menu, num, size, status, acttype (a type name; empty: all) ->
		// page.list of the activities still to come, soonest first
		server.routeUser("activity/public/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String type = UserEndpoints.trim(req.param("acttype", ""));
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject a : store.activities.values()) {
					if (visible(a) && !over(a) && (type.length() == 0 || type.equals(UserEndpoints.trim(a.getString("typename"))))) {
						found.add(a);
					}
				}
				Collections.sort(found, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject x, JSONObject y) {
						return x.getString("starttime").compareTo(y.getString("starttime"));
					}
				});
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject a : found) {
					list.add(info(store, a, req.userIds()));
				}
				return Reply.page("获取成功", list, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.GETACTIVITYNEARLYMORE: num, size, longitude, latitude -> "list" (top level, no page)
		// of the activities still to come that have a place on the map, nearest first
		server.routeUser("activity/nearly/more", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				final Double lng = number(req.param("longitude"));
				final Double lat = number(req.param("latitude"));
				if (lng == null || lat == null) {
					return Reply.error("未能获取您的位置");
				}
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject a : store.activities.values()) {
					if (visible(a) && !over(a) && number(a.getString("longitude")) != null
							&& number(a.getString("latitude")) != null) {
						found.add(a);
					}
				}
				Collections.sort(found, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject x, JSONObject y) {
						return Double.compare(distance(x, lat, lng), distance(y, lat, lng));
					}
				});
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject a : found) {
					list.add(info(store, a, req.userIds()));
				}
				JSONObject page = Reply.pageOf(list, req.intParam("num", 1), req.intParam("size", 10));
				JSONObject o = new JSONObject(true);
				o.put("result", Reply.OK);
				o.put("tag", "获取成功");
				o.put("list", page.get("list"));
				return Reply.toJson(o);
			}
		});

		// URLs.APPLYTOJOINACTIVITY: actids -> tag only. The application waits for the organiser,
		// who is told by a push (3000).
		server.routeUser("activity/apply", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				JSONObject a = store.activities.get(req.param("actids", ""));
				if (a == null || CANCELLED.equals(a.getString("state"))) {
					return Reply.error("活动不存在");
				}
				if (me.equals(a.getString("userids"))) {
					return Reply.error("不能申请参加自己发起的活动");
				}
				if (BLOCKED.equals(a.getString("state"))) {
					return Reply.error("活动已被屏蔽");
				}
				if (over(a)) {
					return Reply.error("活动已结束");
				}
				JSONObject mine = application(store, a.getString("ids"), me);
				if (mine != null) {
					int status = mine.getIntValue("status");
					return Reply.error(status == AGREED ? "你已经是活动成员了" : status == REFUSED ? "你的申请已被拒绝" : "你已经申请过了,请等待确认");
				}
				if (full(store, a)) {
					return Reply.error("活动人数已满");
				}
				String today = Store.now().substring(0, 10);
				int applied = 0;
				for (JSONObject u : store.activityUsers) {
					if (me.equals(u.getString("userids")) && u.getString("createtime").startsWith(today)) {
						applied++;
					}
				}
				if (applied >= APPLIES_PER_DAY) {
					return Reply.error("你今天已经申请了" + APPLIES_PER_DAY + "个活动,明天再来吧");
				}
				JSONObject u = new JSONObject(true);
				u.put("ids", store.newIds());
				u.put("actids", a.getString("ids"));
				u.put("userids", me);
				u.put("status", WAITING);
				u.put("createtime", Store.now());
				u.put("updatetime", Store.now());
				store.activityUsers.add(u);
				PushEndpoints.notify(store, a.getString("userids"), 3000, "活动申请",
						store.profiles.get(me).getString("nickname") + "申请参加" + a.getString("title"), me, a.getString("ids"));
				return Reply.ok("申请成功,请等待发起人确认");
			}
		});

		// URLs.GETACTIVITYPARTNERLIST: num, size, actids -> page.list of ActivityUser. The
		// organiser sees every application; others see the members only.
		server.routeUser("activity/partner/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject a = store.activities.get(req.param("actids", ""));
				if (a == null) {
					return Reply.error("活动不存在");
				}
				boolean organiser = req.userIds().equals(a.getString("userids"));
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject u : store.activityUsers) {
					if (a.getString("ids").equals(u.getString("actids")) && (organiser || u.getIntValue("status") == AGREED)) {
						list.add(activityUser(store, u));
					}
				}
				return Reply.page("获取成功", list, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.CONSENTAPPLICATIONACTIVITY: joinnerids (the application's ids), status 1 agree / 3
		// refuse, actids -> tag only. Only the organiser answers, once; the applicant is told by a
		// push (3000).
		server.routeUser("activity/consent", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject a = store.activities.get(req.param("actids", ""));
				JSONObject u = null;
				for (JSONObject x : store.activityUsers) {
					if (x.getString("ids").equals(req.param("joinnerids"))) {
						u = x;
					}
				}
				if (a == null || u == null || !a.getString("ids").equals(u.getString("actids"))) {
					return Reply.error("申请不存在");
				}
				if (!req.userIds().equals(a.getString("userids"))) {
					return Reply.error("只有发起人可以处理申请");
				}
				int status = req.intParam("status", 0);
				if (status != AGREED && status != REFUSED) {
					return Reply.error("参数错误");
				}
				if (u.getIntValue("status") != WAITING) {
					return Reply.error("该申请已处理过了");
				}
				if (status == AGREED && full(store, a)) {
					return Reply.error("活动人数已满");
				}
				u.put("status", status);
				u.put("updatetime", Store.now());
				PushEndpoints.notify(store, u.getString("userids"), 3000, "活动申请", store.profiles.get(req.userIds()).getString("nickname")
						+ (status == AGREED ? "同意" : "拒绝") + "了你参加" + a.getString("title") + "的申请", req.userIds(), a.getString("ids"));
				return Reply.ok(status == AGREED ? "已同意" : "已拒绝");
			}
		});

		// URLs.UPDATEACITIVTY: actids, status (0 cancel, 1 complete), and title, typename,
		// address, remark, contact, limitusernum, starttime where not empty -> tag only
		server.routeUser("activity/update", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject a = store.activities.get(req.param("actids", ""));
				if (a == null || CANCELLED.equals(a.getString("state"))) {
					return Reply.error("活动不存在");
				}
				if (!req.userIds().equals(a.getString("userids"))) {
					return Reply.error("只有发起人可以修改活动");
				}
				for (String field : new String[] { "title", "typename", "address", "remark", "contact", "limitusernum" }) {
					String v = UserEndpoints.trim(req.param(field));
					if (!UserEndpoints.isEmpty(v)) {
						a.put(field, v);
					}
				}
				Date start = parseTime(req.param("starttime"));
				if (start != null) {
					a.put("starttime", format(start));
					a.put("endtime", format(start));
				}
				a.put("updatetime", Store.now());
				String status = req.param("status", "");
				if ("0".equals(status)) {
					a.put("state", CANCELLED);
					return Reply.ok("活动已取消");
				}
				if ("1".equals(status)) {
					a.put("state", DONE);
					return Reply.ok("活动已完成");
				}
				return Reply.ok("修改成功");
			}
		});

		// URLs.REPORTACTIVITY: reportedids, reportedtype (1 activity or video, 3 user), reason,
		// status -> tag only. One report per reporter and target.
		server.routeUser("activity/report", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String target = req.param("reportedids", "");
				String reason = UserEndpoints.trim(req.param("reason"));
				if (target.length() == 0) {
					return Reply.error("举报对象不存在");
				}
				if (UserEndpoints.isEmpty(reason)) {
					return Reply.error("举报内容不能为空");
				}
				for (JSONObject r : store.reports) {
					if (target.equals(r.getString("reportedids")) && req.userIds().equals(r.getString("userids"))) {
						return Reply.error("你已经举报过了");
					}
				}
				JSONObject r = new JSONObject(true);
				r.put("ids", store.newIds());
				r.put("userids", req.userIds());
				r.put("reportedids", target);
				r.put("reportedtype", req.param("reportedtype", ""));
				r.put("reason", reason);
				r.put("status", req.param("status", ""));
				r.put("createtime", Store.now());
				store.reports.add(r);
				return Reply.ok("举报成功,我们会尽快处理");
			}
		});

		// URLs.LAUNCHURL: no params -> entity ActivityInfo: the newest game, which the launch page
		// invites to sign up for (see GameEndpoints.addGame)
		server.route("activity/launch", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject newest = null;
				for (JSONObject b : store.boards.values()) {
					if ("game".equals(b.getString("kind"))) {
						newest = b;
					}
				}
				if (newest == null) {
					return Reply.error("暂无活动");
				}
				JSONObject o = new JSONObject(true);
				o.putAll(newest);
				return Reply.ok("获取成功", o);
			}
		});

		// URLs.ADDAPPLY: oids, status. -1: I ask oids to see their private dynamics; 1 / 0: I
		// agree to / refuse the waiting application of oids -> tag only
		server.routeUser("friend/apply", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				String oids = req.param("oids", "");
				int status = req.intParam("status", PRIVATE_REFUSED);
				if (!store.profiles.containsKey(oids) || oids.equals(me)) {
					return Reply.error("该用户不存在");
				}
				if (status == PRIVATE_WAITING) {
					JSONObject mine = privateApply(store, me, oids);
					if (mine != null && mine.getIntValue("status") != PRIVATE_REFUSED) {
						return Reply.error(mine.getIntValue("status") == PRIVATE_AGREED ? "对方已同意你查看" : "你已经申请过了,请等待对方同意");
					}
					if (mine == null) {
						mine = new JSONObject(true);
						mine.put("ids", store.newIds());
						mine.put("userids", me);
						mine.put("oids", oids);
						store.privateApplies.add(mine);
					}
					mine.put("status", PRIVATE_WAITING);
					mine.put("createtime", Store.now());
					return Reply.ok("申请已发送");
				}
				JSONObject theirs = privateApply(store, oids, me);
				if (theirs == null || theirs.getIntValue("status") != PRIVATE_WAITING) {
					return Reply.error("没有待处理的申请");
				}
				theirs.put("status", status == PRIVATE_AGREED ? PRIVATE_AGREED : PRIVATE_REFUSED);
				return Reply.ok(status == PRIVATE_AGREED ? "已允许" : "已拒绝");
			}
		});

		// URLs.PRIVATEAPPLY: tag (1 applications to me, 0 mine), num, size -> "list" (top level)
		// of UserInfo of the other user with userids (who asks), oids (who is asked) and status
		server.routeUser("friend/apply/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				boolean toMe = req.intParam("tag", 1) == 1;
				List<JSONObject> all = new ArrayList<JSONObject>();
				for (JSONObject p : Store.newestFirst(store.privateApplies)) {
					if (me.equals(toMe ? p.getString("oids") : p.getString("userids"))) {
						JSONObject u = store.userInfo(toMe ? p.getString("userids") : p.getString("oids"));
						u.put("userids", p.getString("userids"));
						u.put("oids", p.getString("oids"));
						u.put("status", p.getIntValue("status"));
						all.add(u);
					}
				}
				JSONObject page = Reply.pageOf(all, req.intParam("num", 1), req.intParam("size", 10));
				JSONObject o = new JSONObject(true);
				o.put("result", Reply.OK);
				o.put("tag", "获取成功");
				o.put("list", page.get("list"));
				return Reply.toJson(o);
			}
		});

		// URLs.GETPERMISSION: num, size -> page.list of UserInfo: the users I allowed to see my
		// private dynamics (ids is the user's)
		server.routeUser("user/permission/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject p : Store.newestFirst(store.privateApplies)) {
					if (req.userIds().equals(p.getString("oids")) && p.getIntValue("status") == PRIVATE_AGREED) {
						list.add(store.userInfo(p.getString("userids")));
					}
				}
				return Reply.page("获取成功", list, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.UPDATEPERMISSION: appids (user ids, comma separated) -> tag only: they may no longer
		// see my private dynamics
		server.routeUser("user/permission/update", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String appids = req.param("appids", "");
				int removed = 0;
				for (String ids : appids.split(",")) {
					JSONObject p = privateApply(store, ids.trim(), req.userIds());
					if (p != null && p.getIntValue("status") == PRIVATE_AGREED) {
						p.put("status", PRIVATE_REFUSED);
						removed++;
					}
				}
				if (removed == 0) {
					return Reply.error("请选择好友");
				}
				return Reply.ok("已取消" + removed + "位好友的权限");
			}
		});
	}

	/*------------------------------ helpers ------------------------------*/

	/** the ActivityInfo of an activity as viewer sees it */
	static JSONObject info(Store store, JSONObject a, String viewer) {
		JSONObject o = new JSONObject(true);
		for (String key : a.keySet()) {
			if (!"state".equals(key)) {
				o.put(key, a.get(key));
			}
		}
		JSONObject organiser = store.profiles.get(a.getString("userids"));
		if (organiser != null) {
			o.put("nickname", organiser.getString("nickname"));
			o.put("avatar", organiser.getString("avatar"));
		}
		int waiting = 0;
		for (JSONObject u : store.activityUsers) {
			if (a.getString("ids").equals(u.getString("actids")) && u.getIntValue("status") == WAITING) {
				waiting++;
			}
		}
		o.put("currentusernum", String.valueOf(members(store, a)));
		o.put("applusernum", waiting);
		o.put("status", seenStatus(store, a, viewer));
		return o;
	}

	private static int seenStatus(Store store, JSONObject a, String viewer) {
		if (BLOCKED.equals(a.getString("state"))) {
			return SEEN_BLOCKED;
		}
		if (over(a)) {
			return SEEN_OVER;
		}
		if (viewer != null && viewer.equals(a.getString("userids"))) {
			return SEEN_MINE;
		}
		JSONObject mine = application(store, a.getString("ids"), viewer);
		if (mine == null || mine.getIntValue("status") == REFUSED) {
			return SEEN_MAY_APPLY;
		}
		return mine.getIntValue("status") == AGREED ? SEEN_MEMBER : SEEN_WAITING;
	}

	/** an application as the app's ActivityUser, with the applicant's nickname and avatar */
	private static JSONObject activityUser(Store store, JSONObject u) {
		JSONObject o = new JSONObject(true);
		o.putAll(u);
		JSONObject p = store.profiles.get(u.getString("userids"));
		if (p != null) {
			o.put("nickname", p.getString("nickname"));
			o.put("avatar", p.getString("avatar"));
		}
		return o;
	}

	private static JSONObject application(Store store, String actids, String userids) {
		for (JSONObject u : store.activityUsers) {
			if (actids.equals(u.getString("actids")) && u.getString("userids").equals(userids)) {
				return u;
			}
		}
		return null;
	}

	private static JSONObject privateApply(Store store, String userids, String oids) {
		for (JSONObject p : store.privateApplies) {
			if (p.getString("userids").equals(userids) && p.getString("oids").equals(oids)) {
				return p;
			}
		}
		return null;
	}

	private static int members(Store store, JSONObject a) {
		int n = 0;
		for (JSONObject u : store.activityUsers) {
			if (a.getString("ids").equals(u.getString("actids")) && u.getIntValue("status") == AGREED) {
				n++;
			}
		}
		return n;
	}

	/** a head count is set and the members reach it */
	private static boolean full(Store store, JSONObject a) {
		Double limit = number(a.getString("limitusernum"));
		return limit != null && limit > 0 && members(store, a) >= limit;
	}

	/** not cancelled or blocked */
	private static boolean visible(JSONObject a) {
		return !CANCELLED.equals(a.getString("state")) && !BLOCKED.equals(a.getString("state"));
	}

	/** completed, or its time has passed */
	private static boolean over(JSONObject a) {
		if (DONE.equals(a.getString("state"))) {
			return true;
		}
		Date start = parseTime(a.getString("starttime"));
		return start != null && start.before(new Date());
	}

	private static double distance(JSONObject a, double lat, double lng) {
		double dLat = number(a.getString("latitude")) - lat;
		double dLng = (number(a.getString("longitude")) - lng) * Math.cos(Math.toRadians(lat));
		return dLat * dLat + dLng * dLng;
	}

	private static Double number(String s) {
		if (s == null) {
			return null;
		}
		try {
			return Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Date parseTime(String s) {
		if (s == null) {
			return null;
		}
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" }) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
				f.setLenient(false);
				return f.parse(s.trim());
			} catch (ParseException e) {
				// next pattern
			}
		}
		return null;
	}

	private static String format(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(d);
	}
}
