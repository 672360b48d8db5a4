/*
 * Part of the small working replacement of the app's servers (the real ones can't be had).
 * Stands in for the chat server that service/MsfService signs in to with smack 3.2.1 (an XMPP
 * client): a tiny XMPP server speaking the part of the protocol that the client uses with TLS and
 * SASL off. A stream without version (so the client expects no stream features); sign-in with
 * jabber:iq:auth (XEP-0078, plain password) against the accounts of the HTTP server replacement
 * (same username and password); messages passed from user to user (kept for a user who is not
 * signed in and handed over when that user comes online); urn:xmpp:ping answered (XEP-0199);
 * an empty roster. No presence subscriptions, no TLS, no SASL, no compression.
 * A JID is username@DOMAIN/resource, the username being the account's phone number.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class ChatServer {

	/** the server part of every JID (the client learns it from the stream header) */
	public static final String DOMAIN = "chat.starsshoot";

	private final Store store;
	private final ServerSocket socket;
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	/** messages for users who were not online, by username, oldest first */
	private final Map<String, List<Stanza>> offline = new LinkedHashMap<String, List<Stanza>>();
	/** every message passed on: {from, to, body, id, time} (usernames), oldest first */
	public final List<JSONObject> log = new CopyOnWriteArrayList<JSONObject>();
	/** print one line per stanza on stderr */
	public volatile boolean verbose;

	private ChatServer(Store store, ServerSocket socket) {
		this.store = store;
		this.socket = socket;
	}

	/**
	 * Listens on 127.0.0.1 (port 0: any free port). Sign-in checks the accounts of store.
	 */
	public static ChatServer start(Store store, int port) {
		ServerSocket ss;
		try {
			ss = new ServerSocket();
			ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
		}
		final ChatServer server = new ChatServer(store, ss);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				server.acceptLoop();
			}
		}, "chatserver-accept");
		t.setDaemon(true);
		t.start();
		return server;
	}

	/** "127.0.0.1:port", the value of the app's system property starsshoot.chat_server */
	public String address() {
		return "127.0.0.1:" + socket.getLocalPort();
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
		for (Session s : sessions) {
			s.close();
		}
	}

	/** usernames signed in now */
	public List<String> online() {
		List<String> out = new ArrayList<String>();
		for (Session s : sessions) {
			if (s.username != null) {
				out.add(s.username);
			}
		}
		return out;
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			final Socket client;
			try {
				client = socket.accept();
			} catch (IOException e) {
				return;
			}
			final Session session = new Session(client);
			sessions.add(session);
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					session.run();
				}
			}, "chatserver-session");
			t.setDaemon(true);
			t.start();
		}
	}

	/*------------------------------ stanzas ------------------------------*/

	/** A parsed XML element: name, namespace, attributes, children and text. */
	static class Stanza {
		final String name;
		String namespace;
		final Map<String, String> attrs = new LinkedHashMap<String, String>();
		final List<Stanza> children = new ArrayList<Stanza>();
		final StringBuilder text = new StringBuilder();

		Stanza(String name) {
			this.name = name;
		}

		Stanza attr(String key, String value) {
			if (value != null) {
				attrs.put(key, value);
			}
			return this;
		}

		String attr(String key) {
			return attrs.get(key);
		}

		Stanza add(Stanza child) {
			children.add(child);
			return this;
		}

		Stanza child(String childName) {
			for (Stanza c : children) {
				if (c.name.equals(childName)) {
					return c;
				}
			}
			return null;
		}

		String childText(String childName) {
			Stanza c = child(childName);
			return c == null ? null : c.text.toString();
		}

		String toXml() {
			StringBuilder sb = new StringBuilder();
			write(sb);
			return sb.toString();
		}

		private void write(StringBuilder sb) {
			sb.append('<').append(name);
			if (namespace != null) {
				sb.append(" xmlns=\"").append(escape(namespace)).append('"');
			}
			for (Map.Entry<String, String> a : attrs.entrySet()) {
				sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
			}
			if (children.isEmpty() && text.length() == 0) {
				sb.append("/>");
				return;
			}
			sb.append('>').append(escape(text.toString()));
			for (Stanza c : children) {
				c.write(sb);
			}
			sb.append("</").append(name).append('>');
		}

		static Stanza of(String name, String namespace) {
			Stanza s = new Stanza(name);
			s.namespace = namespace;
			return s;
		}

		static Stanza text(String name, String text) {
			Stanza s = new Stanza(name);
			if (text != null) {
				s.text.append(text);
			}
			return s;
		}
	}

	static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	static String bare(String jid) {
		if (jid == null) {
			return null;
		}
		int slash = jid.indexOf('/');
		return slash < 0 ? jid : jid.substring(0, slash);
	}

	static String user(String jid) {
		String b = bare(jid);
		if (b == null) {
			return null;
		}
		int at = b.indexOf('@');
		return at < 0 ? null : b.substring(0, at);
	}

	private void log(String line) {
		if (verbose) {
			System.err.println("[chatserver] " + line);
		}
	}

	/*------------------------------ one client ------------------------------*/

	private class Session {
		final Socket client;
		OutputStream out;
		/** set once signed in */
		volatile String username;
		volatile String jid;
		volatile boolean available;

		Session(Socket client) {
			this.client = client;
		}

		void run() {
			try {
				InputStream in = client.getInputStream();
				out = client.getOutputStream();
				XMLInputFactory factory = XMLInputFactory.newInstance();
				factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.TRUE);
				factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
				XMLStreamReader r = factory.createXMLStreamReader(in, "UTF-8");
				while (r.hasNext()) {
					int event = r.next();
					if (event == XMLStreamConstants.START_ELEMENT) {
						if ("stream".equals(r.getLocalName())) {
							openStream();
						} else {
							handle(read(r));
						}
					} else if (event == XMLStreamConstants.END_ELEMENT && "stream".equals(r.getLocalName())) {
						send("</stream:stream>");
						break;
					}
				}
			} catch (XMLStreamException e) {
				log("stream closed: " + e.getMessage());
			} catch (IOException e) {
				log("connection lost: " + e.getMessage());
			} catch (RuntimeException e) {
				log("session failed: " + e);
			} finally {
				close();
			}
		}

		/** reads the element at the reader (a START_ELEMENT) and all inside it */
		private Stanza read(XMLStreamReader r) throws XMLStreamException {
			Stanza s = new Stanza(r.getLocalName());
			String ns = r.getNamespaceURI();
			if (ns != null && !"jabber:client".equals(ns)) {
				s.namespace = ns;
			}
			for (int i = 0; i < r.getAttributeCount(); i++) {
				s.attrs.put(r.getAttributeLocalName(i), r.getAttributeValue(i));
			}
			while (true) {
				int event = r.next();
				if (event == XMLStreamConstants.START_ELEMENT) {
					s.children.add(read(r));
				} else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA
						|| event == XMLStreamConstants.SPACE) {
					s.text.append(r.getText());
				} else if (event == XMLStreamConstants.END_ELEMENT) {
					return s;
				}
			}
		}

		private void openStream() throws IOException {
			send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client'"
					+ " xmlns:stream='http://etherx.jabber.org/streams' from='" + DOMAIN + "' id='"
					+ UUID.randomUUID().toString().substring(0, 8) + "'>");
		}

		private void handle(Stanza s) throws IOException {
			log((username == null ? "?" : username) + " -> " + s.toXml());
			if ("iq".equals(s.name)) {
				iq(s);
			} else if ("message".equals(s.name)) {
				if (username != null) {
					message(s);
				}
			} else if ("presence".equals(s.name)) {
				if (username != null) {
					presence(s);
				}
			}
		}

		private void iq(Stanza iq) throws IOException {
			String type = iq.attr("type");
			if (!"get".equals(type) && !"set".equals(type)) {
				return; // results and errors answer nothing
			}
			Stanza query = iq.children.isEmpty() ? null : iq.children.get(0);
			String ns = query == null ? null : query.namespace;
			if ("jabber:iq:auth".equals(ns)) {
				auth(iq, query);
			} else if (username == null) {
				error(iq, "auth", "not-authorized", "401");
			} else if ("urn:xmpp:ping".equals(ns)) {
				send(reply(iq, "result").toXml());
			} else if ("jabber:iq:roster".equals(ns) && "get".equals(type)) {
				send(reply(iq, "result").add(Stanza.of("query", "jabber:iq:roster")).toXml());
			} else {
				error(iq, "cancel", "service-unavailable", "503");
			}
		}

		/** jabber:iq:auth: get tells the fields, set signs in with username, password, resource */
		private void auth(Stanza iq, Stanza query) throws IOException {
			if ("get".equals(iq.attr("type"))) {
				Stanza fields = Stanza.of("query", "jabber:iq:auth").add(Stanza.text("username", query.childText("username")))
						.add(new Stanza("password")).add(new Stanza("resource"));
				send(reply(iq, "result").add(fields).toXml());
				return;
			}
			String name = query.childText("username");
			String password = query.childText("password");
			String resource = query.childText("resource");
			boolean ok;
			synchronized (store) {
				JSONObject account = store.accountByName(name);
				ok = account != null && password != null && password.equals(account.getString("password"));
			}
			if (!ok) {
				error(iq, "auth", "not-authorized", "401");
				return;
			}
			username = name;
			jid = name + "@" + DOMAIN + "/" + (resource == null || resource.length() == 0 ? "app" : resource);
			send(reply(iq, "result").attr("to", jid).toXml());
		}

		/** the first presence (available) hands over what came while the user was away */
		private void presence(Stanza p) throws IOException {
			if (p.attr("type") != null && !"available".equals(p.attr("type"))) {
				available = false;
				return;
			}
			available = true;
			List<Stanza> waiting;
			synchronized (offline) {
				waiting = offline.remove(username);
			}
			if (waiting != null) {
				for (Stanza m : waiting) {
					send(m.toXml());
				}
			}
		}

		private void message(Stanza m) throws IOException {
			String to = user(m.attr("to"));
			boolean known;
			synchronized (store) {
				known = to != null && store.accountByName(to) != null;
			}
			if (!known) {
				Stanza err = new Stanza("message").attr("id", m.attr("id")).attr("type", "error")
						.attr("from", m.attr("to")).attr("to", jid);
				err.add(errorOf("cancel", "item-not-found", "404"));
				send(err.toXml());
				return;
			}
			m.attrs.put("from", jid);
			m.attrs.put("to", to + "@" + DOMAIN);
			if (m.attr("id") == null) {
				m.attrs.put("id", UUID.randomUUID().toString());
			}
			JSONObject entry = new JSONObject(true);
			entry.put("from", username);
			entry.put("to", to);
			entry.put("body", m.childText("body"));
			entry.put("id", m.attr("id"));
			entry.put("time", Store.now());
			log.add(entry);
			boolean delivered = false;
			for (Session s : sessions) {
				if (to.equals(s.username) && s.available) {
					delivered |= s.trySend(m.toXml());
				}
			}
			if (!delivered) {
				synchronized (offline) {
					List<Stanza> list = offline.get(to);
					if (list == null) {
						list = new ArrayList<Stanza>();
						offline.put(to, list);
					}
					list.add(m);
				}
			}
		}

		private Stanza reply(Stanza iq, String type) {
			Stanza r = new Stanza("iq").attr("type", type).attr("id", iq.attr("id")).attr("from", DOMAIN);
			if (jid != null) {
				r.attr("to", jid);
			}
			return r;
		}

		private void error(Stanza iq, String type, String condition, String code) throws IOException {
			send(reply(iq, "error").add(errorOf(type, condition, code)).toXml());
		}

		private Stanza errorOf(String type, String condition, String code) {
			return new Stanza("error").attr("type", type).attr("code", code)
					.add(Stanza.of(condition, "urn:ietf:params:xml:ns:xmpp-stanzas"));
		}

		boolean trySend(String xml) {
			try {
				send(xml);
				return true;
			} catch (IOException e) {
				close();
				return false;
			}
		}

		void send(String xml) throws IOException {
			OutputStream o = out;
			if (o == null) {
				throw new IOException("not connected");
			}
			synchronized (this) {
				o.write(xml.getBytes("UTF-8"));
				o.flush();
			}
			log((username == null ? "?" : username) + " <- " + xml);
		}

		void close() {
			sessions.remove(this);
			available = false;
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}

}
