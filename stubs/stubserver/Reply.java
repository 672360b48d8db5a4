/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * The JSON shapes the app parses (bus/BaseBus, api/ErrorCode):
 *   success  {"result":"101","tag":"...","entity":...}
 *   failure  {"result":"100","tag":"message shown to the user"}
 *   lists    {"result":"101","tag":"...","page":{"list":[...],"totalPage":n,...}}
 *   token    exactly ErrorCode.TOKEN_FAIL, which ApiClient turns into a "signed in elsewhere" logout
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.List;

public class Reply {

	public static final String OK = "101";
	public static final String ERROR = "100";
	/** must stay byte for byte equal to ErrorCode.TOKEN_FAIL */
	public static final String TOKEN_FAIL = "{\"result\":\"000\",\"tag\":\"token失效!\"}";

	public static String ok(String tag) {
		JSONObject o = new JSONObject(true);
		o.put("result", OK);
		o.put("tag", tag);
		return toJson(o);
	}

	public static String ok(String tag, Object entity) {
		JSONObject o = new JSONObject(true);
		o.put("result", OK);
		o.put("tag", tag);
		o.put("entity", entity);
		return toJson(o);
	}

	public static String error(String tag) {
		JSONObject o = new JSONObject(true);
		o.put("result", ERROR);
		o.put("tag", tag);
		return toJson(o);
	}

	/** success with one page of all under "page" (num counts from 1) */
	public static String page(String tag, List<?> all, int num, int size) {
		JSONObject o = new JSONObject(true);
		o.put("result", OK);
		o.put("tag", tag);
		o.put("page", pageOf(all, num, size));
		return toJson(o);
	}

	/** {"list":[...],"totalPage":n,"totalCount":n,"num":num,"size":size} */
	public static JSONObject pageOf(List<?> all, int num, int size) {
		if (size <= 0) {
			size = 10;
		}
		if (num <= 0) {
			num = 1;
		}
		int from = Math.min((num - 1) * size, all.size());
		int to = Math.min(from + size, all.size());
		JSONObject page = new JSONObject(true);
		page.put("list", new ArrayList<Object>(all.subList(from, to)));
		page.put("totalPage", (all.size() + size - 1) / size);
		page.put("totalCount", all.size());
		page.put("num", num);
		page.put("size", size);
		return page;
	}

	/** JSON without "$ref" back references, which the app's parser would not resolve */
	public static String toJson(Object o) {
		return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
	}
}
