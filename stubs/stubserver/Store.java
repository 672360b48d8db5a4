/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * Everything the stub server knows: starts empty, keeps what the app sends in memory, and
 * uploaded files in a temporary directory. Plain maps and lists, so that more endpoints can add
 * their own tables here.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Store {

	/**
	 * Accounts by ids: {ids, username, password, token, invitation, iemi, longitude, latitude,
	 * createtime}. The password never leaves the server.
	 */
	public final Map<String, JSONObject> accounts = new LinkedHashMap<String, JSONObject>();
	/**
	 * Profiles (the app's UserInfo) by the same ids: ids and userids are both the account ids;
	 * nickname, sex ("man"/"woman"), birthday, address, signname, avatar, bgpath, bgtag (1..6),
	 * bgwall (list of {ids, userids, thumbpath, createtime}) ... Unset text fields are absent.
	 */
	public final Map<String, JSONObject> profiles = new LinkedHashMap<String, JSONObject>();
	/** {ids, userids, content, createtime} */
	public final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
	/** uploaded crash logs: {ids, userids, path, createtime} */
	public final List<JSONObject> exlogs = new ArrayList<JSONObject>();
	/** videos by ids (the app's VideoInfo: videopath, thumbpath, content, userids ...) */
	public final Map<String, JSONObject> videos = new LinkedHashMap<String, JSONObject>();
	/** who praised which video, once per user (see VideoEndpoints): {svids, userids, createtime} */
	public final List<JSONObject> videoPraises = new ArrayList<JSONObject>();
	/** comments on videos, newest last: {ids, svids, userids, content, createtime} */
	public final List<JSONObject> videoComments = new ArrayList<JSONObject>();
	/** video categories the operator adds (VideoEndpoints.addVideoTag): {ids, typename, level, bgpath, createtime} */
	public final List<JSONObject> videoTags = new ArrayList<JSONObject>();
	/** contests by ids (the app's DraftShow: title, explanation ...) */
	public final Map<String, JSONObject> drafts = new LinkedHashMap<String, JSONObject>();
	/** contest entries (see DraftEndpoints): {ids, draftids, userids, videos [video ids], createtime} */
	public final List<JSONObject> joinners = new ArrayList<JSONObject>();
	/** flowers sent to contest entries: {ids, draftids, userids (sender), oids (receiver), flowersnum, createtime, time} */
	public final List<JSONObject> flowers = new ArrayList<JSONObject>();
	/** comments on contest entries: {ids, draftids, oids (entry's user), userids (writer), content, createtime} */
	public final List<JSONObject> draftComments = new ArrayList<JSONObject>();

	/**
	 * Games (rounds, tickets, votes), event boards and topics by ids (the app's ActivityInfo, see
	 * GameEndpoints): title, kind ("game" / "event" / "topic"), nav [{title}] (a game's rounds),
	 * tickets (how many a game gives out), awardurl, logopath, remark, userids, createtime.
	 */
	public final Map<String, JSONObject> boards = new LinkedHashMap<String, JSONObject>();
	/** who joined which game: {ids, actids, userids, names, phone, school, class, number, round, flowersnum, starttime} */
	public final List<JSONObject> entrants = new ArrayList<JSONObject>();
	/** game tickets taken, one per user and game: {actids, userids, createtime} */
	public final List<JSONObject> tickets = new ArrayList<JSONObject>();
	/** votes (flowers) given in games: {actids, userids (voter), oids, flowersnum, day, createtime} */
	public final List<JSONObject> votes = new ArrayList<JSONObject>();
	/** stars sent from user to user: {userids, oids, starsnum, createtime} */
	public final List<JSONObject> stars = new ArrayList<JSONObject>();
	/** the game page's mobile games (the app's GameInfo; gametag is a comma list of list tags) */
	public final List<JSONObject> mobileGames = new ArrayList<JSONObject>();
	/** the game page's featured category: {gametag, gametype} */
	public final JSONObject gameFeatured = new JSONObject(true);
	/** payment orders by ids: {ids, userids, productid, subject, total_fee, status "unpaid"/"paid", createtime} */
	public final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();

	/*
	 * Friends, follows, home likes and page views (FriendEndpoints). In each record userids is the
	 * user who acted and oids the other one.
	 */
	/** friend requests {ids, userids (asks), oids (is asked), state "0" waiting / "3" accepted / "4" refused, createtime} */
	public final List<JSONObject> friendRequests = new ArrayList<JSONObject>();
	/** friendships, one record per direction {userids, oids, createtime} */
	public final List<JSONObject> friends = new ArrayList<JSONObject>();
	/** follows {userids (follows), oids (is followed), createtime} */
	public final List<JSONObject> follows = new ArrayList<JSONObject>();
	/** likes of a user's page {userids (likes), oids (whose page), createtime} */
	public final List<JSONObject> homeLikes = new ArrayList<JSONObject>();
	/** page views, one per visitor and page, newest last {userids (visitor), oids (visited), createtime, status 1 unseen / 0 seen} */
	public final List<JSONObject> visits = new ArrayList<JSONObject>();

	/**
	 * Pushes kept for the notice centre (see PushEndpoints), newest last: the app's
	 * PushNotification {ids, number, title, content, userids (who caused it), commonids (what it is
	 * about), thumbpath, status, createtime} plus toids (to whom).
	 */
	public final List<JSONObject> pushes = new ArrayList<JSONObject>();
	/** where pushes go out to the devices (the push service); none: pushes are only kept */
	public volatile PushEndpoints.Outlet pushOutlet;

	/*
	 * Recruiting activities (ActivityEndpoints): an organiser's activity and the applications to it.
	 */
	/**
	 * activities by ids {ids, userids (organiser), title, typename, starttime, endtime, address,
	 * remark, contact, limitusernum, longitude, latitude, state "open" / "done" / "cancelled" /
	 * "blocked", createtime, updatetime}
	 */
	public final Map<String, JSONObject> activities = new LinkedHashMap<String, JSONObject>();
	/** applications to activities {ids, actids, userids (applicant), status 2 waiting / 1 agreed / 3 refused, createtime, updatetime} */
	public final List<JSONObject> activityUsers = new ArrayList<JSONObject>();
	/** reports {ids, userids (reporter), reportedids, reportedtype, reason, status, createtime} */
	public final List<JSONObject> reports = new ArrayList<JSONObject>();
	/** applications to see a user's private dynamics {ids, userids (asks), oids (is asked), status -1 waiting / 0 refused / 1 agreed, createtime} */
	public final List<JSONObject> privateApplies = new ArrayList<JSONObject>();

	/** root of the uploaded files; the file of path "files/a/b.jpg" is filesRoot/a/b.jpg */
	public final File filesRoot;

	public Store() {
		try {
			filesRoot = Files.createTempDirectory("stubserver-files").toFile();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** a new primary key: 32 hex digits */
	public String newIds() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** in reverse insertion order (the tables keep the oldest first) */
	public static <T> List<T> newestFirst(Iterable<T> items) {
		List<T> list = new ArrayList<T>();
		for (T t : items) {
			list.add(t);
		}
		Collections.reverse(list);
		return list;
	}

	/** full years since a birthday "yyyy-M-d" (or "yyyy-MM-dd ..."), 0 when there is none */
	public static int age(String birthday) {
		if (birthday == null) {
			return 0;
		}
		String[] parts = birthday.trim().split("[^0-9]+");
		if (parts.length < 3) {
			return 0;
		}
		try {
			int y = Integer.parseInt(parts[0]);
			int m = Integer.parseInt(parts[1]);
			int d = Integer.parseInt(parts[2]);
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - y;
			int month = now.get(Calendar.MONTH) + 1;
			if (month < m || (month == m && now.get(Calendar.DAY_OF_MONTH) < d)) {
				age--;
			}
			return age;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** a new video record of userids (a post without files too), its counts at 0, made now */
	public JSONObject newVideo(String userids) {
		JSONObject v = new JSONObject(true);
		v.put("ids", newIds());
		v.put("userids", userids);
		v.put("likenum", 0);
		v.put("commentnum", 0);
		v.put("playnum", 0);
		v.put("forwardnum", 0);
		v.put("createtime", now());
		v.put("updatetime", now());
		return v;
	}

	/*------------------------------ accounts ------------------------------*/

	public JSONObject accountByName(String username) {
		if (username == null) {
			return null;
		}
		for (JSONObject a : accounts.values()) {
			if (username.equals(a.getString("username"))) {
				return a;
			}
		}
		return null;
	}

	/** the account of ids when token is its current token, else null */
	public JSONObject accountByToken(String ids, String token) {
		if (ids == null || token == null) {
			return null;
		}
		JSONObject a = accounts.get(ids);
		if (a != null && token.equals(a.getString("token"))) {
			return a;
		}
		return null;
	}

	/** creates an account and its empty profile (no nickname yet) */
	public JSONObject addAccount(String username, String password) {
		String ids = newIds();
		JSONObject a = new JSONObject(true);
		a.put("ids", ids);
		a.put("username", username);
		a.put("password", password);
		a.put("token", newIds());
		a.put("createtime", now());
		accounts.put(ids, a);

		JSONObject p = new JSONObject(true);
		p.put("ids", ids);
		p.put("userids", ids);
		p.put("username", username);
		p.put("mobile", username);
		p.put("signname", "");
		p.put("bgtag", 1);
		p.put("isauthen", -1);
		p.put("viplevel", 0);
		p.put("userlevel", 0);
		p.put("userpoints", 0);
		p.put("flowersnum", 0);
		p.put("starsnum", 0);
		p.put("likenum", 0);
		p.put("attentionnum", 0);
		p.put("fansnum", 0);
		p.put("showvideonum", 0);
		p.put("bgwall", new JSONArray());
		p.put("createtime", now());
		profiles.put(ids, p);
		return a;
	}

	/**
	 * The UserInfo of ids as the app reads it (a copy), or null. oids is the user's ids too, as
	 * list screens open a user by oids. attentionstatus and likestatus are 0 until friends and
	 * likes are kept.
	 */
	public JSONObject userInfo(String ids) {
		JSONObject p = ids == null ? null : profiles.get(ids);
		if (p == null) {
			return null;
		}
		JSONObject u = new JSONObject(true);
		u.putAll(p);
		u.put("oids", ids);
		u.put("bgwall", new JSONArray(new ArrayList<Object>(p.getJSONArray("bgwall"))));
		if (!u.containsKey("attentionstatus")) {
			u.put("attentionstatus", 0);
		}
		if (!u.containsKey("likestatus")) {
			u.put("likestatus", 0);
		}
		return u;
	}

	/** The LoginInfo of an account: {ids, username, token, userinfoids: UserInfo} */
	public JSONObject loginInfo(JSONObject account) {
		JSONObject l = new JSONObject(true);
		l.put("ids", account.getString("ids"));
		l.put("username", account.getString("username"));
		l.put("token", account.getString("token"));
		l.put("userinfoids", userInfo(account.getString("ids")));
		return l;
	}

	/*------------------------------ files ------------------------------*/

	/**
	 * Keeps an upload under files/dir/ and returns its path relative to the server base, e.g.
	 * "files/user/avatar/0a1b....jpg" (what URLs.getImgUrl turns into a full URL).
	 */
	public String saveFile(String dir, Upload up) throws IOException {
		String name = newIds() + extension(up.filename);
		File d = new File(filesRoot, dir);
		if (!d.isDirectory() && !d.mkdirs()) {
			throw new IOException("cannot create " + d);
		}
		OutputStream out = new FileOutputStream(new File(d, name));
		try {
			out.write(up.data);
		} finally {
			out.close();
		}
		return "files/" + dir + "/" + name;
	}

	/** the file of a path "files/...", or null when it is outside the files root or missing */
	public File fileFor(String path) {
		if (path == null || !path.startsWith("files/")) {
			return null;
		}
		try {
			File root = filesRoot.getCanonicalFile();
			File f = new File(root, path.substring("files/".length())).getCanonicalFile();
			if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
				return null;
			}
			return f;
		} catch (IOException e) {
			return null;
		}
	}

	/** removes the files directory */
	public void deleteFiles() {
		delete(filesRoot);
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	private static String extension(String filename) {
		if (filename == null) {
			return "";
		}
		int dot = filename.lastIndexOf('.');
		if (dot < 0) {
			return "";
		}
		String ext = filename.substring(dot).toLowerCase(Locale.ROOT);
		return ext.matches("\\.[a-z0-9]{1,5}") ? ext : "";
	}
}
