package com.obsafen.starsshoot.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.ui.start.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register and log in through BaseBus against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class BaseBusTest {
	private final AppDriver driver = new AppDriver();
	private Message last;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			last = Message.obtain(msg);
		}
	};

	private Message await() {
		for (int i = 0; i < 100 && last == null; i++) {
			driver.run(100);
		}
		assertNotNull("no answer from BaseBus", last);
		Message msg = last;
		last = null;
		return msg;
	}

	@Test
	public void registerThenLogin() {
		AppDriver.server();
		GuideActivity activity = driver.launch(GuideActivity.class);
		BaseBus.getInstance().register(activity, handler, "13800000001", "secret1", "");
		Message reg = await();
		assertEquals(BaseBus.REGUSER, reg.what);
		assertEquals("13800000001", ((LoginInfo) reg.obj).username);

		BaseBus.getInstance().login(activity, handler, "13800000001", "secret1", true);
		// A new user has no nickname yet: the app asks for the profile.
		assertEquals(BaseBus.NOUSERINFO, await().what);
		assertEquals("secret1", CacheUtil.getInstance().getLoginInfo().pwd);
	}

	@Test
	public void wrongPasswordGetsServerMessage() {
		AppDriver.server();
		GuideActivity activity = driver.launch(GuideActivity.class);
		BaseBus.getInstance().register(activity, handler, "13800000002", "secret2", "");
		await();
		BaseBus.getInstance().login(activity, handler, "13800000002", "wrong", true);
		Message msg = await();
		assertEquals(BaseBus.ERROR, msg.what);
		assertEquals("密码错误", msg.obj);
	}
}
