package com.obsafen.starsshoot.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.WrapperListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.square.SearchVideoActivity;
import com.obsafen.starsshoot.ui.square.VideoInfoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Steps the square tests share: users, uploads through BaseBus, the newest videos, the views shown. */
public class SquareSteps {

	/** a user with a nickname and sex (and an avatar path when one is given) on the server replacement */
	public static String addUser(String phone, String nickname, String sex, String avatar) {
		JSONObject account = AccountSteps.addUser(phone, "abc123", nickname);
		Store store = AppDriver.server().store;
		synchronized (store) {
			JSONObject profile = store.profiles.get(account.getString("ids"));
			profile.put("sex", sex);
			profile.put("birthday", "1995-6-1");
			profile.put("address", "广东省 广州市");
			if (avatar != null) {
				profile.put("avatar", avatar);
			}
		}
		return account.getString("ids");
	}

	/** Collects the message a BaseBus call answers with. */
	public static class Answer {
		private Message last;
		public final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				last = Message.obtain(msg);
			}
		};

		public Message await(AppDriver driver) {
			for (int i = 0; i < 100 && last == null; i++) {
				driver.run(100);
			}
			assertNotNull("no answer from BaseBus", last);
			Message msg = last;
			last = null;
			return msg;
		}
	}

	/** the signed-in user uploads a video file and its cover through the app's upload call (VIDEOADD) */
	public static JSONObject upload(AppDriver driver, Activity activity, String content) throws IOException {
		File dir = new File(activity.getCacheDir(), "upload");
		dir.mkdirs();
		File video = new File(dir, "clip" + System.nanoTime() + ".mp4");
		FileOutputStream out = new FileOutputStream(video);
		try {
			byte[] block = new byte[4096];
			for (int i = 0; i < block.length; i++) {
				block[i] = (byte) i;
			}
			for (int i = 0; i < 16; i++) {
				out.write(block);
			}
		} finally {
			out.close();
		}
		File thumb = new File(dir, "thumb" + System.nanoTime() + ".jpg");
		out = new FileOutputStream(thumb);
		try {
			Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
		Answer answer = new Answer();
		BaseBus.getInstance().UploadVideo(activity, answer.handler, "", content, video.getPath(), thumb.getPath());
		Message msg = answer.await(driver);
		assertEquals("upload failed: " + msg.obj, BaseBus.VIDEOADD, msg.what);
		JSONObject stored = video(content);
		assertNotNull("the server did not keep the video", stored);
		return stored;
	}

	/** the server's record of the original video with this content */
	public static JSONObject video(String content) {
		Store store = AppDriver.server().store;
		synchronized (store) {
			for (JSONObject v : store.videos.values()) {
				if (content.equals(v.getString("content")) && v.getString("parentids") == null) {
					return v;
				}
			}
			return null;
		}
	}

	/**
	 * From the main screen's 首页 tab, the 最新 tile lists the newest videos; clicking the one with
	 * this content opens its screen, which is returned once it has loaded.
	 */
	public static VideoInfoActivity openNewest(AppDriver driver, MainActivity main, String content) {
		AccountSteps.tab(driver, main, "首页");
		AccountSteps.clickText(main, "最新");
		Activity list = driver.next(3000);
		assertTrue("opened " + list, list instanceof SearchVideoActivity);
		driver.run(1500);
		AccountSteps.clickRow(list.getWindow().getDecorView(), content);
		Activity next = driver.next(3000);
		assertTrue("opened " + next, next instanceof VideoInfoActivity);
		driver.run(1500);
		return (VideoInfoActivity) next;
	}

	/** the shown view with this id on the screen */
	public static View shown(Activity activity, int id) {
		View view = AccountSteps.findShown(activity.getWindow().getDecorView(), id);
		assertNotNull("no shown view " + activity.getResources().getResourceEntryName(id), view);
		return view;
	}

	/** the shown views of a class on the screen */
	public static <T extends View> List<T> shownOfClass(Activity activity, Class<T> cls) {
		List<View> all = new ArrayList<View>();
		collect(activity.getWindow().getDecorView(), all);
		List<T> out = new ArrayList<T>();
		for (View v : all) {
			if (cls.isInstance(v)) {
				out.add(cls.cast(v));
			}
		}
		return out;
	}

	/** the rows bound to the list (or grid) shown with this id, without its header and footer rows */
	public static List<Object> rows(Activity activity, int id) {
		View view = shown(activity, id);
		if (view instanceof PullToRefreshBase) {
			view = ((PullToRefreshBase<?>) view).getRefreshableView();
		}
		Adapter adapter = ((AdapterView<?>) view).getAdapter();
		if (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) != null) {
				out.add(adapter.getItem(i));
			}
		}
		return out;
	}

	public static void assertShows(Activity activity, String text) {
		assertTrue("\"" + text + "\" not in " + AppDriver.texts(activity), AppDriver.texts(activity).contains(text));
	}

	private static void collect(View view, List<View> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		out.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
