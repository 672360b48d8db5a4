package com.obsafen.starsshoot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.LoginInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import stubserver.PushEndpoints;
import stubserver.StubServer;

/**
 * What the Android system and the outside world do for the app and Robolectric leaves out:
 * starting and stopping the services the app asks for (startService, stopService, stopSelf), and
 * handing the server replacement's pushes to the push client (the JPush stand-in) when they are
 * for the user signed in on this device. AppDriver calls it.
 */
public class Device {
	private static Application app;
	private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();
	private static int startId;

	/** Points the app at the chat server beside the server replacement and takes its pushes. */
	public static void connect(StubServer server) {
		newProcess();
		System.setProperty("starsshoot.chat_server", server.chat.address());
		server.store.pushOutlet = new PushEndpoints.Outlet() {
			@Override
			public void deliver(final String toUserids, final boolean notification, final int notificationId,
					final String alert, final String extras) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						LoginInfo me = CacheUtil.getInstance().getLoginInfo();
						if (me == null || !toUserids.equals(me.ids)) {
							return;
						}
						Application context = RuntimeEnvironment.getApplication();
						if (notification) {
							JPushInterface.sendNotification(context, notificationId, alert, extras);
						} else {
							JPushInterface.sendMessage(context, alert, extras);
						}
					}
				});
			}
		};
	}

	/**
	 * Another test runs in a new app process: the services and the open database of the last one
	 * go with it (the database helper is process-wide and keeps the file it opened first).
	 */
	private static void newProcess() {
		Application current = RuntimeEnvironment.getApplication();
		if (current == app) {
			return;
		}
		for (ServiceController<? extends Service> c : services.values()) {
			try {
				c.destroy();
			} catch (Throwable ignored) {
			}
		}
		services.clear();
		if (app != null) {
			try {
				DBHelper.getInstance().close();
			} catch (Throwable ignored) {
			}
		}
		app = current;
	}

	/** Stops and starts the services that the app asked for since the last call. */
	public static void runServices() {
		newProcess();
		ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		while ((intent = shadow.getNextStoppedService()) != null) {
			ServiceController<? extends Service> c = services.remove(intent.getComponent().getClassName());
			if (c != null) {
				c.destroy();
			}
		}
		for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext();) {
			ServiceController<? extends Service> c = it.next();
			if (shadowOf(c.get()).isStoppedBySelf()) {
				it.remove();
				c.destroy();
			}
		}
		while ((intent = shadow.getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> c = services.get(name);
			if (c == null) {
				try {
					c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
				services.put(name, c);
			}
			c.withIntent(intent).startCommand(0, ++startId);
		}
	}

	/** the running service of this class, or null */
	@SuppressWarnings("unchecked")
	public static <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> c = services.get(cls.getName());
		return c == null ? null : (T) c.get();
	}
}
