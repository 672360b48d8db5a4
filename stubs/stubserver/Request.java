/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * One parsed request: its path below /sp/, its params (query string and form body) and uploaded
 * files, and the signed-in account that its "ids" and "token" params name.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {

	/** "GET", "POST" ... */
	public final String method;
	/** path below /sp/, e.g. "user/login" */
	public final String path;
	public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
	public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
	/**
	 * The account whose ids and token the request carries (ApiClient adds "ids" and "token" to
	 * every request once signed in), or null.
	 */
	public JSONObject user;
	/** content type of the answer; JSON unless an endpoint changes it */
	public String contentType = "application/json;charset=UTF-8";

	public Request(String method, String path) {
		this.method = method;
		this.path = path;
	}

	/** first value of a param, or null */
	public String param(String name) {
		List<String> values = params.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	/** first value of a param, or def when missing or empty */
	public String param(String name, String def) {
		String v = param(name);
		return v == null || v.length() == 0 ? def : v;
	}

	public int intParam(String name, int def) {
		String v = param(name);
		if (v == null) {
			return def;
		}
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public boolean has(String name) {
		return params.containsKey(name);
	}

	/** uploaded file of a form field, or null */
	public Upload file(String name) {
		return files.get(name);
	}

	/** ids of the signed-in account, or null */
	public String userIds() {
		return user == null ? null : user.getString("ids");
	}
}
