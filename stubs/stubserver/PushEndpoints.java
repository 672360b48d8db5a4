/*
 * Part of the small working replacement of the app's server (the real server can't be had).
 * Pushes: what other endpoints tell a user (a friend request, a friend removed ...) goes out
 * through the push service (Store.pushOutlet: on a device, the push client's broadcast that
 * receiver/JpushReceiver gets) and, for the notice centre, is kept in Store.pushes. The notice
 * centre's list and delete (URLs.GETPUSHNOTIFICATION / DELETEPUSHNOTIFICATION). The push kinds
 * ("number") are those that receiver/JpushReceiver and ui/setting/NotificationCenterActivity
 * name, e.g. 1000 friend request, 1001 friend request accepted, 2000 a like of one's page, 3000
 * an application to one's activity or its answer (the activity's ids also under "1"), 8000
 * friend removed, 9001 a new follower.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PushEndpoints {

	/** The push service: hands one push to the devices of a user. */
	public interface Outlet {
		/**
		 * @param toUserids
		 *            the user (account ids)
		 * @param notification
		 *            true: a notification shown to the user (alert); false: a custom message for
		 *            the app only
		 * @param notificationId
		 *            the number of the notification
		 * @param alert
		 *            the text shown (or the message)
		 * @param extras
		 *            JSON {"extra": "<JSON of the fields, with number>"}, as the receiver reads it
		 */
		void deliver(String toUserids, boolean notification, int notificationId, String alert, String extras);
	}

	private static int nextNotificationId = 1;

	/**
	 * The kinds that come as notifications shown to the user (receiver/JpushReceiver handles them
	 * as ACTION_NOTIFICATION_RECEIVED / OPENED); the others come as custom messages to the app.
	 */
	static boolean shownAsNotification(int number) {
		return number == 1000 || number == 1001 || number >= 3000 && number <= 3008 || number == 4000
				|| number == 6000 || number == 7000;
	}

	/**
	 * A notice to a user, kept for the notice centre, and pushed: as a notification or as a custom
	 * message by its kind (shownAsNotification).
	 * 
	 * @param from
	 *            the user who caused it (userids; the avatar becomes the thumbnail)
	 * @param commonids
	 *            what it is about (a user, a video, an activity ...)
	 * @return the kept notice
	 */
	public static JSONObject notify(Store store, String toUserids, int number, String title, String content,
			String from, String commonids) {
		JSONObject notice = new JSONObject(true);
		notice.put("ids", store.newIds());
		notice.put("toids", toUserids);
		notice.put("number", number);
		notice.put("title", title);
		notice.put("content", content);
		notice.put("userids", from);
		notice.put("commonids", commonids);
		JSONObject sender = from == null ? null : store.profiles.get(from);
		notice.put("thumbpath", sender == null ? null : sender.getString("avatar"));
		notice.put("status", "0");
		notice.put("createtime", Store.now());
		store.pushes.add(notice);

		JSONObject fields = new JSONObject(true);
		fields.put("number", number);
		fields.put("userids", from);
		fields.put("commonids", commonids);
		if (number >= 3000 && number <= 3008) {
			fields.put("1", commonids);
		}
		deliver(store, toUserids, shownAsNotification(number), content, fields);
		return notice;
	}

	/**
	 * A custom message to a user's app (not shown, not kept), e.g. 8000 with userids and
	 * username of the friend who removed the user.
	 */
	public static void message(Store store, String toUserids, int number, JSONObject fields) {
		JSONObject f = new JSONObject(true);
		f.put("number", number);
		f.putAll(fields);
		deliver(store, toUserids, false, "", f);
	}

	private static void deliver(Store store, String toUserids, boolean notification, String alert, JSONObject fields) {
		Outlet outlet = store.pushOutlet;
		if (outlet == null) {
			return;
		}
		JSONObject extras = new JSONObject(true);
		extras.put("extra", Reply.toJson(fields));
		int id;
		synchronized (PushEndpoints.class) {
			id = nextNotificationId++;
		}
		outlet.deliver(toUserids, notification, id, alert, Reply.toJson(extras));
	}

	public static void register(StubServer server) {

		// URLs.GETPUSHNOTIFICATION: num, size -> page.list of PushNotification, my notices
		// newest first
		server.routeUser("push/notification/list", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				List<JSONObject> mine = new ArrayList<JSONObject>();
				for (int i = store.pushes.size() - 1; i >= 0; i--) {
					JSONObject p = store.pushes.get(i);
					if (me.equals(p.getString("toids"))) {
						mine.add(p);
					}
				}
				return Reply.page("获取成功", mine, req.intParam("num", 1), req.intParam("size", 20));
			}
		});

		// URLs.DELETEPUSHNOTIFICATION: msgids (comma separated; empty: all mine) -> tag only
		server.routeUser("push/notification/delete", new Endpoint() {
			@Override
			public String handle(Request req, Store store) {
				String me = req.userIds();
				String msgids = req.param("msgids", "");
				List<String> ids = Arrays.asList(msgids.split(","));
				int removed = 0;
				for (Iterator<JSONObject> it = store.pushes.iterator(); it.hasNext();) {
					JSONObject p = it.next();
					if (me.equals(p.getString("toids")) && (msgids.length() == 0 || ids.contains(p.getString("ids")))) {
						it.remove();
						removed++;
					}
				}
				if (removed == 0 && msgids.length() > 0) {
					return Reply.error("通知不存在");
				}
				return Reply.ok("删除成功");
			}
		});
	}
}
