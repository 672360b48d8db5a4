package com.obsafen.starsshoot.games;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.widget.PullListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;

/**
 * Steps the game, topic and certification tests share: the operator's data on the server
 * replacement, signing in a user with a name, the pages of the game screen, list rows and popups.
 */
public class GameSteps {

	public static Store store() {
		return AppDriver.server().store;
	}

	/** a new user with this nickname signs in on the login screen; returns the main screen */
	public static MainActivity signInNew(AppDriver driver, String phone, String nickname) {
		JSONObject account = AccountSteps.addUser(phone, "abc123", nickname);
		synchronized (store()) {
			store().profiles.get(account.getString("ids")).put("sex", "man");
		}
		return AccountSteps.signIn(driver, phone, "abc123");
	}

	public static String idsOf(String phone) {
		synchronized (store()) {
			return store().accountByName(phone).getString("ids");
		}
	}

	/** taps a page label inside a tab and returns the view of that page of the tab's pager */
	public static View tabPage(AppDriver driver, View tab, int labelId, int pagerId, int position) {
		tab.findViewById(labelId).performClick();
		driver.run(1500);
		ViewPager pager = (ViewPager) tab.findViewById(pagerId);
		Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
		assertNotNull("page " + position + " has no view", fragment.getView());
		return fragment.getView();
	}

	/** the page of a pager screen at this position (all pages are made, the pager keeps six) */
	public static View page(Activity activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		pager.setCurrentItem(position, false);
		PagerAdapter adapter = pager.getAdapter();
		Fragment fragment = (Fragment) adapter.instantiateItem(pager, position);
		assertNotNull("page " + position + " has no view", fragment.getView());
		return fragment.getView();
	}

	/** the row of a pull list that shows this text, or null */
	public static View row(View root, int listId, String text) {
		ListView list = ((PullListView) root.findViewById(listId)).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (AppDriver.texts(child).contains(text)) {
				return child;
			}
		}
		return null;
	}

	/** the row of a pull list that shows the item at this index of its adapter */
	public static View rowAt(View root, int listId, int index) {
		ListView list = ((PullListView) root.findViewById(listId)).getRefreshableView();
		View child = list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
		assertNotNull("no row " + index, child);
		return child;
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** the content of the popup window shown last */
	public static View popup() {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no popup shown", window);
		assertTrue("popup closed", window.isShowing());
		return window.getContentView();
	}

	/** callee has finished: its result goes back to caller, as the system does for startActivityForResult */
	public static void finishTo(Activity caller, Activity callee) {
		ShadowActivity from = shadowOf(callee);
		assertTrue(callee.getClass().getSimpleName() + " did not finish", callee.isFinishing());
		ShadowActivity to = shadowOf(caller);
		Intent request = to.getNextStartedActivityForResult().intent;
		to.receiveResult(request, from.getResultCode(), from.getResultIntent());
	}
}
