package com.obsafen.starsshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.login.LoginActivity;
import com.obsafen.starsshoot.ui.my.SettingActivity;
import com.obsafen.starsshoot.ui.register.RegisterActivity;
import com.obsafen.starsshoot.ui.register.RegisterEditorActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import cn.smssdk.SMSSDK;
import stubserver.Store;

/**
 * Steps the account tests share: accounts on the server replacement, typing into and clicking
 * the views a user sees, and reading the last toast.
 */
public class AccountSteps {
	private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 1000000));

	/** a phone number no other test uses in this run */
	public static String newPhone() {
		return String.format("139%08d", next.incrementAndGet() % 100000000);
	}

	/**
	 * an account on the server replacement; with a nickname its profile is complete (the profile
	 * editor saves nickname and sex together)
	 */
	public static JSONObject addUser(String phone, String password, String nickname) {
		Store store = AppDriver.server().store;
		synchronized (store) {
			JSONObject account = store.addAccount(phone, password);
			if (nickname != null) {
				store.profiles.get(account.getString("ids")).put("nickname", nickname);
				store.profiles.get(account.getString("ids")).put("sex", "man");
			}
			return account;
		}
	}

	public static JSONObject profileOf(String phone) {
		Store store = AppDriver.server().store;
		synchronized (store) {
			JSONObject account = store.accountByName(phone);
			return account == null ? null : store.profiles.get(account.getString("ids"));
		}
	}

	/** signs in on the login screen as a user would; returns the main screen that opens */
	public static MainActivity signIn(AppDriver driver, String phone, String password) {
		LoginActivity login = driver.launch(LoginActivity.class);
		type(login, R.id.edt_tel, phone);
		type(login, R.id.edt_pwd, password);
		click(login, R.id.tvw_login);
		Activity next = driver.next(15000);
		assertTrue("login did not open the main screen: " + next, next instanceof MainActivity);
		// the login screen closes when the chat sign-in reports back, and opens the main screen once
		// more: on a device that brings the same main screen forward (singleTask)
		for (int i = 0; i < 50 && !login.isFinishing(); i++) {
			driver.run(100);
		}
		shadowOf(login).clearNextStartedActivities();
		driver.run(500);
		return (MainActivity) next;
	}

	/** registers on the register screen as a new user would (phone, SMS code, password); returns the profile editor that opens */
	public static RegisterEditorActivity register(AppDriver driver, String phone, String password) {
		RegisterActivity register = driver.launch(RegisterActivity.class);
		type(register, R.id.edt_tel, phone);
		click(register, R.id.btn_get_auth_code);
		type(register, R.id.edt_authcode, SMSSDK.lastCode(phone));
		type(register, R.id.edt_pwd, password);
		click(register, R.id.tvw_register);
		Activity next = driver.next(15000);
		assertTrue("registering opened " + next, next instanceof RegisterEditorActivity);
		return (RegisterEditorActivity) next;
	}

	/**
	 * fills the profile editor as a user would (avatar from the gallery, cropped; nickname; women;
	 * the birthday the date picker offers; a city from the city picker) and saves it
	 */
	public static void completeProfile(AppDriver driver, RegisterEditorActivity editor, String nickname) {
		ShadowActivity screen = shadowOf(editor);
		click(editor, R.id.iv_avatar);
		clickInDialog(editor.getString(R.string.photo_select));
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
		// the avatar uploads while the progress bar shows
		for (int i = 0; i < 150 && editor.findViewById(R.id.pb).getVisibility() == View.VISIBLE; i++) {
			driver.run(100);
		}

		type(editor, R.id.edt_nickname, nickname);
		click(editor, R.id.rbtn_women);
		click(editor, R.id.edt_birthday);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		driver.run(200);
		click(editor, R.id.edt_address);
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, 100,
				new Intent().putExtra("myCity", "广东省 广州市"));
		screen.clearNextStartedActivities();
		clickText(editor, "完成");
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** clicks the view with this id that is shown on the screen (hidden tabs may hold the same id) */
	public static void clickShown(Activity activity, int id) {
		View view = findShown(activity.getWindow().getDecorView(), id);
		assertNotNull("no shown view " + activity.getResources().getResourceEntryName(id), view);
		view.performClick();
	}

	/** taps the main screen's 我的 tab: my page, with my name as its title */
	public static void openMyPage(AppDriver driver, MainActivity main) {
		tab(driver, main, "我的");
	}

	/** taps the main screen's tab with this title and lets its page load; returns the page's view */
	public static View tab(AppDriver driver, MainActivity main, String title) {
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_radio);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
				tabs.getChildAt(i).performClick();
				driver.run(1500);
				Fragment page = main.getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
				assertTrue("tab " + title + " shows nothing", page != null && page.isVisible() && page.getView() != null);
				return page.getView();
			}
		}
		throw new AssertionError("no tab " + title);
	}

	/** from the main screen's my page, the settings button opens the settings screen */
	public static SettingActivity openSettings(AppDriver driver, MainActivity main) {
		openMyPage(driver, main);
		clickShown(main, R.id.right_img_btn);
		Activity next = driver.next(2000);
		assertTrue("opened " + next, next instanceof SettingActivity);
		return (SettingActivity) next;
	}

	/** clicks the shown text view with this text on the screen */
	public static void clickText(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull("no \"" + text + "\" on " + activity.getClass().getSimpleName(), view);
		view.performClick();
	}

	/**
	 * taps the row of a list or grid under root that shows this text, as a user taps it: a row
	 * that takes clicks itself gets the click, else the list's item click
	 */
	public static void clickRow(View root, String text) {
		View row = row(root, text);
		assertNotNull("no row shows \"" + text + "\"", row);
		if (row.isClickable()) {
			row.performClick();
			return;
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** the innermost shown list or grid row under view that shows this text, or null */
	private static View row(View view, String text) {
		if (view.getVisibility() != View.VISIBLE || !(view instanceof ViewGroup)) {
			return null;
		}
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			View inner = row(group.getChildAt(i), text);
			if (inner != null) {
				return inner;
			}
			if (group instanceof AdapterView && find(group.getChildAt(i), text) != null) {
				return group.getChildAt(i);
			}
		}
		return null;
	}

	/** clicks the shown text view with this text in the newest dialog */
	public static void clickInDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog shown", dialog);
		View view = find(dialog.getWindow().getDecorView(), text);
		assertNotNull("no \"" + text + "\" in the dialog", view);
		view.performClick();
	}

	/** waits (up to 15 s) until the newest dialog shows this text */
	public static void awaitDialog(AppDriver driver, String text) {
		for (int i = 0; i < 150 && !dialogShows(text); i++) {
			driver.run(100);
		}
		assertTrue("no dialog with \"" + text + "\"", dialogShows(text));
	}

	/** whether the newest dialog shows this text */
	public static boolean dialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
	}

	/** waits (up to 15 s, the first request of a run is slow) until this toast shows */
	public static void awaitToast(AppDriver driver, String expected) {
		for (int i = 0; i < 150 && !expected.equals(toast()); i++) {
			driver.run(100);
		}
		assertEquals(expected, toast());
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** the shown view with this id under view, or null (hidden pages may hold the same id) */
	public static View findShown(View view, int id) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findShown(group.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** the first shown text view with this text under view, or null */
	public static TextView find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
