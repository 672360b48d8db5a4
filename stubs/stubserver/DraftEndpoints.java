/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * The talent show ("draft"): contests and their entries, flowers sent to entries, rankings by
 * the flowers sent in a day, week or month, results, comments on entries, the user's star
 * ledger (hot numbers). Star package orders are GameEndpoints' pay/alipay/order. Paths are those
 * of api/URLs (named in the comments); params and answers are the ones bus/BaseBus sends and
 * parses.
 *
 * Contests come from the organisers, not from the app: addDraft puts one in the store. An entry
 * is one user in one contest (Store.joinners); its videos are the user's own videos (Store.videos).
 * A user's flowers to give are the profile's "userpoints"; flowers received add to "flowersnum".
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DraftEndpoints {

	/** contest status (DraftShow.status): 0 cancelled, 1 ended, 2 running */
	public static final int CANCELLED = 0, ENDED = 1, RUNNING = 2;

	/**
	 * Puts a running contest in the store (the organisers' side, which the app has no screen for)
	 * and returns it. typetag/typename is the ranking it counts in (a RankType).
	 */
	public static JSONObject addDraft(Store store, String title, String explanation, String typetag, String typename) {
		JSONObject d = new JSONObject(true);
		d.put("ids", store.newIds());
		d.put("title", title);
		d.put("explanation", explanation);
		d.put("typetag", typetag);
		d.put("typename", typename);
		d.put("status", RUNNING);
		d.put("hot", 0);
		d.put("createtime", Store.now());
		d.put("starttime", Store.now());
		store.drafts.put(d.getString("ids"), d);
		return d;
	}

	public static void register(StubServer server) {

		// URLs.JSONMYLISTPAGE: num, size, state ("" default, "1" most entries, "2" newest),
		// status (the app always asks 2) -> page.list of DraftShow, cancelled ones left out
		server.routeUser("draft/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject d : store.drafts.values()) {
					if (d.getIntValue("status") != CANCELLED) {
						list.add(draftShow(store, d));
					}
				}
				String state = req.param("state", "");
				if ("1".equals(state)) {
					sortBy(list, "hot");
				} else if ("2".equals(state)) {
					Collections.reverse(list);
				} else {
					// running contests first, each group newest first
					Collections.reverse(list);
					Collections.sort(list, new Comparator<JSONObject>() {
						@Override
						public int compare(JSONObject a, JSONObject b) {
							return (a.getIntValue("status") == RUNNING ? 0 : 1) - (b.getIntValue("status") == RUNNING ? 0 : 1);
						}
					});
				}
				return Reply.page("获取成功", list, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.SEARCHDRAFT: content -> list of DraftShow whose title or explanation contains it
		server.routeUser("draft/search", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String key = req.param("content", "").trim().toLowerCase(Locale.ROOT);
				if (key.length() == 0) {
					return Reply.error("请输入搜索内容");
				}
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject d : store.drafts.values()) {
					String text = (d.getString("title") + " " + d.getString("explanation")).toLowerCase(Locale.ROOT);
					if (d.getIntValue("status") != CANCELLED && text.contains(key)) {
						list.add(draftShow(store, d));
					}
				}
				return list(list);
			}
		});

		// URLs.GETMYDRAFTSELECTION: -> list of DraftShow the user has entered
		server.routeUser("draft/my/selection", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject e : store.joinners) {
					JSONObject d = store.drafts.get(e.getString("draftids"));
					if (d != null && e.getString("userids").equals(req.userIds())) {
						list.add(0, draftShow(store, d));
					}
				}
				return list(list);
			}
		});

		// URLs.JSONLISTRANKTYPE: status -> list of RankType, one per contest kind (typetag)
		server.routeUser("draft/ranktype", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				Map<String, JSONObject> types = new LinkedHashMap<String, JSONObject>();
				for (JSONObject d : store.drafts.values()) {
					String tag = d.getString("typetag");
					if (tag != null && !types.containsKey(tag)) {
						JSONObject t = new JSONObject(true);
						t.put("ids", tag);
						t.put("typetag", tag);
						t.put("typename", d.getString("typename"));
						t.put("status", "1");
						t.put("createtime", d.getString("createtime"));
						types.put(tag, t);
					}
				}
				return list(new ArrayList<JSONObject>(types.values()));
			}
		});

		// URLs.JSONISJOINAUTHEN: draftids -> result "101" entered / "102" not yet, entity UserInfo
		server.routeUser("draft/isjoin", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject d = store.drafts.get(req.param("draftids", ""));
				if (d == null) {
					return Reply.error("赛事不存在");
				}
				JSONObject o = new JSONObject(true);
				boolean joined = entry(store, d.getString("ids"), req.userIds()) != null;
				o.put("result", joined ? Reply.OK : "102");
				o.put("tag", joined ? "已报名" : "未报名");
				o.put("entity", store.userInfo(req.userIds()));
				return Reply.toJson(o);
			}
		});

		// URLs.JOINNERADD: draftids -> tag; the user enters the contest (once, while it runs)
		server.routeUser("draft/joinner/add", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject d = store.drafts.get(req.param("draftids", ""));
				String refused = refuseEntry(store, d, req.userIds());
				if (refused != null) {
					return Reply.error(refused);
				}
				addEntry(store, d, req.userIds());
				return Reply.ok("报名成功");
			}
		});

		// URLs.JSONJOINBYVIDEO: draftids, svids -> tag; one of the user's own videos joins the
		// user's entry (entering the contest first when needed)
		server.routeUser("draft/joinbyvideo", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject d = store.drafts.get(req.param("draftids", ""));
				JSONObject video = store.videos.get(req.param("svids", ""));
				if (video == null || !req.userIds().equals(video.getString("userids"))) {
					return Reply.error("请选择自己的视频秀");
				}
				JSONObject e = d == null ? null : entry(store, d.getString("ids"), req.userIds());
				if (e == null) {
					String refused = refuseEntry(store, d, req.userIds());
					if (refused != null) {
						return Reply.error(refused);
					}
					e = addEntry(store, d, req.userIds());
				} else if (d.getIntValue("status") != RUNNING) {
					return Reply.error("活动已经结束");
				}
				JSONArray videos = e.getJSONArray("videos");
				if (videos.contains(video.getString("ids"))) {
					return Reply.error("该视频已参赛");
				}
				videos.add(video.getString("ids"));
				e.put("updatetime", Store.now());
				return Reply.ok("参赛成功");
			}
		});

		// URLs.JOINNERLIST: draftids, state (1 newest entries, 2 most flowers, 3 most liked),
		// num, size -> page.list of Joinner
		server.routeUser("draft/joinner/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String draftids = req.param("draftids", "");
				List<JSONObject> list = ranked(store, draftids);
				int state = req.intParam("state", 1);
				if (state == 1) {
					sortBy(list, "createtime");
				} else if (state == 3) {
					sortBy(list, "likenum");
				}
				return Reply.page("获取成功", list, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.JOINNERRESULTPAGE: draftids, num, size -> page.list of UserInfo by rank (flowers)
		server.routeUser("draft/joinner/result", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject j : ranked(store, req.param("draftids", ""))) {
					JSONObject u = store.userInfo(j.getString("userids"));
					u.put("flowersnum", j.getLongValue("flowersnum"));
					u.put("rank", j.getString("rank"));
					u.put("draftjoinnerids", j.getString("draftjoinnerids"));
					list.add(u);
				}
				return Reply.page("获取成功", list, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.GETUSERRANK (user/rank): draftids, userids -> entity the entry's rank by flowers,
		// "0" while it has none (or the user has not entered)
		server.routeUser("user/rank", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String userids = req.param("userids", req.userIds());
				for (JSONObject j : ranked(store, req.param("draftids", ""))) {
					if (j.getString("userids").equals(userids) && j.getLongValue("flowersnum") > 0) {
						return Reply.ok("获取成功", j.getString("rank"));
					}
				}
				return Reply.ok("暂无排名", "0");
			}
		});

		// URLs.JSONMYDRAFTLIST: draftids, userids -> list of Joinner, one per video of the entry
		server.routeUser("draft/video/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				JSONObject e = entry(store, req.param("draftids", ""), req.param("userids", req.userIds()));
				if (e != null) {
					for (Object vid : e.getJSONArray("videos")) {
						JSONObject v = store.videos.get(vid);
						if (v != null) {
							JSONObject row = joinnerRow(store, e);
							row.put("ids", v.getString("ids"));
							row.put("videopath", v.getString("videopath"));
							row.put("thumbpath", v.getString("thumbpath"));
							row.put("likenum", v.getLongValue("likenum"));
							row.put("playnum", v.getIntValue("playnum"));
							row.put("createtime", v.getString("createtime"));
							list.add(0, row);
						}
					}
				}
				return list(list);
			}
		});

		// URLs.JSONFLOWERSNUMBER: draftids, oids -> entity Flowersnum {ownflowersnum (flowers the
		// user can give), isendflowersnum (given by the user to oids here), hisflowersnum (oids'
		// entry received here), draftisend (1 once the contest is over)}
		server.routeUser("draft/flowers/number", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject d = store.drafts.get(req.param("draftids", ""));
				String oids = req.param("oids", "");
				if (d == null) {
					return Reply.error("赛事不存在");
				}
				long mine = 0, his = 0;
				for (JSONObject f : store.flowers) {
					if (f.getString("draftids").equals(d.getString("ids")) && f.getString("oids").equals(oids)) {
						his += f.getLongValue("flowersnum");
						if (f.getString("userids").equals(req.userIds())) {
							mine += f.getLongValue("flowersnum");
						}
					}
				}
				JSONObject n = new JSONObject(true);
				n.put("ownflowersnum", store.profiles.get(req.userIds()).getLongValue("userpoints"));
				n.put("isendflowersnum", mine);
				n.put("hisflowersnum", his);
				n.put("draftisend", d.getIntValue("status") == RUNNING ? 0 : 1);
				return Reply.ok("获取成功", n);
			}
		});

		// URLs.JSONSENDFLOWERS: draftids, oids, flowersnum -> result "101" sent, "102" to oneself,
		// "103" not enough flowers, "100" with a message otherwise. The flowers leave the sender's
		// userpoints and add to the receiver's flowersnum.
		server.routeUser("draft/flowers/send", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject d = store.drafts.get(req.param("draftids", ""));
				String oids = req.param("oids", "");
				int n = req.intParam("flowersnum", 0);
				if (d == null) {
					return Reply.error("赛事不存在");
				}
				if (d.getIntValue("status") != RUNNING) {
					return Reply.error("活动已经结束,不能赠送星星哦");
				}
				if (n <= 0) {
					return Reply.error("星星数量不能小于1");
				}
				if (oids.equals(req.userIds())) {
					return code("102", "不能送星给自己");
				}
				if (entry(store, d.getString("ids"), oids) == null) {
					return Reply.error("对方没有参加该赛事");
				}
				JSONObject sender = store.profiles.get(req.userIds());
				if (sender.getIntValue("userpoints") < n) {
					return code("103", "星星不足");
				}
				sender.put("userpoints", sender.getIntValue("userpoints") - n);
				JSONObject receiver = store.profiles.get(oids);
				receiver.put("flowersnum", receiver.getLongValue("flowersnum") + n);
				JSONObject f = new JSONObject(true);
				f.put("ids", store.newIds());
				f.put("draftids", d.getString("ids"));
				f.put("userids", req.userIds());
				f.put("oids", oids);
				f.put("flowersnum", n);
				f.put("createtime", Store.now());
				f.put("time", System.currentTimeMillis());
				store.flowers.add(f);
				return Reply.ok("送星成功");
			}
		});

		// URLs.JSONMYDRAFFLOWERSTLIST: draftids, oids, num, size -> page.list of UserInfo, one per
		// gift to oids' entry, newest first: the giver with createtime and flowersnum of the gift
		server.routeUser("draft/flowers/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String draftids = req.param("draftids", "");
				String oids = req.param("oids", "");
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject f : store.flowers) {
					if (f.getString("draftids").equals(draftids) && f.getString("oids").equals(oids)) {
						JSONObject u = store.userInfo(f.getString("userids"));
						u.put("flowersnum", f.getLongValue("flowersnum"));
						u.put("createtime", f.getString("createtime"));
						list.add(0, u);
					}
				}
				return Reply.page("获取成功", list, req.intParam("num", 1), req.intParam("size", 20));
			}
		});

		// URLs.JSONRANK: menu (a RankType's typetag), state (1 today, 2 this week, 3 this month),
		// num, size -> page.list of UserInfo: the entrants of that kind of contest who got flowers
		// in the period, most first. likenum and flowersnum are the flowers of the period (the
		// number the ranking screens show).
		server.routeUser("draft/rank", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String menu = req.param("menu", "");
				long since = periodStart(req.intParam("state", 1));
				final Map<String, Long> score = new LinkedHashMap<String, Long>();
				for (JSONObject f : store.flowers) {
					JSONObject d = store.drafts.get(f.getString("draftids"));
					if (d != null && menu.equals(d.getString("typetag")) && f.getLongValue("time") >= since) {
						Long s = score.get(f.getString("oids"));
						score.put(f.getString("oids"), (s == null ? 0 : s) + f.getLongValue("flowersnum"));
					}
				}
				List<String> users = new ArrayList<String>(score.keySet());
				Collections.sort(users, new Comparator<String>() {
					@Override
					public int compare(String a, String b) {
						return Long.compare(score.get(b), score.get(a));
					}
				});
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (String ids : users) {
					JSONObject u = store.userInfo(ids);
					u.put("likenum", score.get(ids));
					u.put("flowersnum", score.get(ids));
					u.put("rank", String.valueOf(list.size() + 1));
					list.add(u);
				}
				return Reply.page("获取成功", list, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.DRAFTSEARCHUSER: draftids, content, num, size -> page.list of UserInfo, the
		// contest's entrants whose nickname contains content
		server.routeUser("draft/searchuser", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String key = req.param("content", "").trim().toLowerCase(Locale.ROOT);
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject j : ranked(store, req.param("draftids", ""))) {
					String nickname = j.getString("nickname");
					if (nickname != null && nickname.toLowerCase(Locale.ROOT).contains(key)) {
						JSONObject u = store.userInfo(j.getString("userids"));
						u.put("flowersnum", j.getLongValue("flowersnum"));
						u.put("rank", j.getString("rank"));
						list.add(u);
					}
				}
				return Reply.page("获取成功", list, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.DRAFTHOMECOMMENTLIST: draftids, userids (the entry's user), num, size ->
		// page.list of VideoComment, newest first
		server.routeUser("draft/comment/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String draftids = req.param("draftids", "");
				String oids = req.param("userids", "");
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject c : store.draftComments) {
					if (c.getString("draftids").equals(draftids) && c.getString("oids").equals(oids)) {
						JSONObject row = new JSONObject(true);
						row.putAll(c);
						JSONObject writer = store.profiles.get(c.getString("userids"));
						if (writer != null) {
							row.put("nickname", writer.getString("nickname"));
							row.put("avatar", writer.getString("avatar"));
							row.put("sex", writer.getString("sex"));
						}
						list.add(0, row);
					}
				}
				return Reply.page("获取成功", list, req.intParam("num", 1), req.intParam("size", 20));
			}
		});

		// URLs.DRAFTHOMECOMMENT: draftids, userids (the entry's user), content -> tag
		server.routeUser("draft/comment", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String content = req.param("content", "").trim();
				String draftids = req.param("draftids", "");
				String oids = req.param("userids", "");
				if (content.length() == 0) {
					return Reply.error("请输入评论内容");
				}
				if (entry(store, draftids, oids) == null) {
					return Reply.error("该参赛作品不存在");
				}
				JSONObject c = new JSONObject(true);
				c.put("ids", store.newIds());
				c.put("draftids", draftids);
				c.put("oids", oids);
				c.put("userids", req.userIds());
				c.put("content", content);
				c.put("createtime", Store.now());
				store.draftComments.add(c);
				return Reply.ok("评论成功");
			}
		});

		// URLs.HOTNUMS: tag (1 given to, 2 received from, 3 entrants I gave to, by all they
		// received), num, size -> list of UserInfo with starsnum. Counts both contest flowers
		// and stars sent from user to user (Store.stars).
		server.routeUser("flowers/hotnums", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				int tag = req.intParam("tag", 3);
				final Map<String, Long> sum = new LinkedHashMap<String, Long>();
				List<JSONObject> ledger = new ArrayList<JSONObject>();
				for (JSONObject f : store.flowers) {
					ledger.add(gift(f.getString("userids"), f.getString("oids"), f.getLongValue("flowersnum")));
				}
				for (JSONObject s : store.stars) {
					ledger.add(gift(s.getString("userids"), s.getString("oids"), s.getLongValue("starsnum")));
				}
				for (JSONObject g : ledger) {
					String other = null;
					if (tag == 2 && me.equals(g.getString("oids"))) {
						other = g.getString("userids");
					} else if (tag != 2 && me.equals(g.getString("userids"))) {
						other = g.getString("oids");
					}
					if (other != null) {
						Long s = sum.get(other);
						sum.put(other, (s == null ? 0 : s) + g.getLongValue("n"));
					}
				}
				if (tag == 3) {
					for (String other : sum.keySet()) {
						sum.put(other, store.profiles.get(other).getLongValue("flowersnum"));
					}
				}
				List<String> users = new ArrayList<String>(sum.keySet());
				Collections.sort(users, new Comparator<String>() {
					@Override
					public int compare(String a, String b) {
						return Long.compare(sum.get(b), sum.get(a));
					}
				});
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (String ids : users) {
					JSONObject u = store.userInfo(ids);
					u.put("starsnum", sum.get(ids));
					u.put("age", Store.age(u.getString("birthday")));
					// the sent tab opens a row by oids, the received tab by userids
					u.put("oids", ids);
					u.put("userids", ids);
					list.add(u);
				}
				int size = req.intParam("size", 20);
				return Reply.toJson(listReply(Reply.pageOf(list, req.intParam("num", 1), size).getJSONArray("list")));
			}
		});
	}

	/*------------------------------ helpers ------------------------------*/

	/** why the user can't enter the contest, or null */
	private static String refuseEntry(Store store, JSONObject d, String userids) {
		if (d == null) {
			return "赛事不存在";
		}
		if (d.getIntValue("status") != RUNNING) {
			return "活动已经结束";
		}
		if (entry(store, d.getString("ids"), userids) != null) {
			return "您已经报名了";
		}
		return null;
	}

	private static JSONObject addEntry(Store store, JSONObject d, String userids) {
		JSONObject e = new JSONObject(true);
		e.put("ids", store.newIds());
		e.put("draftids", d.getString("ids"));
		e.put("userids", userids);
		e.put("videos", new JSONArray());
		e.put("createtime", Store.now());
		e.put("updatetime", Store.now());
		store.joinners.add(e);
		return e;
	}

	/** the entry of a user in a contest, or null */
	static JSONObject entry(Store store, String draftids, String userids) {
		for (JSONObject e : store.joinners) {
			if (e.getString("draftids").equals(draftids) && e.getString("userids").equals(userids)) {
				return e;
			}
		}
		return null;
	}

	/** the contest's entries as Joinner rows, by flowers received (most first), rank set */
	private static List<JSONObject> ranked(Store store, String draftids) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject e : store.joinners) {
			if (e.getString("draftids").equals(draftids)) {
				list.add(joinnerRow(store, e));
			}
		}
		sortBy(list, "flowersnum");
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("rank", String.valueOf(i + 1));
		}
		return list;
	}

	/**
	 * An entry as the app's Joinner: the user's profile fields, the flowers the entry received,
	 * the likes and plays of its videos; ids and the paths are those of its latest video (the
	 * entry's own ids while it has none), draftjoinnerids the entry's ids.
	 */
	private static JSONObject joinnerRow(Store store, JSONObject e) {
		JSONObject u = store.profiles.get(e.getString("userids"));
		JSONObject d = store.drafts.get(e.getString("draftids"));
		JSONObject row = new JSONObject(true);
		row.put("ids", e.getString("ids"));
		row.put("draftjoinnerids", e.getString("ids"));
		row.put("draftids", e.getString("draftids"));
		row.put("userids", e.getString("userids"));
		for (String field : new String[] { "nickname", "avatar", "sex", "birthday", "address" }) {
			row.put(field, u.getString(field));
		}
		long flowersnum = 0;
		for (JSONObject f : store.flowers) {
			if (f.getString("draftids").equals(e.getString("draftids")) && f.getString("oids").equals(e.getString("userids"))) {
				flowersnum += f.getLongValue("flowersnum");
			}
		}
		row.put("flowersnum", flowersnum);
		long likenum = 0;
		int playnum = 0;
		for (Object vid : e.getJSONArray("videos")) {
			JSONObject v = store.videos.get(vid);
			if (v != null) {
				likenum += v.getLongValue("likenum");
				playnum += v.getIntValue("playnum");
				row.put("ids", v.getString("ids"));
				row.put("videopath", v.getString("videopath"));
				row.put("thumbpath", v.getString("thumbpath"));
			}
		}
		row.put("likenum", likenum);
		row.put("playnum", playnum);
		row.put("status", 1);
		row.put("typetag", d == null ? null : d.getString("typetag"));
		row.put("createtime", e.getString("createtime"));
		row.put("updatetime", e.getString("updatetime"));
		return row;
	}

	/** a contest as the app's DraftShow, hot being its number of entries */
	private static JSONObject draftShow(Store store, JSONObject d) {
		JSONObject row = new JSONObject(true);
		row.putAll(d);
		int entries = 0;
		for (JSONObject e : store.joinners) {
			if (e.getString("draftids").equals(d.getString("ids"))) {
				entries++;
			}
		}
		row.put("hot", entries);
		return row;
	}

	/** sorts by a number (or the time text) field, largest first; stable for equal values */
	private static void sortBy(List<JSONObject> list, final String field) {
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				if ("createtime".equals(field)) {
					return String.valueOf(b.getString(field)).compareTo(String.valueOf(a.getString(field)));
				}
				return Long.compare(b.getLongValue(field), a.getLongValue(field));
			}
		});
	}

	/** the start of today (1), of this week from Monday (2) or of this month (3), in millis */
	static long periodStart(int state) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (state == 2) {
			int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			c.add(Calendar.DAY_OF_MONTH, -back);
		} else if (state == 3) {
			c.set(Calendar.DAY_OF_MONTH, 1);
		}
		return c.getTimeInMillis();
	}

	private static JSONObject gift(String from, String to, long n) {
		JSONObject g = new JSONObject();
		g.put("userids", from);
		g.put("oids", to);
		g.put("n", n);
		return g;
	}

	/** {"result":"101","tag":...,"list":[...]}: the lists that BaseBus reads from the top level */
	private static String list(List<JSONObject> list) {
		return Reply.toJson(listReply(list));
	}

	private static JSONObject listReply(List<?> list) {
		JSONObject o = new JSONObject(true);
		o.put("result", Reply.OK);
		o.put("tag", "获取成功");
		o.put("list", list);
		return o;
	}

	/** an answer with its own result code (the send call tells 102 and 103 apart) */
	private static String code(String result, String tag) {
		JSONObject o = new JSONObject(true);
		o.put("result", result);
		o.put("tag", tag);
		return Reply.toJson(o);
	}
}
