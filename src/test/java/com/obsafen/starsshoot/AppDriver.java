package com.obsafen.starsshoot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obsafen.starsshoot.widget.PullListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Runs the app inside Robolectric as a user would see it: starts the server replacement, opens
 * screens as the app starts them, lets time pass (frames are drawn so view animations run) and
 * reads the texts each screen shows.
 */
public class AppDriver {
	public static StubServer server;
	public Activity current;
	public final List<Activity> opened = new ArrayList<Activity>();
	public boolean print;

	/** Starts one server replacement per JVM and points the app at it. */
	public static StubServer server() {
		if (server == null) {
			server = StubServer.start(0);
		}
		System.setProperty("starsshoot.base_url", server.baseUrl());
		Device.connect(server);
		return server;
	}

	public <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		current = controller.get();
		opened.add(current);
		if (print) {
			System.out.println("== " + cls.getName());
			for (String text : texts(current)) {
				System.out.println("   " + text);
			}
		}
		return (T) current;
	}

	/** Lets the given time pass on the main looper, drawing frames and waiting for background work. */
	public void run(long millis) {
		for (long t = 0; t < millis; t += 50) {
			Device.runServices();
			draw();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits (up to the timeout) until the app starts another screen; opens and returns it, else null. */
	public Activity next(long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			run(100);
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null) {
				try {
					Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
							.asSubclass(Activity.class);
					return launch(cls, intent);
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
			}
		}
		return null;
	}

	/** scrolls the list to its last row and pulls up there, past the indicator's height, as a finger does */
	public void pullUp(PullListView pull) {
		ListView list = pull.getRefreshableView();
		list.setSelection(list.getCount() - 2); // the last row above the list's own zero-height footer row
		run(200);
		float x = pull.getWidth() / 2f;
		float y = pull.getHeight() - 1f;
		float step = 40 * pull.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - step * i, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - step * 4, 0));
	}

	private void draw() {
		if (current == null || current.getWindow() == null) {
			return;
		}
		View root = current.getWindow().getDecorView();
		// as a frame would: only a laid-out tree is drawn (a pending layout comes first)
		if (root.getWidth() > 0 && root.getHeight() > 0 && !root.isLayoutRequested()) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
		}
	}

	/** The texts of the shown text views of a screen, in layout order. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts of the shown text views under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
