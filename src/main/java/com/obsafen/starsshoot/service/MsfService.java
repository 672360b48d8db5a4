package com.obsafen.starsshoot.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.obsafen.starsshoot.api.ApiClient;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.common.EventConstants;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.ChatBody;
import com.obsafen.starsshoot.entity.ChatMessage;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.im.ChatPing;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.contact.ChatActivity;
import com.obsafen.starsshoot.utils.NotificationUtil;
import com.obsafen.starsshoot.utils.StringUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import java.net.URI;

import de.greenrobot.event.EventBus;

/**
 * 消息服务：登录成功后启动(BaseBus.login)，退出登录时停止(BaseBus.logout / exit)。
 * <p>
 * 用登录的账号和密码登录聊天服务器(XMPP)，结果以 is_login_success 事件发出(isLoginSuccess，失败时还有
 * errorTxt)，启动页和登录页等它再进主界面。收到的聊天消息存进本地库 CHAT_MESSAGE(USERIDS 为对方账号，
 * 未读)，刷新消息列表和未读数，没在和对方聊天时发通知。发消息见 sendText / resend：发出后再发一个
 * ChatPing，服务器按顺序处理，ping 有回应就说明消息已到服务器(状态置为已发送)，否则置为发送失败并重连。
 * 每隔 PING_INTERVAL 也 ping 一次，断了就重连，重连成功发 reconnection_ok 事件。
 * <p>
 * 聊天服务器地址：系统属性 starsshoot.chat_server(host:port)，默认是 ApiClient 所连服务器的同一主机的 5222 端口。
 * 网络和 XMPP 的收发都在工作线程 msf 上，数据库和事件都在主线程上。
 */
public class MsfService extends Service {

	/** 消息方向 MSGDIR：收到的 */
	public static final int MSG_DIR_FROM = 0;
	/** 消息方向 MSGDIR：发出的 */
	public static final int MSG_DIR_TO = 1;
	/** 消息类型 TYPE：文字 */
	public static final int MSG_TYPE_TXT = 1;
	/** 发送状态 STATUS：0发送中，1已发送，-1发送失败 */
	public static final String STATUS_SENT = "1";
	public static final String STATUS_FAILED = "-1";

	private static final int CHAT_PORT = 5222;
	private static final String RESOURCE = "app";
	private static final long PING_INTERVAL = 60 * 1000;
	private static final long RECONNECT_DELAY = 10 * 1000;

	private static MsfService instance;

