/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * Accounts and profiles: register, login, token check, user info and home, profile update,
 * avatar / cover / photo wall uploads, password change and reset, feedback, user search, crash
 * log upload. Paths are those of api/URLs (named in the comments); params and answers are the
 * ones bus/BaseBus sends and parses.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.smssdk.SMSSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserEndpoints {

	/** profile fields that INFOUPDATE may set (BaseBus.UserInfoUpdate sends only the non-empty ones) */
	private static final String[] PROFILE_FIELDS = { "nickname", "sex", "birthday", "address", "signname",
			"idtype", "idnumbers", "addressinfo", "mobile", "names", "avatar", "bgpath" };

	public static void register(StubServer server) {

		// URLs.JSONREG: username, password, invitation, versioncode, iemi -> entity LoginInfo
		server.route("user/register", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String username = trim(req.param("username"));
				String password = req.param("password");
				if (isEmpty(username)) {
					return Reply.error("请输入手机号");
				}
				if (isEmpty(password)) {
					return Reply.error("请输入密码");
				}
				if (store.accountByName(username) != null) {
					return Reply.error("该手机号已注册");
				}
				JSONObject account = store.addAccount(username, password);
				account.put("invitation", req.param("invitation"));
				account.put("iemi", req.param("iemi"));
				return Reply.ok("注册成功", store.loginInfo(account));
			}
		});

		// URLs.JSONLOGIN: username, password, longitude, latitude, iemi -> entity LoginInfo
		// (a new token each time; a profile without nickname makes the app ask for one)
		server.route("user/login", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String username = trim(req.param("username"));
				String password = req.param("password");
				if (isEmpty(username) || isEmpty(password)) {
					return Reply.error("请输入手机号和密码");
				}
				JSONObject account = store.accountByName(username);
				if (account == null) {
					return Reply.error("该用户不存在");
				}
				if (!password.equals(account.getString("password"))) {
					return Reply.error("密码错误");
				}
				account.put("token", store.newIds());
				account.put("iemi", req.param("iemi"));
				account.put("longitude", req.param("longitude"));
				account.put("latitude", req.param("latitude"));
				return Reply.ok("登录成功", store.loginInfo(account));
			}
		});

		// URLs.CHECKTOKEN: no params of its own -> tag only
		server.routeUser("user/checktoken", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				return Reply.ok("token有效");
			}
		});

		// URLs.JSONINFO: no params of its own -> entity LoginInfo of the signed-in user
		server.routeUser("user/info", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				return Reply.ok("获取成功", store.loginInfo(req.user));
			}
		});

		// URLs.GETUSERHOME: oids (user ids; empty means oneself) -> entity UserInfo, with the viewer's
		// relation to the user (FriendEndpoints.userFor); a look at another's page is a visit
		server.routeUser("user/home", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String oids = req.param("oids", req.userIds());
				JSONObject info = FriendEndpoints.userFor(store, req.userIds(), oids);
				if (info == null) {
					return Reply.error("该用户不存在");
				}
				FriendEndpoints.recordVisit(store, req.userIds(), oids);
				return Reply.ok("获取成功", info);
			}
		});

		// URLs.INFOUPDATE: any of PROFILE_FIELDS and bgtag -> entity LoginInfo; an id number sent
		// (UserAuthenticateActivity) waits for review (isauthen 0)
		server.routeUser("user/update", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				JSONObject profile = store.profiles.get(req.userIds());
				for (String field : PROFILE_FIELDS) {
					if (req.has(field)) {
						profile.put(field, req.param(field));
					}
				}
				if (req.has("idnumbers")) {
					profile.put("isauthen", 0);
				}
				if (req.has("bgtag")) {
					profile.put("bgtag", req.intParam("bgtag", profile.getIntValue("bgtag")));
				}
				return Reply.ok("保存成功", store.loginInfo(req.user));
			}
		});

		// URLs.AVATAR: file avatar -> entity the image path; becomes the avatar at once
		server.routeUser("user/avatar", new Endpoint() {
			@Override
			public String handle(Request req, Store store) throws Exception {
				Upload up = req.file("avatar");
				if (up == null || up.data.length == 0) {
					return Reply.error("请选择图片");
				}
				String path = store.saveFile("user/avatar", up);
				store.profiles.get(req.userIds()).put("avatar", path);
				return Reply.ok("上传成功", path);
			}
		});

		// URLs.UPLOADHOEMBG: file bgpath -> entity the image path (kept by a later INFOUPDATE bgpath)
		server.routeUser("user/homebg", new Endpoint() {
			@Override
			public String handle(Request req, Store store) throws Exception {
				Upload up = req.file("bgpath");
				if (up == null || up.data.length == 0) {
					return Reply.error("请选择图片");
				}
				return Reply.ok("上传成功", store.saveFile("user/homebg", up));
			}
		});

		// URLs.UPLOADBGWALL: file bgwall -> entity Avater {ids, userids, thumbpath, createtime},
		// added to the profile's bgwall
		server.routeUser("user/bgwall/upload", new Endpoint() {
			@Override
			public String handle(Request req, Store store) throws Exception {
				Upload up = req.file("bgwall");
				if (up == null || up.data.length == 0) {
					return Reply.error("请选择图片");
				}
				JSONObject avater = new JSONObject(true);
				avater.put("ids", store.newIds());
				avater.put("userids", req.userIds());
				avater.put("thumbpath", store.saveFile("user/bgwall", up));
				avater.put("createtime", Store.now());
				store.profiles.get(req.userIds()).getJSONArray("bgwall").add(avater);
				return Reply.ok("上传成功", avater);
			}
		});

		// URLs.DELETESPACEGARRERY: bgids -> tag only
		server.routeUser("user/bgwall/delete", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String bgids = req.param("bgids");
				JSONArray wall = store.profiles.get(req.userIds()).getJSONArray("bgwall");
				for (int i = 0; i < wall.size(); i++) {
					if (wall.getJSONObject(i).getString("ids").equals(bgids)) {
						wall.remove(i);
						return Reply.ok("删除成功");
					}
				}
				return Reply.error("图片不存在");
			}
		});

		// URLs.PASSWORDCHANGE: username, passold, passnew -> tag only
		server.routeUser("user/password/change", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String username = trim(req.param("username"));
				String passnew = req.param("passnew");
				if (!isEmpty(username) && !username.equals(req.user.getString("username"))) {
					return Reply.error("账号不符");
				}
				if (!req.user.getString("password").equals(req.param("passold"))) {
					return Reply.error("原密码错误");
				}
				if (isEmpty(passnew)) {
					return Reply.error("请输入新密码");
				}
				req.user.put("password", passnew);
				return Reply.ok("密码修改成功");
			}
		});

		// URLs.FORGETPASSWORD: username, appkey, phone, zone, code, passnew -> tag only.
		// The old token stops working.
		server.route("user/password/reset", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String username = trim(req.param("username", req.param("phone")));
				String passnew = req.param("passnew");
				JSONObject account = store.accountByName(username);
				if (account == null) {
					return Reply.error("该手机号未注册");
				}
				if (!SMSSDK.checkCode(req.param("zone"), req.param("phone"), req.param("code"))) {
					return Reply.error("验证码错误");
				}
				if (isEmpty(passnew)) {
					return Reply.error("请输入新密码");
				}
				account.put("password", passnew);
				account.put("token", store.newIds());
				return Reply.ok("密码重置成功");
			}
		});

		// URLs.FEEDBACK: content -> tag only (signed in or not)
		server.route("user/feedback", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String content = trim(req.param("content"));
				if (isEmpty(content)) {
					return Reply.error("请输入反馈内容");
				}
				JSONObject f = new JSONObject(true);
				f.put("ids", store.newIds());
				f.put("userids", req.userIds());
				f.put("content", content);
				f.put("createtime", Store.now());
				store.feedbacks.add(f);
				return Reply.ok("感谢您的反馈");
			}
		});

		// URLs.SEARCHPAGE: num, size, nickname -> page.list of UserInfo whose nickname contains it
		server.routeUser("user/search", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String key = trim(req.param("nickname", "")).toLowerCase(Locale.ROOT);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject p : store.profiles.values()) {
					String nickname = p.getString("nickname");
					if (!isEmpty(nickname) && nickname.toLowerCase(Locale.ROOT).contains(key)) {
						found.add(store.userInfo(p.getString("ids")));
					}
				}
				return Reply.page("获取成功", found, req.intParam("num", 1), req.intParam("size", 10));
			}
		});

		// URLs.EXLOG: file expath (a crash log) -> tag only (signed in or not)
		server.route("app/exlog", new Endpoint() {
			@Override
			public String handle(Request req, Store store) throws Exception {
				Upload up = req.file("expath");
				if (up == null) {
					return Reply.error("没有日志文件");
				}
				JSONObject log = new JSONObject(true);
				log.put("ids", store.newIds());
				log.put("userids", req.userIds());
				log.put("path", store.saveFile("exlog", up));
				log.put("createtime", Store.now());
				store.exlogs.add(log);
				return Reply.ok("上传成功");
			}
		});
	}

	static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	static String trim(String s) {
		return s == null ? null : s.trim();
	}
}
