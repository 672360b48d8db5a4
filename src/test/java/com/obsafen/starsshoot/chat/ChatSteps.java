package com.obsafen.starsshoot.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.entity.ChatBody;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.widget.PullListView;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.Store;

/**
 * Steps the chat tests share: two users who are friends, the other user's phone on the chat
 * server (an XMPP client as the app's service uses), and signing in until the chat server has
 * the user online.
 */
public class ChatSteps {

	/** a user with a nickname and sex */
	public static JSONObject user(String nickname, String sex) {
		JSONObject account = AccountSteps.addUser(AccountSteps.newPhone(), "pw123456", nickname);
		AccountSteps.profileOf(account.getString("username")).put("sex", sex);
		return account;
	}

	/** a and b are friends (as after an accepted friend request) */
	public static void friends(JSONObject a, JSONObject b) {
		Store store = AppDriver.server().store;
		synchronized (store) {
			store.friends.add(new JSONObject().fluentPut("userids", a.getString("ids")).fluentPut("oids", b.getString("ids"))
					.fluentPut("createtime", Store.now()));
			store.friends.add(new JSONObject().fluentPut("userids", b.getString("ids")).fluentPut("oids", a.getString("ids"))
					.fluentPut("createtime", Store.now()));
		}
	}

	/** signs in on the login screen and waits for the main screen and the chat sign-in */
	public static MainActivity login(AppDriver driver, JSONObject account) {
		MainActivity main = AccountSteps.signIn(driver, account.getString("username"), account.getString("password"));
		long end = System.currentTimeMillis() + 5000;
		while (!AppDriver.server.chat.online().contains(account.getString("username"))
				&& System.currentTimeMillis() < end) {
			driver.run(100);
		}
		assertTrue("signed in on the chat server", AppDriver.server.chat.online().contains(account.getString("username")));
		return main;
	}

	/**
	 * What another user does in the app on their own phone: a request to the server replacement as
	 * that user (params: name, value, name, value ...); the answer's JSON.
	 */
	public static JSONObject call(JSONObject account, String path, String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		form.append("ids=").append(account.getString("ids")).append("&token=").append(account.getString("token"));
		for (int i = 0; i + 1 < params.length; i += 2) {
			form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection http = (HttpURLConnection) new URL(AppDriver.server().baseUrl() + path).openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = http.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = http.getInputStream();
		String answer = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return JSON.parseObject(answer);
	}

	/** the list view of a pull-to-refresh list */
	public static ListView list(View root, int id) {
		return ((PullListView) root.findViewById(id)).getRefreshableView();
	}

	/** the added fragment of this class (also among child fragments), or null */
	public static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
		if (fm.getFragments() == null) {
			return null;
		}
		for (Fragment f : fm.getFragments()) {
			if (f == null || !f.isAdded()) {
				continue;
			}
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
			T inner = fragment(f.getChildFragmentManager(), cls);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** the view of the shown fragment of this class */
	public static View view(FragmentActivity activity, Class<? extends Fragment> cls) {
		Fragment f = fragment(activity.getSupportFragmentManager(), cls);
		assertNotNull("no " + cls.getSimpleName() + " shown", f);
		return f.getView();
	}

	/** the notifications shown now */
	public static List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	/** the shown notification with this text, or null */
	public static Notification notification(String text) {
		for (Notification n : notifications()) {
			if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
				return n;
			}
		}
		return null;
	}

	/** The other user's phone: signed in on the chat server, sends and receives messages. */
	public static class Phone {
		final JSONObject account;
		final XMPPConnection connection;
		final BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();

		public Phone(JSONObject account) throws Exception {
			this.account = account;
			String[] address = AppDriver.server().chat.address().split(":");
			ConnectionConfiguration config = new ConnectionConfiguration(address[0], Integer.parseInt(address[1]));
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			config.setSASLAuthenticationEnabled(false);
			config.setRosterLoadedAtLogin(false);
			config.setReconnectionAllowed(false);
			connection = new XMPPConnection(config);
			connection.connect();
			connection.addPacketListener(new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					inbox.add((Message) packet);
				}
			}, new PacketTypeFilter(Message.class));
			connection.login(account.getString("username"), account.getString("password"), "phone");
		}

		/** a text message to another user, as the app writes it */
		public void send(JSONObject to, String content) {
			JSONObject profile = AccountSteps.profileOf(account.getString("username"));
			ChatBody body = new ChatBody();
			body.content = content;
			body.fromUserId = account.getString("username");
			body.fromUserIds = account.getString("ids");
			body.fromNickName = profile.getString("nickname");
			body.fromAvatar = profile.getString("avatar");
			Message m = new Message(to.getString("username") + "@" + connection.getServiceName(), Message.Type.chat);
			m.setBody(JSON.toJSONString(body));
			connection.sendPacket(m);
		}

		/** the next message that came in (waits up to ms), as the ChatBody it carries */
		public ChatBody receive(long ms) throws InterruptedException {
			Message m = inbox.poll(ms, TimeUnit.MILLISECONDS);
			assertNotNull("no message came in", m);
			return JSON.parseObject(m.getBody(), ChatBody.class);
		}

		public void close() {
			connection.disconnect();
		}
	}
}