	private Handler mainHandler;
	private HandlerThread workerThread;
	private Handler worker;
	private XMPPConnection connection;
	/** 第一次登录聊天服务器是否已有结果(之后的登录是重连) */
	private boolean signedInOnce;
	private boolean destroyed;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mainHandler = new Handler(Looper.getMainLooper());
		NotificationUtil.init(this);
		// 上次没发完的消息算发送失败
		DBHelper.getInstance().UpdateChatMessageAllSatate();
		workerThread = new HandlerThread("msf");
		workerThread.start();
		worker = new Handler(workerThread.getLooper());
		worker.post(signIn);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		if (instance == this) {
			instance = null;
		}
		worker.removeCallbacksAndMessages(null);
		worker.post(new Runnable() {
			@Override
			public void run() {
				disconnect();
				workerThread.quit();
			}
		});
		super.onDestroy();
	}

	/*------------------------------ 登录、重连、ping ------------------------------*/

	private final Runnable signIn = new Runnable() {
		@Override
		public void run() {
			if (destroyed) {
				return;
			}
			LoginInfo loginInfo = CacheUtil.getInstance().getLoginInfo();
			String error = null;
			if (loginInfo == null || StringUtils.isEmpty(loginInfo.username) || StringUtils.isEmpty(loginInfo.pwd)) {
				error = "请先登录";
			} else {
				try {
					connect(loginInfo.username, loginInfo.pwd);
				} catch (Exception e) {
					Logger.e("登录聊天服务器失败 " + e);
					disconnect();
					error = "连接消息服务器失败，请稍后再试";
				}
			}
			final boolean first = !signedInOnce;
			signedInOnce = true;
			if (error == null) {
				worker.postDelayed(ping, PING_INTERVAL);
				if (first) {
					postOnMain(new PostedEvent().putEvent(EventConstants.ACTION_IS_LOGIN_SUCCESS)
							.add("isLoginSuccess", true));
				} else {
					postOnMain(new PostedEvent().putEvent(EventConstants.RECONNECTION_OK));
				}
			} else if (first) {
				postOnMain(new PostedEvent().putEvent(EventConstants.ACTION_IS_LOGIN_SUCCESS)
						.add("isLoginSuccess", false).add("errorTxt", error));
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						stopSelf();
					}
				});
			} else {
				worker.postDelayed(signIn, RECONNECT_DELAY);
			}
		}
	};

	private final Runnable ping = new Runnable() {
		@Override
		public void run() {
			if (!ping()) {
				reconnect();
			} else {
				worker.postDelayed(ping, PING_INTERVAL);
			}
		}
	};

	private void connect(String username, String password) throws Exception {
		disconnect();
		String[] address = chatServer();
		ConnectionConfiguration config = new ConnectionConfiguration(address[0], Integer.parseInt(address[1]));
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setSASLAuthenticationEnabled(false);
		config.setRosterLoadedAtLogin(false);
		config.setReconnectionAllowed(false);
		XMPPConnection conn = new XMPPConnection(config);
		connection = conn;
		conn.connect();
		conn.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				final Message message = (Message) packet;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onMessage(message);
					}
				});
			}
		}, new PacketTypeFilter(Message.class));
		conn.addConnectionListener(new ConnectionListener() {
			@Override
			public void connectionClosedOnError(Exception e) {
				Logger.e("消息服务器连接断开 " + e);
				worker.post(new Runnable() {
					@Override
					public void run() {
						reconnect();
					}
				});
			}

			@Override
			public void connectionClosed() {
			}

			@Override
			public void reconnectingIn(int seconds) {
			}

			@Override
			public void reconnectionSuccessful() {
			}

			@Override
			public void reconnectionFailed(Exception e) {
			}
		});
		conn.login(username.trim(), password, RESOURCE);
	}

	/** 在工作线程上：断开后过一会儿重新登录 */
	private void reconnect() {
		if (destroyed) {
			return;
		}
		disconnect();
		worker.removeCallbacks(ping);
		worker.removeCallbacks(signIn);
		worker.postDelayed(signIn, RECONNECT_DELAY);
	}

	private void disconnect() {
		XMPPConnection conn = connection;
		connection = null;
		if (conn != null) {
			try {
				conn.disconnect();
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}

	/** 在工作线程上：发一个 ChatPing，等服务器回应 */
	private boolean ping() {
		XMPPConnection conn = connection;
		if (conn == null || !conn.isAuthenticated()) {
			return false;
		}
		ChatPing ping = new ChatPing();
		ping.setType(IQ.Type.GET);
		ping.setTo(conn.getServiceName());
		PacketCollector collector = conn.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
		try {
			conn.sendPacket(ping);
			IQ reply = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
			return reply != null && reply.getType() == IQ.Type.RESULT;
		} catch (Exception e) {
			Logger.e("ping " + e);
			return false;
		} finally {
			collector.cancel();
		}
	}

	/** {host, port} */
	private static String[] chatServer() {
		String address = System.getProperty("starsshoot.chat_server");
		if (!StringUtils.isEmpty(address) && address.lastIndexOf(':') > 0) {
			int colon = address.lastIndexOf(':');
			return new String[] { address.substring(0, colon), address.substring(colon + 1) };
		}
		return new String[] { URI.create(ApiClient.getBaseUrl()).getHost(), String.valueOf(CHAT_PORT) };
	}

	private void postOnMain(final PostedEvent event) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(event);
			}
		});
	}

	/*------------------------------ 收消息 ------------------------------*/

	/** 在主线程上：存库、刷新列表和未读数、通知 */
	private void onMessage(Message message) {
		// 服务器退回的消息(如对方账号不存在)在 deliver 里处理
		if (message.getType() == Message.Type.error || StringUtils.isEmpty(message.getBody())) {
			return;
		}
		String from = org.jivesoftware.smack.util.StringUtils.parseName(message.getFrom());
		ChatBody body = null;
		try {
			body = JSON.parseObject(message.getBody(), ChatBody.class);
		} catch (Exception e) {
			Logger.e("消息内容不是 JSON " + e);
		}
		if (body == null) {
			body = new ChatBody();
			body.content = message.getBody();
		}
		if (StringUtils.isEmpty(body.fromUserId)) {
			body.fromUserId = from;
		}
		// 正在和对方聊天就直接算已读
		boolean chatting = from.equals(ChatActivity.chattingWith);
		ChatMessage chatMessage = new ChatMessage(null, message.getPacketID(), System.currentTimeMillis(), MSG_DIR_FROM,
				chatting ? 0 : 1, 1, MSG_TYPE_TXT, from, JSON.toJSONString(body));
		DBHelper.getInstance().getChatMessageDao().insert(chatMessage);
		EventBus.getDefault().post(new PostedEvent().putEvent(EventConstants.ACTION_NEW_MESSAGE)
				.putEvent(EventConstants.UPDATE_NEWS_LIST).add("userids", from));
		MainActivity.updateUnreadLabel();
		if (!chatting) {
			NotificationUtil.imNotification(chatMessage);
		}
	}

	/*------------------------------ 发消息 ------------------------------*/

	/**
	 * 给联系人发一条文字消息：先存进本地库(发送中)，再交给工作线程发送。本地存的消息体里 from 各项写的是
	 * 会话对方(消息列表按它显示名字和头像、点开聊天)，发出去的消息体里写的是自己。
	 * 
	 * @return 存进库的消息
	 */
	public static ChatMessage sendText(Contacts contacts, String content) {
		ChatBody local = new ChatBody();
		local.content = content;
		local.fromUserId = contacts.username;
		local.fromUserIds = contacts.oids;
		local.fromNickName = contacts.nickname;
		local.fromAvatar = contacts.avatar;
		Message packet = new Message();
		ChatMessage chatMessage = new ChatMessage(null, packet.getPacketID(), System.currentTimeMillis(), MSG_DIR_TO, 0,
				0, MSG_TYPE_TXT, contacts.username, JSON.toJSONString(local));
		DBHelper.getInstance().getChatMessageDao().insert(chatMessage);
		send(chatMessage, content);
		EventBus.getDefault().post(new PostedEvent().putEvent(EventConstants.UPDATE_NEWS_LIST));
		return chatMessage;
	}

	/** 重发一条发送失败的消息(同一个消息id) */
	public static void resend(ChatMessage chatMessage) {
		DBHelper.getInstance().updateMessageSendState(chatMessage.msgid);
		ChatBody local = JSON.parseObject(chatMessage.msgbody, ChatBody.class);
		send(chatMessage, local == null ? "" : local.content);
	}

	private static void send(final ChatMessage chatMessage, final String content) {
		final MsfService service = instance;
		if (service == null) {
			DBHelper.getInstance().updateMessageState(chatMessage.msgid, STATUS_FAILED);
			return;
		}
		LoginInfo me = CacheUtil.getInstance().getLoginInfo();
		final ChatBody body = new ChatBody();
		body.content = content;
		body.fromUserId = me.username;
		body.fromUserIds = me.ids;
		if (me.userinfoids != null) {
			body.fromNickName = me.userinfoids.nickname;
			body.fromAvatar = me.userinfoids.avatar;
		}
		service.worker.post(new Runnable() {
			@Override
			public void run() {
				final String status = service.deliver(chatMessage, body);
				service.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						DBHelper.getInstance().updateMessageState(chatMessage.msgid, status == null ? STATUS_FAILED : status);
					}
				});
				if (status == null) {
					service.reconnect();
				}
			}
		});
	}

	/**
	 * 在工作线程上：发出去，再 ping 一次。服务器按顺序处理，ping 有回应时它对这条消息的回答(退回，如对方账号
	 * 不存在)也已到了。
	 * 
	 * @return STATUS_SENT、STATUS_FAILED(被退回)，没连上或连接断了为 null
	 */
	private String deliver(ChatMessage chatMessage, ChatBody body) {
		XMPPConnection conn = connection;
		if (conn == null || !conn.isAuthenticated()) {
			return null;
		}
		Message packet = new Message(chatMessage.userids + "@" + conn.getServiceName(), Message.Type.chat);
		packet.setPacketID(chatMessage.msgid);
		packet.setBody(JSON.toJSONString(body));
		PacketCollector bounce = conn.createPacketCollector(new AndFilter(new PacketIDFilter(chatMessage.msgid),
				new PacketTypeFilter(Message.class)));
		try {
			conn.sendPacket(packet);
			if (!ping()) {
				return null;
			}
			Message back = (Message) bounce.pollResult();
			return back != null && back.getType() == Message.Type.error ? STATUS_FAILED : STATUS_SENT;
		} catch (Exception e) {
			Logger.e("发送消息失败 " + e);
			return null;
		} finally {
			bounce.cancel();
		}
	}
}
