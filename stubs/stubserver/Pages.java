/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * The web pages whose addresses api/URLs builds: the video share page (URLs.getVideoUrl) and
 * the contest rules page (URLs.getDraftRules), and the fixed article pages (help, about, terms,
 * privacy, event rules). Plain HTML made from the store.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

public class Pages {

	private static final String HTML = "text/html;charset=UTF-8";

	public static void register(StubServer server) {

		// URLs.getVideoUrl(ids): share/video?ids=...
		server.route("share/video", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				req.contentType = HTML;
				JSONObject video = store.videos.get(req.param("ids", ""));
				if (video == null) {
					return page("视频", "<p>视频不存在或已删除</p>");
				}
				StringBuilder body = new StringBuilder();
				body.append("<p>").append(escape(video.getString("nickname"))).append("</p>");
				body.append("<video controls width=\"100%\" src=\"")
						.append(escape(fileUrl(video.getString("videopath")))).append('"');
				if (video.getString("thumbpath") != null) {
					body.append(" poster=\"").append(escape(fileUrl(video.getString("thumbpath")))).append('"');
				}
				body.append("></video>");
				body.append("<p>").append(escape(video.getString("content"))).append("</p>");
				return page("视频", body.toString());
			}
		});

		article(server, "help", "帮助", "这里是帮助说明。");
		article(server, "about", "关于我们", "这里是关于我们。");
		article(server, "terms", "用户协议", "这里是用户协议。");
		article(server, "privacy", "隐私政策", "这里是隐私政策。");
		article(server, "eventRules", "活动规则", "这里是活动规则。");

		// URLs.getDraftRules(ids): draft/rules?ids=...
		server.route("draft/rules", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				req.contentType = HTML;
				JSONObject draft = store.drafts.get(req.param("ids", ""));
				if (draft == null) {
					return page("赛事规则", "<p>暂无赛事规则</p>");
				}
				String explanation = draft.getString("explanation");
				return page(draft.getString("title") == null ? "赛事规则" : draft.getString("title"),
						"<p>" + (explanation == null ? "暂无赛事规则" : escape(explanation).replace("\n", "<br>"))
								+ "</p>");
			}
		});
	}

	/** the fixed article pages some screens open (article/help, about, terms, privacy, eventRules) */
	private static void article(StubServer server, String name, final String title, final String text) {
		server.route("article/" + name, new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				req.contentType = HTML;
				return page(title, "<p>" + escape(text) + "</p>");
			}
		});
	}

	/** "files/..." is relative to the page, which sits one level below the base (share/, draft/) */
	private static String fileUrl(String path) {
		if (path == null) {
			return "";
		}
		return path.startsWith("http://") || path.startsWith("https://") ? path : "../" + path;
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + escape(title)
				+ "</title></head><body><h3>" + escape(title) + "</h3>" + body + "</body></html>";
	}

	static String escape(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
