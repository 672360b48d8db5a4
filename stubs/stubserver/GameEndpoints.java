/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * Games with their rounds, tickets and votes; event boards and topics with their posts; the game
 * page's mobile games; stars sent between users; the user's certification; payment orders (never
 * paid: the payment stand-in answers unpaid). Paths are those of api/URLs (named in the comments);
 * params and answers are the ones bus/BaseBus sends and parses.
 *
 * The app creates no games, boards, topics or mobile games: the operator does, with the static
 * methods at the end (addGame, addEvent, addTopic, addMobileGame, setFeatured).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.smssdk.SMSSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GameEndpoints {

	/** votes a ticket holder may give in one game a day */
	public static final int VOTES_PER_DAY = 1;
	/** tickets a game gives out unless the operator says otherwise */
	public static final int DEFAULT_TICKETS = 100;
	/** the rounds of a game, in the order of the game page's round tabs */
	public static final String[] ROUNDS = { "初赛", "复赛", "决赛" };

	/** what GETALIPAYORDER sells: productid -> {subject, total_fee} */
	private static final Map<String, String[]> PRODUCTS = new LinkedHashMap<String, String[]>();
	static {
		PRODUCTS.put("XINGXINGPAI_ONE_MONTH_VIP", new String[] { "会员1个月", "10.00" });
		PRODUCTS.put("XINGXINGPAI_THREE_MONTH_VIP", new String[] { "会员3个月", "30.00" });
		PRODUCTS.put("XINGXINGPAI_SIX_MONTH_VIP", new String[] { "会员6个月", "58.00" });
		PRODUCTS.put("XINGXINGPAI_TWELVE_MONTH_VIP", new String[] { "会员12个月", "100.00" });
		PRODUCTS.put("XINGXINGPAI_15_FLOWERS", new String[] { "鲜花15朵", "6.00" });
		PRODUCTS.put("XINGXINGPAI_65_FLOWERS", new String[] { "鲜花65朵", "30.00" });
		PRODUCTS.put("XINGXINGPAI_130_FLOWERS", new String[] { "鲜花130朵", "60.00" });
		PRODUCTS.put("XINGXINGPAI_280_FLOWERS", new String[] { "鲜花280朵", "128.00" });
	}

	public static void register(StubServer server) {

		// URLs.SQUAREHOTNUMSVIEWPAGER: num, size, tag -> page.list of ActivityInfo.
		// tag 0: games and event boards; 1: topics, newest first; 2: topics, latest post first.
		server.route("square/hotnums/pager", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				int tag = req.intParam("tag", 0);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject b : Store.newestFirst(store.boards.values())) {
					boolean topic = "topic".equals(b.getString("kind"));
					if (tag == 0 ? !topic : topic) {
						found.add(boardInfo(store, b));
					}
				}
				if (tag == 2) {
					final Map<String, String> last = new LinkedHashMap<String, String>();
					for (JSONObject b : found) {
						List<JSONObject> posts = posts(store, b.getString("ids"));
						last.put(b.getString("ids"), posts.isEmpty() ? "" : posts.get(0).getString("createtime"));
					}
					Collections.sort(found, new Comparator<JSONObject>() {
						@Override
						public int compare(JSONObject a, JSONObject b) {
							return last.get(b.getString("ids")).compareTo(last.get(a.getString("ids")));
						}
					});
				}
				return Reply.page("获取成功", found, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.COMPAREINFO: actids -> top-level list of NavItem {title}, the game page's tabs in
		// the order of its fragments: topic, ranking, the three rounds, tickets
		server.route("activity/compere/info", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject b = store.boards.get(req.param("actids", ""));
				if (b == null) {
					return Reply.error("活动不存在");
				}
				JSONArray tabs = new JSONArray();
				tabs.add(nav("话题"));
				tabs.add(nav("榜单"));
				JSONArray rounds = b.getJSONArray("nav");
				if (rounds.size() == ROUNDS.length) {
					tabs.addAll(rounds);
					tabs.add(nav("领票"));
				}
				JSONObject o = new JSONObject(true);
				o.put("result", Reply.OK);
				o.put("tag", "获取成功");
				o.put("list", tabs);
				return Reply.toJson(o);
			}
		});

		// URLs.SUBMITACTIVITY: actids, names, appkey, phone, zone, code, school, department,
		// class -> tag only. Joins the game (its first round) once per user.
		server.routeUser("activity/submit", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject b = store.boards.get(req.param("actids", ""));
				if (b == null) {
					return Reply.error("活动不存在");
				}
				String names = UserEndpoints.trim(req.param("names"));
				String phone = UserEndpoints.trim(req.param("phone"));
				if (UserEndpoints.isEmpty(names)) {
					return Reply.error("请填写姓名");
				}
				if (UserEndpoints.isEmpty(phone)) {
					return Reply.error("请填写手机号");
				}
				if (!SMSSDK.checkCode(req.param("zone"), phone, req.param("code"))) {
					return Reply.error("验证码错误");
				}
				String actids = b.getString("ids");
				if (entrant(store, actids, req.userIds()) != null) {
					return Reply.error("您已报名");
				}
				int number = 0;
				for (JSONObject e : store.entrants) {
					if (actids.equals(e.getString("actids"))) {
						number = Math.max(number, e.getIntValue("number"));
					}
				}
				JSONObject e = new JSONObject(true);
				e.put("ids", store.newIds());
				e.put("actids", actids);
				e.put("userids", req.userIds());
				e.put("names", names);
				e.put("phone", phone);
				e.put("school", req.param("school", ""));
				e.put("department", req.param("department", ""));
				e.put("class", req.param("class", ""));
				e.put("number", number + 1);
				e.put("round", 0);
				e.put("flowersnum", 0);
				e.put("starttime", Store.now().substring(0, 16));
				store.entrants.add(e);
				return Reply.ok("报名成功，参赛编号" + (number + 1));
			}
		});

		// URLs.MATCHBANGDAN: num, size, actids, tag -> page.list of UserInfo (the entrants).
		// tag 0, 1, 2: those in that round (by number); 3: everyone, most votes first, with rank.
		server.route("draft/bangdan", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				List<JSONObject> found = roundList(store, req.param("actids", ""), req.intParam("tag", 0), null);
				return Reply.page("获取成功", found, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.SEARCHMATCH: num, size, actids, tag, content -> page.list of the entrants of that
		// round whose nickname or name contains content, or whose number it is
		server.route("activity/search", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String content = UserEndpoints.trim(req.param("content", ""));
				if (UserEndpoints.isEmpty(content)) {
					return Reply.error("请输入要搜索的昵称");
				}
				List<JSONObject> found = roundList(store, req.param("actids", ""), req.intParam("tag", 0), content);
				return Reply.page("获取成功", found, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.IFTICKET: actids, username -> entity the tickets left; result 101 when the user
		// has taken one, 100 when not
		server.routeUser("activity/ticket/if", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject b = store.boards.get(req.param("actids", ""));
				if (b == null) {
					return reply(Reply.ERROR, "活动不存在", "0");
				}
				String left = String.valueOf(ticketsLeft(store, b));
				if (ticket(store, b.getString("ids"), req.userIds()) != null) {
					return reply(Reply.OK, "已领票", left);
				}
				return reply(Reply.ERROR, "未领票", left);
			}
		});

		// URLs.TAKETICKET: username, actids -> entity the tickets left (the app reads no result
		// code). One ticket per user and game.
		server.routeUser("activity/ticket/take", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject b = store.boards.get(req.param("actids", ""));
				if (b == null) {
					return reply(Reply.ERROR, "活动不存在", "0");
				}
				String username = UserEndpoints.trim(req.param("username"));
				if (!UserEndpoints.isEmpty(username) && !username.equals(req.user.getString("username"))) {
					return reply(Reply.ERROR, "账号不符", String.valueOf(ticketsLeft(store, b)));
				}
				String actids = b.getString("ids");
				if (ticket(store, actids, req.userIds()) != null) {
					return reply(Reply.ERROR, "您已领过票", String.valueOf(ticketsLeft(store, b)));
				}
				if (ticketsLeft(store, b) <= 0) {
					return reply(Reply.ERROR, "票已领完", "0");
				}
				JSONObject t = new JSONObject(true);
				t.put("actids", actids);
				t.put("userids", req.userIds());
				t.put("createtime", Store.now());
				store.tickets.add(t);
				return reply(Reply.OK, "领票成功", String.valueOf(ticketsLeft(store, b)));
			}
		});

		// URLs.GETFLOWERS: actids -> entity the votes the user may still give today in that game
		// ("-1" without a ticket)
		server.routeUser("flowers/get", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject b = store.boards.get(req.param("actids", ""));
				if (b == null) {
					return reply(Reply.ERROR, "活动不存在", "-1");
				}
				return reply(Reply.OK, "获取成功", String.valueOf(votesLeft(store, b.getString("ids"), req.userIds())));
			}
		});

		// URLs.SENTFLOWERS: actids, oids, flowersnum -> entity Flowers {myflowersnum: the votes
		// left today, hisflowersnum: the entrant's votes in that game}
		server.routeUser("flowers/sent", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject b = store.boards.get(req.param("actids", ""));
				if (b == null) {
					return Reply.error("活动不存在");
				}
				String actids = b.getString("ids");
				int n = req.intParam("flowersnum", 0);
				String oids = req.param("oids", "");
				if (ticket(store, actids, req.userIds()) == null) {
					return Reply.error("请先领票");
				}
				if (n < 1) {
					return Reply.error("请选择送花数量");
				}
				JSONObject e = entrant(store, actids, oids);
				if (e == null) {
					return Reply.error("该选手未参赛");
				}
				if (oids.equals(req.userIds())) {
					return Reply.error("不能给自己投票");
				}
				int left = votesLeft(store, actids, req.userIds());
				if (n > left) {
					return Reply.error("鲜花数量不足，明天继续");
				}
				JSONObject v = new JSONObject(true);
				v.put("actids", actids);
				v.put("userids", req.userIds());
				v.put("oids", oids);
				v.put("flowersnum", n);
				v.put("day", today());
				v.put("createtime", Store.now());
				store.votes.add(v);
				e.put("flowersnum", e.getIntValue("flowersnum") + n);
				JSONObject flowers = new JSONObject(true);
				flowers.put("myflowersnum", left - n);
				flowers.put("hisflowersnum", e.getIntValue("flowersnum"));
				return Reply.ok("投票成功", flowers);
			}
		});

		// URLs.SENTSTAR: oids, starsnum -> tag only. Moves stars from the sender's userpoints to
		// the receiver's starsnum.
		server.routeUser("user/star/send", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String oids = req.param("oids", "");
				int n = req.intParam("starsnum", 0);
				JSONObject to = store.profiles.get(oids);
				if (to == null) {
					return Reply.error("该用户不存在");
				}
				if (oids.equals(req.userIds())) {
					return Reply.error("不能给自己送星星");
				}
				if (n < 1) {
					return Reply.error("请选择星星数量");
				}
				JSONObject me = store.profiles.get(req.userIds());
				if (me.getIntValue("userpoints") < n) {
					return Reply.error("星星数量不足");
				}
				me.put("userpoints", me.getIntValue("userpoints") - n);
				to.put("starsnum", to.getIntValue("starsnum") + n);
				JSONObject s = new JSONObject(true);
				s.put("userids", req.userIds());
				s.put("oids", oids);
				s.put("starsnum", n);
				s.put("createtime", Store.now());
				store.stars.add(s);
				return Reply.ok("赠送成功");
			}
		});

		// URLs.MEISHIHUI: actids, tag, num, size -> page.list of the board's posts (UserInfo rows
		// with every field BaseBus.getMeishiInfo reads). tag 0: newest; 1: the organiser's
		// notices; 2: the best liked works.
		server.route("activity/meishihui", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject b = store.boards.get(req.param("actids", ""));
				if (b == null) {
					return Reply.error("活动不存在");
				}
				int tag = req.intParam("tag", 0);
				List<JSONObject> posts = posts(store, b.getString("ids"));
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject p : posts) {
					if (tag == 1 && !p.getString("userids").equals(b.getString("userids"))) {
						continue;
					}
					if (tag == 2 && p.getLongValue("likenum") <= 0) {
						continue;
					}
					found.add(postRow(store, p));
				}
				if (tag == 2) {
					Collections.sort(found, new Comparator<JSONObject>() {
						@Override
						public int compare(JSONObject a, JSONObject b) {
							return Long.compare(b.getLongValue("likenum"), a.getLongValue("likenum"));
						}
					});
				}
				return Reply.page("获取成功", found, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.JSONADDWORD: state, typetag, content, actids -> tag only. A text post, kept with
		// the videos (a record without video file, see VideoEndpoints) and listed under its board
		// when actids names one.
		server.routeUser("video/talk/word", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String content = UserEndpoints.trim(req.param("content"));
				if (UserEndpoints.isEmpty(content)) {
					return Reply.error("请输入内容");
				}
				String actids = req.param("actids", "");
				if (actids.length() > 0 && !store.boards.containsKey(actids)) {
					return Reply.error("话题不存在");
				}
				JSONObject p = store.newVideo(req.userIds());
				p.put("content", content);
				p.put("state", req.param("state", ""));
				p.put("typetag", req.param("typetag", ""));
				p.put("actids", actids);
				p.put("thumbpath", "");
				p.put("videopath", "");
				store.videos.put(p.getString("ids"), p);
				return Reply.ok("发布成功");
			}
		});

		// URLs.GAMECAROUSELLIST: gametag -> GamesCarousel {carousel: the games listed under
		// gametag, recommend: the hot ones, other: the rest, gametag / gametype: the featured
		// category}
		server.route("game/carousel/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String tag = req.param("gametag", "1");
				JSONArray carousel = new JSONArray();
				JSONArray recommend = new JSONArray();
				JSONArray other = new JSONArray();
				for (JSONObject g : Store.newestFirst(store.mobileGames)) {
					boolean listed = hasTag(g, tag);
					boolean hot = "1".equals(g.getString("ishot"));
					if (listed) {
						carousel.add(g);
					}
					if (hot) {
						recommend.add(g);
					}
					if (!listed && !hot) {
						other.add(g);
					}
				}
				JSONObject o = new JSONObject(true);
				o.put("result", Reply.OK);
				o.put("tag", "获取成功");
				o.put("carousel", carousel);
				o.put("recommend", recommend);
				o.put("other", other);
				o.put("gametag", store.gameFeatured.getString("gametag") == null ? "5" : store.gameFeatured.getString("gametag"));
				o.put("gametype", store.gameFeatured.getString("gametype") == null ? "卡牌" : store.gameFeatured.getString("gametype"));
				return Reply.toJson(o);
			}
		});

		// URLs.GAMETYPELIST: gametag, num, size -> page.list of the games listed under gametag
		server.route("game/type/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String tag = req.param("gametag", "");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject g : Store.newestFirst(store.mobileGames)) {
					if (hasTag(g, tag)) {
						found.add(g);
					}
				}
				return Reply.page("获取成功", found, req.intParam("num", 1), req.intParam("size", 20));
			}
		});

		// URLs.UPLOADCERTIFICATION: file idthumbpath, idtype (1 ID card, 2 household register),
		// idnumbers, names -> tag only. Kept on the user's profile, which waits for review
		// (isauthen 0).
		server.routeUser("user/certification", new Endpoint() {
			@Override
			public String handle(Request req, Store store) throws Exception {
				String names = UserEndpoints.trim(req.param("names"));
				String idnumbers = UserEndpoints.trim(req.param("idnumbers"));
				int idtype = req.intParam("idtype", 0);
				Upload photo = req.file("idthumbpath");
				if (UserEndpoints.isEmpty(names)) {
					return Reply.error("请填写真实姓名");
				}
				if (idtype != 1 && idtype != 2) {
					return Reply.error("请选择证件类型");
				}
				if (UserEndpoints.isEmpty(idnumbers)) {
					return Reply.error("请填写证件号码");
				}
				if (idtype == 1 && !idnumbers.matches("\\d{15}|\\d{17}[\\dXx]")) {
					return Reply.error("身份证号码格式不正确");
				}
				if (photo == null || photo.data.length == 0) {
					return Reply.error("请上传证件照片");
				}
				JSONObject profile = store.profiles.get(req.userIds());
				profile.put("names", names);
				profile.put("idtype", String.valueOf(idtype));
				profile.put("idnumbers", idnumbers);
				profile.put("idthumbpath", store.saveFile("user/certification", photo));
				profile.put("isauthen", 0);
				return Reply.ok("提交成功，请等待审核");
			}
		});

		// URLs.GETALIPAYORDER: productid -> entity the order string for the payment SDK. The
		// order stays unpaid: the payment stand-in never pays, so nothing is granted.
		server.routeUser("pay/alipay/order", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String productid = req.param("productid", "");
				String[] product = PRODUCTS.get(productid);
				if (product == null) {
					return Reply.error("商品不存在");
				}
				JSONObject order = new JSONObject(true);
				order.put("ids", store.newIds());
				order.put("userids", req.userIds());
				order.put("productid", productid);
				order.put("subject", product[0]);
				order.put("total_fee", product[1]);
				order.put("status", "unpaid");
				order.put("createtime", Store.now());
				store.orders.put(order.getString("ids"), order);
				String info = "out_trade_no=\"" + order.getString("ids") + "\"&subject=\"" + product[0]
						+ "\"&body=\"" + productid + "\"&total_fee=\"" + product[1] + "\"";
				return Reply.ok("订单已生成", info);
			}
		});
	}

	/*------------------------------ the operator ------------------------------*/

	/** a game with the three rounds; tickets <= 0 gives DEFAULT_TICKETS; awardurl may be null */
	public static JSONObject addGame(Store store, String title, int tickets, String awardurl) {
		JSONObject b = newBoard(store, title, "game");
		JSONArray nav = new JSONArray();
		for (String round : ROUNDS) {
			nav.add(nav(round));
		}
		b.put("nav", nav);
		b.put("tickets", tickets <= 0 ? DEFAULT_TICKETS : tickets);
		if (awardurl != null) {
			b.put("awardurl", awardurl);
		}
		return b;
	}

	/** an event board without rounds (opened as a board of posts); userids: its organiser or null */
	public static JSONObject addEvent(Store store, String title, String userids) {
		JSONObject b = newBoard(store, title, "event");
		if (userids != null) {
			b.put("userids", userids);
		}
		return b;
	}

	/** a topic that posts can be made under */
	public static JSONObject addTopic(Store store, String title) {
		return newBoard(store, title, "topic");
	}

	/**
	 * A mobile game of the game page. gametag: the lists it shows under, comma separated (e.g.
	 * "1,4": the carousel of page 1 and the hot list); ishot "1" puts it among the recommended.
	 */
	public static JSONObject addMobileGame(Store store, String gamename, String description, String gametag,
			String gametype, String ishot, String packagename) {
		JSONObject g = new JSONObject(true);
		g.put("ids", store.newIds());
		g.put("gamename", gamename);
		g.put("description", description);
		g.put("gametag", gametag);
		g.put("gametype", gametype);
		g.put("ishot", ishot);
		g.put("packagename", packagename);
		g.put("androidpath", "https://example.invalid/games/" + packagename + ".apk");
		g.put("iconpath", "");
		g.put("platform", "android");
		g.put("publishers", "");
		g.put("status", "1");
		g.put("version", 1);
		g.put("createtime", Store.now());
		g.put("updatetime", Store.now());
		store.mobileGames.add(g);
		return g;
	}

	/** the game page's featured category (its second tab) */
	public static void setFeatured(Store store, String gametag, String gametype) {
		store.gameFeatured.put("gametag", gametag);
		store.gameFeatured.put("gametype", gametype);
	}

	/*------------------------------ helpers ------------------------------*/

	private static JSONObject newBoard(Store store, String title, String kind) {
		JSONObject b = new JSONObject(true);
		b.put("ids", store.newIds());
		b.put("title", title);
		b.put("kind", kind);
		b.put("nav", new JSONArray());
		b.put("tickets", 0);
		b.put("awardurl", "about:blank");
		b.put("logopath", "");
		b.put("remark", "");
		b.put("userids", "");
		b.put("status", 1);
		b.put("createtime", Store.now());
		b.put("starttime", Store.now().substring(0, 16));
		store.boards.put(b.getString("ids"), b);
		return b;
	}

	private static JSONObject nav(String title) {
		JSONObject n = new JSONObject(true);
		n.put("title", title);
		return n;
	}

	/** a board as the app reads it: counts is its number of posts, applusernum its entrants */
	private static JSONObject boardInfo(Store store, JSONObject b) {
		JSONObject o = new JSONObject(true);
		o.putAll(b);
		o.put("nav", new JSONArray(new ArrayList<Object>(b.getJSONArray("nav"))));
		o.put("counts", posts(store, b.getString("ids")).size());
		int joined = 0;
		for (JSONObject e : store.entrants) {
			if (b.getString("ids").equals(e.getString("actids"))) {
				joined++;
			}
		}
		o.put("applusernum", joined);
		o.put("currentusernum", String.valueOf(joined));
		return o;
	}

	/** the posts under a board, newest first */
	private static List<JSONObject> posts(Store store, String actids) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject v : Store.newestFirst(store.videos.values())) {
			if (actids.equals(v.getString("actids"))) {
				out.add(v);
			}
		}
		return out;
	}

	/** a post with its author, every field present (BaseBus.getMeishiInfo reads each with org.json) */
	private static JSONObject postRow(Store store, JSONObject p) {
		JSONObject u = store.userInfo(p.getString("userids"));
		if (u == null) {
			u = new JSONObject(true);
		}
		JSONObject row = new JSONObject(true);
		row.put("ids", p.getString("ids"));
		row.put("userids", p.getString("userids"));
		row.put("username", text(u.getString("username")));
		row.put("nickname", text(u.getString("nickname")));
		row.put("avatar", text(u.getString("avatar")));
		row.put("sex", text(u.getString("sex")));
		row.put("birthday", text(u.getString("birthday")));
		row.put("age", Store.age(u.getString("birthday")));
		row.put("address", text(u.getString("address")));
		row.put("content", text(p.getString("content")));
		row.put("thumbpath", text(p.getString("thumbpath")));
		row.put("videopath", text(p.getString("videopath")));
		row.put("likenum", p.getLongValue("likenum"));
		row.put("commentnum", p.getIntValue("commentnum"));
		String time = text(p.getString("createtime"));
		row.put("createtime", time.length() > 16 ? time.substring(0, 16) : time);
		return row;
	}

	/** the entrants of a round (tag 0..2) or the ranking (tag 3), optionally matching a search */
	private static List<JSONObject> roundList(Store store, String actids, int tag, String search) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject e : store.entrants) {
			if (!actids.equals(e.getString("actids"))) {
				continue;
			}
			if (tag < 3 && e.getIntValue("round") < tag) {
				continue;
			}
			JSONObject u = entrantInfo(store, e);
			if (search != null && !text(u.getString("nickname")).contains(search)
					&& !text(e.getString("names")).contains(search) && !search.equals(e.getString("number"))) {
				continue;
			}
			list.add(u);
		}
		Comparator<JSONObject> byNumber = new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Integer.compare(a.getIntValue("number"), b.getIntValue("number"));
			}
		};
		Collections.sort(list, byNumber);
		if (tag == 3) {
			Collections.sort(list, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Integer.compare(b.getIntValue("flowersnum"), a.getIntValue("flowersnum"));
				}
			});
			for (int i = 0; i < list.size(); i++) {
				list.get(i).put("rank", String.valueOf(i + 1));
			}
		}
		return list;
	}

	/** an entrant as the app's UserInfo: the profile plus number, votes in the game and the latest post there */
	private static JSONObject entrantInfo(Store store, JSONObject e) {
		JSONObject u = store.userInfo(e.getString("userids"));
		if (u == null) {
			u = new JSONObject(true);
		}
		u.put("ids", e.getString("ids"));
		u.put("userids", e.getString("userids"));
		u.put("oids", e.getString("userids"));
		u.put("names", e.getString("names"));
		if (UserEndpoints.isEmpty(u.getString("nickname"))) {
			u.put("nickname", e.getString("names"));
		}
		u.put("sex", text(u.getString("sex")));
		u.put("number", e.getIntValue("number"));
		u.put("flowersnum", e.getIntValue("flowersnum"));
		u.put("starttime", e.getString("starttime"));
		for (JSONObject p : posts(store, e.getString("actids"))) {
			if (e.getString("userids").equals(p.getString("userids"))) {
				u.put("video", Reply.toJson(p));
				u.put("content", p.getString("content"));
				u.put("thumbpath", p.getString("thumbpath"));
				u.put("videopath", p.getString("videopath"));
				break;
			}
		}
		return u;
	}

	private static JSONObject entrant(Store store, String actids, String userids) {
		for (JSONObject e : store.entrants) {
			if (e.getString("actids").equals(actids) && e.getString("userids").equals(userids)) {
				return e;
			}
		}
		return null;
	}

	private static JSONObject ticket(Store store, String actids, String userids) {
		for (JSONObject t : store.tickets) {
			if (t.getString("actids").equals(actids) && t.getString("userids").equals(userids)) {
				return t;
			}
		}
		return null;
	}

	private static int ticketsLeft(Store store, JSONObject b) {
		int taken = 0;
		for (JSONObject t : store.tickets) {
			if (t.getString("actids").equals(b.getString("ids"))) {
				taken++;
			}
		}
		return Math.max(0, b.getIntValue("tickets") - taken);
	}

	/** -1 without a ticket, else what is left of today's votes */
	private static int votesLeft(Store store, String actids, String userids) {
		if (ticket(store, actids, userids) == null) {
			return -1;
		}
		int used = 0;
		String day = today();
		for (JSONObject v : store.votes) {
			if (v.getString("actids").equals(actids) && v.getString("userids").equals(userids)
					&& day.equals(v.getString("day"))) {
				used += v.getIntValue("flowersnum");
			}
		}
		return Math.max(0, VOTES_PER_DAY - used);
	}

	private static boolean hasTag(JSONObject game, String tag) {
		String tags = game.getString("gametag");
		if (tags == null || tag == null) {
			return false;
		}
		for (String t : tags.split(",")) {
			if (t.trim().equals(tag)) {
				return true;
			}
		}
		return false;
	}

	/** {"result":result,"tag":tag,"entity":entity}, for the calls that show entity on failure too */
	private static String reply(String result, String tag, Object entity) {
		JSONObject o = new JSONObject(true);
		o.put("result", result);
		o.put("tag", tag);
		o.put("entity", entity);
		return Reply.toJson(o);
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
