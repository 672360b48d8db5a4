/*
 * Two tests of how the app reacts to connectivity problems. The first opens IMessageActivity from
 * the 我的 tab and switches the active network off and on through Robolectric's ConnectivityManager
 * shadow, expecting tvw_net_error to appear and then go. The second points the app at a chat
 * server address with nothing listening and expects an error toast on the login screen.
 */
package com.obsafen.starsshoot.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.login.LoginActivity;
import com.obsafen.starsshoot.ui.my.IMessageActivity;
import com.obsafen.starsshoot.ui.my.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	/** PhoneStatusReceiver: the conversation list shows the "no network" bar while the network is down */
	@Test
	public void lostNetworkShowsTheBarInTheConversationList() {
		AppDriver driver = new AppDriver();
		MainActivity main = ChatSteps.login(driver, ChatSteps.user("小明", "man"));
		AccountSteps.tab(driver, main, "我的");
		ChatSteps.view(main, MineFragment.class).findViewById(R.id.rl_user_name).performClick();
		Activity messages = driver.next(2000);
		assertTrue("messages open, got " + messages, messages instanceof IMessageActivity);
		View bar = messages.findViewById(R.id.tvw_net_error);
		assertEquals(View.GONE, bar.getVisibility());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be restored afterwards; if it is null, a connected Wi-Fi
		// NetworkInfo is built in its place below.
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// The broadcast is sent by hand after each change so the app's registered receiver reacts;
		// the 200 ms run then lets it update the bar.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		driver.run(200);
		assertEquals("no network: the bar shows", View.VISIBLE, bar.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(wifi != null ? wifi : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		driver.run(200);
		assertEquals("network back: the bar goes", View.GONE, bar.getVisibility());
	}

	/** MsfService: when the chat server can't be reached, the login screen says so */
	@Test
	public void unreachableChatServerIsReportedAtLogin() throws Exception {
		JSONObject me = ChatSteps.user("小明", "man");
		// Binding port 0 takes a free port, and closing it at once leaves no listener there, so
		// the app's connect attempt is refused rather than reaching a server.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		// The previous value is saved and written back in the finally block, so later tests use
		// the usual chat server again.
		String chatServer = System.getProperty("starsshoot.chat_server");
		System.setProperty("starsshoot.chat_server", "127.0.0.1:" + port);
		try {
			AppDriver driver = new AppDriver();
			LoginActivity login = driver.launch(LoginActivity.class);
			AccountSteps.type(login, R.id.edt_tel, me.getString("username"));
			AccountSteps.type(login, R.id.edt_pwd, me.getString("password"));
			AccountSteps.click(login, R.id.tvw_login);
			// Three seconds covers the failed connect and the toast being posted.
			driver.run(3000);
			assertEquals("连接消息服务器失败，请稍后再试", AccountSteps.toast());
		} finally {
			System.setProperty("starsshoot.chat_server", chatServer);
		}
	}
}
