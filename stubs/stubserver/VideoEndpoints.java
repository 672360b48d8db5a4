/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * Videos and what is done with them: upload (multipart), the square's lists (by tag and sort, hot),
 * praise (once per user: a second praise takes it back), comments listed under their video (an
 * empty one refused), forwards (a new record of the forwarder pointing at the original with
 * parentids; it shows in the forwarder's lists and dynamics), play counts, a video's latest data,
 * deleting one's own video, the video tags; the followed users' video feed; dynamics (a user's
 * posts by visibility state: 1 public, 2 friends, 3 private, 4 privacy); the square's users and
 * its star ranking. Paths are those of api/URLs (named in the comments); params and answers are
 * the ones bus/BaseBus sends and parses.
 *
 * A video record in Store.videos: {ids, userids, typetag, typename, content, videopath, thumbpath,
 * state, likenum, commentnum, playnum, forwardnum, createtime, updatetime}, and for a forward also
 * parentids (the original) and forwardcontent. Praise, comments and plays of a forward count on
 * its original. Who praised is in Store.videoPraises, the comments in Store.videoComments.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoEndpoints {

	/** visibility of a dynamic (a video or post): public */
	static final String PUBLIC = "1";

	/**
	 * The sort tiles of the square (VideoTag.sortids; the app draws each with its own picture):
	 * sortids, name, tile level.
	 */
	private static final String[][] SORTS = { { "1005", "超赞", "3" }, { "1001", "最新", "1" },
			{ "1002", "火爆", "1" }, { "1004", "人气", "2" }, { "1003", "最多播放", "4" } };

	public static void register(StubServer server) {

		// URLs.VIDEOADD: typetag, content, files videothumb and showvideo -> tag only
		server.routeUser("video/add", new Endpoint() {
			@Override
			public String handle(Request req, Store store) throws Exception {
				Upload video = req.file("showvideo");
				if (video == null || video.data.length == 0) {
					return Reply.error("请选择视频");
				}
				Upload thumb = req.file("videothumb");
				JSONObject v = store.newVideo(req.userIds());
				String typetag = req.param("typetag", "");
				v.put("typetag", typetag);
				v.put("typename", tagName(store, typetag));
				v.put("content", req.param("content", ""));
				v.put("videopath", store.saveFile("video", video));
				v.put("thumbpath", thumb == null || thumb.data.length == 0 ? "" : store.saveFile("video/thumb", thumb));
				v.put("state", PUBLIC);
				store.videos.put(v.getString("ids"), v);
				return Reply.ok("发布成功");
			}
		});

		// URLs.SQUARELISTPAGE: typetag (a tag's name or ids; empty for all), sort (VideoTag.sortids),
		// num, size -> page.list of VideoInfo: the original videos
		server.route("video/square/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String typetag = req.param("typetag", "");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject v : originals(store)) {
					if (typetag.length() == 0 || hasTag(v, typetag)) {
						found.add(v);
					}
				}
				sort(found, req.param("sort", ""));
				return page(store, req, found);
			}
		});

		// URLs.GETHOTVIDEOLIST: typetag, num, size -> page.list of VideoInfo, most praised,
		// commented, forwarded and played first
		server.route("video/hot/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String typetag = req.param("typetag", "");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject v : originals(store)) {
					if (typetag.length() == 0 || hasTag(v, typetag)) {
						found.add(v);
					}
				}
				sort(found, "hot");
				return page(store, req, found);
			}
		});

		// URLs.VIDEOPRAISE: svids -> tag only. Once per user: praising again takes it back, as the
		// app's praise button toggles.
		server.routeUser("video/praise", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject v = original(store, req.param("svids"));
				if (v == null) {
					return Reply.error("视频不存在");
				}
				JSONObject p = praise(store, v.getString("ids"), req.userIds());
				if (p != null) {
					store.videoPraises.remove(p);
					v.put("likenum", Math.max(0, v.getLongValue("likenum") - 1));
					return Reply.ok("已取消赞");
				}
				p = new JSONObject(true);
				p.put("svids", v.getString("ids"));
				p.put("userids", req.userIds());
				p.put("createtime", Store.now());
				store.videoPraises.add(p);
				v.put("likenum", v.getLongValue("likenum") + 1);
				return Reply.ok("点赞成功");
			}
		});

		// URLs.VIDEOCOMMENT: svids, content -> tag only; an empty comment is refused
		server.routeUser("video/comment", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject v = original(store, req.param("svids"));
				if (v == null) {
					return Reply.error("视频不存在");
				}
				String content = UserEndpoints.trim(req.param("content"));
				if (UserEndpoints.isEmpty(content)) {
					return Reply.error("评论内容不能为空");
				}
				JSONObject c = new JSONObject(true);
				c.put("ids", store.newIds());
				c.put("svids", v.getString("ids"));
				c.put("userids", req.userIds());
				c.put("content", content);
				c.put("createtime", Store.now());
				store.videoComments.add(c);
				v.put("commentnum", v.getIntValue("commentnum") + 1);
				return Reply.ok("评论成功");
			}
		});

		// URLs.VIDEOCOMMENTLIST: svids, num, size -> page.list of VideoComment, newest first
		server.route("video/comment/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject v = original(store, req.param("svids"));
				if (v == null) {
					return Reply.error("视频不存在");
				}
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject c : store.videoComments) {
					if (v.getString("ids").equals(c.getString("svids"))) {
						JSONObject row = new JSONObject(true);
						row.putAll(c);
						JSONObject u = store.profiles.get(c.getString("userids"));
						if (u != null) {
							for (String f : new String[] { "nickname", "avatar", "sex", "username", "birthday", "address" }) {
								row.put(f, u.getString(f));
							}
						}
						row.put("oids", c.getString("userids"));
						row.put("status", "1");
						found.add(0, row);
					}
				}
				return Reply.page("获取成功", found, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.VIDEOFORWARD and URLs.FORWARDINGVIDEO: svids, forwardcontent -> tag only. A forward
		// of a forward forwards the original.
		Endpoint forward = new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject v = original(store, req.param("svids"));
				if (v == null) {
					return Reply.error("视频不存在");
				}
				addForward(store, v, req.userIds(), req.param("forwardcontent", ""), PUBLIC);
				return Reply.ok("转发成功");
			}
		};
		server.routeUser("video/forward", forward);
		server.routeUser("video/forwarding", forward);

		// URLs.DYNAMICTRANSLATE: svids, state -> tag only. Puts a video into one's dynamics with
		// that visibility (a forward without words).
		server.routeUser("dynamic/translate", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject v = original(store, req.param("svids"));
				if (v == null) {
					return Reply.error("视频不存在");
				}
				String state = req.param("state", PUBLIC);
				if (!state.matches("[1-4]")) {
					return Reply.error("请选择转发到哪里");
				}
				addForward(store, v, req.userIds(), "", state);
				return Reply.ok("转发成功");
			}
		});

		// URLs.VIDEOSETPLAYNUM: svids -> tag only
		server.route("video/playnum", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject v = original(store, req.param("svids"));
				if (v == null) {
					return Reply.error("视频不存在");
				}
				v.put("playnum", v.getIntValue("playnum") + 1);
				return Reply.ok("播放次数已记录");
			}
		});

		// URLs.GETVIDEOEXTRA: svids -> entity VideoInfo of the original with its counts and the
		// caller's praise
		server.route("video/extra", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject v = original(store, req.param("svids"));
				if (v == null) {
					return Reply.error("视频不存在");
				}
				return Reply.ok("获取成功", videoInfo(store, v, req.userIds()));
			}
		});

		// URLs.DELETEMYVIDEO: svids -> tag only; one's own video (or forward), with its forwards,
		// praise and comments
		server.routeUser("video/delete", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject v = store.videos.get(req.param("svids", ""));
				if (v == null) {
					return Reply.error("视频不存在");
				}
				if (!req.userIds().equals(v.getString("userids"))) {
					return Reply.error("只能删除自己的视频");
				}
				delete(store, v);
				return Reply.ok("删除成功");
			}
		});

		// URLs.MYVIDEOLIST: typetag, num, size -> page.list of VideoInfo: one's videos and forwards
		server.routeUser("video/my/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String typetag = req.param("typetag", "");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject v : Store.newestFirst(store.videos.values())) {
					if (req.userIds().equals(v.getString("userids")) && isVideo(store, v)
							&& (typetag.length() == 0 || typetag.equals(v.getString("typetag")))) {
						found.add(v);
					}
				}
				return page(store, req, found);
			}
		});

		// URLs.ALLHOMEVIDEOLIST: typetag, oids, svtype (YCH own videos / ZHF forwards), num, size
		// -> page.list of VideoInfo
		server.route("video/home/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String oids = req.param("oids", req.userIds() == null ? "" : req.userIds());
				boolean own = oids.equals(req.userIds());
				boolean forwards = "ZHF".equals(req.param("svtype"));
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject v : Store.newestFirst(store.videos.values())) {
					if (oids.equals(v.getString("userids")) && isVideo(store, v)
							&& forwards == !UserEndpoints.isEmpty(v.getString("parentids"))
							&& (own || PUBLIC.equals(stateOf(v)))) {
						found.add(v);
					}
				}
				return page(store, req, found);
			}
		});

		// URLs.GETATTENTIONLIST: typetag, num, size -> page.list of VideoInfo: the videos and
		// forwards of the users one follows or is friends with, and one's own, newest first
		server.routeUser("friend/attention/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				List<String> people = new ArrayList<String>();
				people.add(me);
				for (JSONObject f : store.follows) {
					if (me.equals(f.getString("userids"))) {
						people.add(f.getString("oids"));
					}
				}
				for (JSONObject f : store.friends) {
					if (me.equals(f.getString("userids"))) {
						people.add(f.getString("oids"));
					}
				}
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject v : Store.newestFirst(store.videos.values())) {
					if (people.contains(v.getString("userids")) && isVideo(store, v) && PUBLIC.equals(stateOf(v))) {
						found.add(v);
					}
				}
				return page(store, req, found);
			}
		});

		// URLs.GETVIDEOTAG: no params -> top-level list of VideoTag: the sort tiles, then the
		// categories the operator added
		server.route("video/tag", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				List<JSONObject> tags = new ArrayList<JSONObject>();
				for (String[] s : SORTS) {
					JSONObject t = new JSONObject(true);
					t.put("ids", "");
					t.put("sortids", s[0]);
					t.put("typename", s[1]);
					t.put("level", Integer.parseInt(s[2]));
					t.put("status", "1");
					tags.add(t);
				}
				for (JSONObject t : store.videoTags) {
					JSONObject row = new JSONObject(true);
					row.putAll(t);
					row.put("sortids", "");
					row.put("status", "1");
					tags.add(row);
				}
				JSONObject o = new JSONObject(true);
				o.put("result", Reply.OK);
				o.put("tag", "获取成功");
				o.put("list", tags);
				return Reply.toJson(o);
			}
		});

		// URLs.DYNAMICMAIN: num, size -> page.list of dynamics (UserInfo rows): everyone's
		// public posts, newest first
		server.route("dynamic/main", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				return dynamics(store, req, null, PUBLIC);
			}
		});

		// URLs.DYNAMICPUBLIC / DYNAMICFRIEND / DYNAMICPRIVATE / DYNAMICPRIVICE: oids, num, size
		// -> page.list of the user's dynamics of that visibility (every field BaseBus reads with
		// org.json). Friends' dynamics only for friends, private and privacy ones only for the
		// owner.
		String[][] kinds = { { "dynamic/public", "1" }, { "dynamic/friend", "2" }, { "dynamic/private", "3" },
				{ "dynamic/privice", "4" } };
		for (final String[] kind : kinds) {
			server.route(kind[0], new Endpoint() {
				@Override
				public String handle(Request req, Store store) {
					String oids = req.param("oids", req.userIds() == null ? "" : req.userIds());
					String me = req.userIds() == null ? "" : req.userIds();
					boolean allowed = PUBLIC.equals(kind[1]) || me.equals(oids)
							|| ("2".equals(kind[1]) && FriendEndpoints.isFriend(store, me, oids));
					if (!allowed) {
						return Reply.error("没有权限查看");
					}
					return dynamics(store, req, oids, kind[1]);
				}
			});
		}

		// URLs.GETALLUSERLIST: state, sex, num, size -> page.list of UserInfo: the other users
		// with a profile, of that sex when one is given, newest first
		server.route("user/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String sex = req.param("sex", "");
				List<JSONObject> found = new ArrayList<JSONObject>();
				List<JSONObject> profiles = new ArrayList<JSONObject>(store.profiles.values());
				Collections.reverse(profiles);
				for (JSONObject p : profiles) {
					String ids = p.getString("ids");
					if (ids.equals(req.userIds()) || UserEndpoints.isEmpty(p.getString("nickname"))) {
						continue;
					}
					if (sex.length() > 0 && !sex.equals(p.getString("sex"))) {
						continue;
					}
					JSONObject u = store.userInfo(ids);
					u.put("avatar", text(u.getString("avatar")));
					found.add(u);
				}
				return Reply.page("获取成功", found, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.SQUAREHOTNUMS: tag (2 the last hour, 1 today), num, size -> page.list of UserInfo,
		// the users who received the most stars in that time (starsnum)
		server.route("square/hotnums", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				long from;
				if (req.intParam("tag", 2) == 1) {
					Calendar c = Calendar.getInstance();
					c.set(Calendar.HOUR_OF_DAY, 0);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MILLISECOND, 0);
					from = c.getTimeInMillis();
				} else {
					from = System.currentTimeMillis() - 3600 * 1000L;
				}
				final Map<String, Integer> got = new LinkedHashMap<String, Integer>();
				for (JSONObject s : store.stars) {
					if (time(s.getString("createtime")) >= from) {
						String oids = s.getString("oids");
						Integer n = got.get(oids);
						got.put(oids, (n == null ? 0 : n) + s.getIntValue("starsnum"));
					}
				}
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (String ids : got.keySet()) {
					JSONObject u = store.userInfo(ids);
					if (u == null) {
						continue;
					}
					u.put("starsnum", got.get(ids));
					u.put("address", text(u.getString("address")));
					u.put("sex", text(u.getString("sex")));
					u.put("age", Store.age(u.getString("birthday")));
					found.add(u);
				}
				Collections.sort(found, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return Integer.compare(b.getIntValue("starsnum"), a.getIntValue("starsnum"));
					}
				});
				return Reply.page("获取成功", found, req.intParam("num", 1), req.intParam("size", 10));
			}
		});
	}

	/** Adds a video category (what the operator does; the app only lists them). */
	public static JSONObject addVideoTag(Store store, String typename, int level) {
		JSONObject t = new JSONObject(true);
		t.put("ids", store.newIds());
		t.put("typename", typename);
		t.put("level", level);
		t.put("bgpath", "");
		t.put("createtime", Store.now());
		store.videoTags.add(t);
		return t;
	}

	/*------------------------------ helpers ------------------------------*/

	/** the video a record stands for: itself, or the original of a forward; null when gone */
	static JSONObject original(Store store, String ids) {
		JSONObject v = ids == null ? null : store.videos.get(ids);
		if (v != null && !UserEndpoints.isEmpty(v.getString("parentids"))) {
			v = store.videos.get(v.getString("parentids"));
		}
		return v;
	}

	private static JSONObject praise(Store store, String svids, String userids) {
		for (JSONObject p : store.videoPraises) {
			if (p.getString("svids").equals(svids) && p.getString("userids").equals(userids)) {
				return p;
			}
		}
		return null;
	}

	private static JSONObject addForward(Store store, JSONObject v, String userids, String words, String state) {
		JSONObject f = new JSONObject(true);
		f.put("ids", store.newIds());
		f.put("parentids", v.getString("ids"));
		f.put("userids", userids);
		f.put("forwardcontent", words);
		f.put("typetag", v.getString("typetag"));
		f.put("typename", v.getString("typename"));
		f.put("content", v.getString("content"));
		f.put("videopath", v.getString("videopath"));
		f.put("thumbpath", v.getString("thumbpath"));
		f.put("state", state);
		f.put("createtime", Store.now());
		f.put("updatetime", Store.now());
		store.videos.put(f.getString("ids"), f);
		v.put("forwardnum", v.getIntValue("forwardnum") + 1);
		return f;
	}

	private static void delete(Store store, JSONObject v) {
		String ids = v.getString("ids");
		store.videos.remove(ids);
		if (UserEndpoints.isEmpty(v.getString("parentids"))) {
			for (JSONObject f : new ArrayList<JSONObject>(store.videos.values())) {
				if (ids.equals(f.getString("parentids"))) {
					store.videos.remove(f.getString("ids"));
				}
			}
			for (JSONObject p : new ArrayList<JSONObject>(store.videoPraises)) {
				if (ids.equals(p.getString("svids"))) {
					store.videoPraises.remove(p);
				}
			}
			for (JSONObject c : new ArrayList<JSONObject>(store.videoComments)) {
				if (ids.equals(c.getString("svids"))) {
					store.videoComments.remove(c);
				}
			}
		} else {
			JSONObject o = store.videos.get(v.getString("parentids"));
			if (o != null) {
				o.put("forwardnum", Math.max(0, o.getIntValue("forwardnum") - 1));
			}
		}
	}

	/** a record whose (original) video still exists and has a video file */
	static boolean isVideo(Store store, JSONObject v) {
		JSONObject o = original(store, v.getString("ids"));
		return o != null && !UserEndpoints.isEmpty(o.getString("videopath"));
	}

	/** the original videos with a video file, newest first */
	private static List<JSONObject> originals(Store store) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject v : Store.newestFirst(store.videos.values())) {
			if (UserEndpoints.isEmpty(v.getString("parentids")) && !UserEndpoints.isEmpty(v.getString("videopath"))) {
				out.add(v);
			}
		}
		return out;
	}

	/** orders by a sort tile (VideoTag.sortids) or "hot"; ties and unknown sorts newest first */
	private static void sort(List<JSONObject> list, final String sort) {
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(score(b, sort), score(a, sort));
			}
		});
	}

	private static long score(JSONObject v, String sort) {
		if ("1005".equals(sort)) {
			return v.getLongValue("likenum");
		} else if ("1002".equals(sort)) {
			return v.getLongValue("commentnum");
		} else if ("1003".equals(sort)) {
			return v.getLongValue("playnum");
		} else if ("1004".equals(sort)) {
			return v.getLongValue("forwardnum");
		} else if ("hot".equals(sort)) {
			return v.getLongValue("likenum") + v.getLongValue("commentnum") + v.getLongValue("forwardnum")
					+ v.getLongValue("playnum");
		}
		return 0;
	}

	private static String page(Store store, Request req, List<JSONObject> records) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject v : records) {
			rows.add(videoInfo(store, v, req.userIds()));
		}
		return Reply.page("获取成功", rows, req.intParam("num", 1), req.intParam("size", 10));
	}

	/**
	 * A record as the app's VideoInfo for a viewer: the owner's name and picture; for a forward
	 * the original's content, author (from*) and counts; likestatus 1 when the viewer praised it.
	 */
	static JSONObject videoInfo(Store store, JSONObject v, String viewer) {
		JSONObject o = original(store, v.getString("ids"));
		if (o == null) {
			o = v;
		}
		JSONObject row = new JSONObject(true);
		row.putAll(v);
		JSONObject owner = store.profiles.get(v.getString("userids"));
		if (owner != null) {
			for (String f : new String[] { "nickname", "avatar", "sex", "address", "username" }) {
				row.put(f, owner.getString(f));
			}
		}
		for (String f : new String[] { "content", "videopath", "thumbpath", "typetag", "typename" }) {
			row.put(f, o.getString(f));
		}
		row.put("likenum", o.getLongValue("likenum"));
		row.put("commentnum", o.getLongValue("commentnum"));
		row.put("playnum", o.getIntValue("playnum"));
		row.put("forwardnum", o.getLongValue("forwardnum"));
		row.put("likestatus", viewer != null && praise(store, o.getString("ids"), viewer) != null ? 1 : 0);
		row.put("isForward", o != v);
		if (o != v) {
			JSONObject author = store.profiles.get(o.getString("userids"));
			row.put("fromuserids", o.getString("userids"));
			row.put("fromnickname", author == null ? null : author.getString("nickname"));
			row.put("fromavatar", author == null ? null : author.getString("avatar"));
			row.put("fromcreatetime", o.getString("createtime"));
			row.put("fromlikenum", o.getLongValue("likenum"));
			row.put("fromcommentnum", o.getLongValue("commentnum"));
		}
		return row;
	}

	/**
	 * A page of dynamics as UserInfo rows, every field present (BaseBus reads them with org.json):
	 * the posts of oids (everyone's when null) with that visibility, newest first.
	 */
	private static String dynamics(Store store, Request req, String oids, String state) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject v : Store.newestFirst(store.videos.values())) {
			if (oids != null && !oids.equals(v.getString("userids"))) {
				continue;
			}
			if (!state.equals(stateOf(v))) {
				continue;
			}
			JSONObject o = original(store, v.getString("ids"));
			if (o == null) {
				continue;
			}
			JSONObject info = videoInfo(store, v, req.userIds());
			JSONObject u = store.profiles.get(v.getString("userids"));
			JSONObject row = new JSONObject(true);
			row.put("ids", v.getString("ids"));
			row.put("userids", v.getString("userids"));
			row.put("username", text(u == null ? null : u.getString("username")));
			row.put("nickname", text(u == null ? null : u.getString("nickname")));
			row.put("avatar", text(u == null ? null : u.getString("avatar")));
			row.put("sex", text(u == null ? null : u.getString("sex")));
			row.put("birthday", text(u == null ? null : u.getString("birthday")));
			row.put("age", Store.age(u == null ? null : u.getString("birthday")));
			row.put("address", text(u == null ? null : u.getString("address")));
			row.put("content", text(info.getString("content")));
			row.put("thumbpath", text(info.getString("thumbpath")));
			row.put("videopath", text(info.getString("videopath")));
			row.put("likenum", info.getLongValue("likenum"));
			row.put("commentnum", info.getIntValue("commentnum"));
			row.put("forwardnum", info.getLongValue("forwardnum"));
			row.put("likestatus", info.getIntValue("likestatus"));
			row.put("sharetoshenmu", text(v.getString("sharetoshenmu")));
			String time = text(v.getString("createtime"));
			row.put("createtime", time.length() > 16 ? time.substring(0, 16) : time);
			rows.add(row);
		}
		return Reply.page("获取成功", rows, req.intParam("num", 1), req.intParam("size", 10));
	}

	/** visibility of a record; posts kept without one are public */
	private static String stateOf(JSONObject v) {
		String state = v.getString("state");
		return UserEndpoints.isEmpty(state) ? PUBLIC : state;
	}

	/**
	 * the name of a category given by its ids, else the text itself; a video may have several
	 * (comma separated: "ids1,ids2" gives "name1,name2")
	 */
	static String tagName(Store store, String typetag) {
		String[] parts = typetag.split(",", -1);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			String name = parts[i];
			for (JSONObject t : store.videoTags) {
				if (t.getString("ids").equals(parts[i])) {
					name = t.getString("typename");
				}
			}
			if (i > 0) {
				names.append(',');
			}
			names.append(name);
		}
		return names.toString();
	}

	/** the video has this tag (a category's ids or name) among its comma separated ones */
	private static boolean hasTag(JSONObject v, String tag) {
		for (String field : new String[] { "typetag", "typename" }) {
			String tags = v.getString(field);
			if (tags != null && java.util.Arrays.asList(tags.split(",")).contains(tag)) {
				return true;
			}
		}
		return false;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	private static long time(String createtime) {
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(createtime);
			return d.getTime();
		} catch (Exception e) {
			return 0;
		}
	}
}
