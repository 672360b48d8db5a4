/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * Posts with a picture or a video (the app's "说说"): kept with the videos (Store.videos, see
 * VideoEndpoints), so that they show in the poster's dynamics by their visibility state and,
 * when actids names a board (a topic or event, see GameEndpoints), under that board. Text posts
 * are GameEndpoints' URLs.JSONADDWORD. Paths are those of api/URLs (named in the comments);
 * params and answers are the ones bus/BaseBus sends and parses.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

public class MediaEndpoints {

	public static void register(StubServer server) {

		// URLs.JSONADDIMAGE: state, typetag, content, actids, file imagewall -> tag only. A post
		// without a picture is refused.
		server.routeUser("video/talk/image", new Endpoint() {
			@Override
			public String handle(Request req, Store store) throws Exception {
				Upload image = req.file("imagewall");
				if (image == null || image.data.length == 0) {
					return Reply.error("请选择图片");
				}
				String error = checkBoard(req, store);
				if (error != null) {
					return Reply.error(error);
				}
				JSONObject p = post(req, store);
				p.put("thumbpath", store.saveFile("video/talk", image));
				p.put("videopath", "");
				store.videos.put(p.getString("ids"), p);
				return Reply.ok("发布成功");
			}
		});

		// URLs.ADDTALKVIDEO: state, typetag, content, actids, files showvideo and videothumb ->
		// tag only. A post without a video is refused.
		server.routeUser("video/talk/video", new Endpoint() {
			@Override
			public String handle(Request req, Store store) throws Exception {
				Upload video = req.file("showvideo");
				if (video == null || video.data.length == 0) {
					return Reply.error("请选择视频");
				}
				String error = checkBoard(req, store);
				if (error != null) {
					return Reply.error(error);
				}
				Upload thumb = req.file("videothumb");
				JSONObject p = post(req, store);
				p.put("videopath", store.saveFile("video", video));
				p.put("thumbpath", thumb == null || thumb.data.length == 0 ? "" : store.saveFile("video/thumb", thumb));
				store.videos.put(p.getString("ids"), p);
				return Reply.ok("发布成功");
			}
		});
	}

	/** the board actids names must exist; null when fine (or no board given) */
	private static String checkBoard(Request req, Store store) {
		String actids = req.param("actids", "");
		if (actids.length() > 0 && !store.boards.containsKey(actids)) {
			return "话题不存在";
		}
		return null;
	}

	/** a new post of the signed-in user from the request's text params (no files yet) */
	private static JSONObject post(Request req, Store store) {
		String state = req.param("state", VideoEndpoints.PUBLIC);
		if (!state.matches("[1-4]")) {
			state = VideoEndpoints.PUBLIC;
		}
		String typetag = req.param("typetag", "");
		JSONObject p = store.newVideo(req.userIds());
		p.put("content", UserEndpoints.trim(req.param("content", "")));
		p.put("state", state);
		p.put("typetag", typetag);
		p.put("typename", VideoEndpoints.tagName(store, typetag));
		p.put("actids", req.param("actids", ""));
		return p;
	}
}
