/*
 * Robolectric tests of the certification screen. The first test fills in name, certificate kind,
 * number and photo, submits, and checks what the store keeps on the profile. The second test
 * checks that an empty name or number is refused and that nothing reaches the server. The name and
 * number screens are started for a result; after each finishes, finishTo hands its result back to
 * AuthActivity, as the system would. pickType must run before the number row is tapped, since that
 * row refuses to open until a kind is chosen.
 */
package com.obsafen.starsshoot.games;

import static com.obsafen.starsshoot.AccountSteps.clickInDialog;
import static com.obsafen.starsshoot.AccountSteps.clickShown;
import static com.obsafen.starsshoot.AccountSteps.clickText;
import static com.obsafen.starsshoot.AccountSteps.dialogShows;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.profileOf;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.AccountSteps.type;
import static com.obsafen.starsshoot.games.GameSteps.finishTo;
import static com.obsafen.starsshoot.games.GameSteps.popup;
import static com.obsafen.starsshoot.games.GameSteps.signInNew;
import static com.obsafen.starsshoot.games.GameSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.AuthActivity;
import com.obsafen.starsshoot.ui.activity.CerNameActivity;
import com.obsafen.starsshoot.ui.activity.CerNumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Certification (AuthActivity, from my page): the real name (CerNameActivity), the kind of
 * certificate (the wheel), its number (CerNumActivity) and a photo go to the server, which keeps
 * them on the user.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
	private final AppDriver driver = new AppDriver();
	/**
	 * A fresh phone per test instance keeps this user's profile apart from other tests sharing the
	 * store.
	 */
	private final String phone = newPhone();

	@Test
	public void nameNumberAndPhotoAreKeptOnTheUser() {
		AuthActivity auth = openAuth(signInNew(driver, phone, "小明"));
		enterName(auth, "王小明");
		pickType(auth);
		enterNumber(auth, "11010119900307123X");
		// The name and kind only show here after finishTo and the wheel's confirm have delivered
		// them to AuthActivity.
		assertEquals("王小明", text(auth.getWindow().getDecorView(), R.id.tv_auth_name));
		assertEquals("身份证", text(auth.getWindow().getDecorView(), R.id.tv_auth_cerType));

		// the photo: picked from the gallery, then cropped
		clickShown(auth, R.id.iv_uploadCer);
		clickInDialog("从相册中选一张");
		ShadowActivity screen = shadowOf(auth);
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
		// Clearing the recorded starts stops these two from being taken as the next started
		// activity later in the test.
		screen.clearNextStartedActivities();

		clickText(auth, "提交");
		driver.run(2000);
		assertEquals("提交成功，请等待审核", toast());
		JSONObject profile = profileOf(phone);
		assertEquals("王小明", profile.getString("names"));
		// The first wheel entry is stored as idtype 1. isauthen becomes 0 on submission, whereas
		// the other test sees -1 when nothing was sent.
		assertEquals("1", profile.getString("idtype"));
		assertEquals("11010119900307123X", profile.getString("idnumbers"));
		assertEquals(0, profile.getIntValue("isauthen"));
		// The photo is kept under the certification folder; only the prefix is checked because the
		// rest of the path is chosen by the server.
		assertTrue(profile.getString("idthumbpath").startsWith("files/user/certification/"));
	}

	@Test
	public void anEmptyNameOrNumberIsRefused() {
		AuthActivity auth = openAuth(signInNew(driver, phone, "小明"));
		clickShown(auth, R.id.rl_auth_name);
		Activity name = driver.next(2000);
		assertTrue("opened " + name, name instanceof CerNameActivity);
		// Confirming with an empty name shows a toast and leaves the screen open, so no result
		// goes back.
		clickText(name, name.getString(R.string.ok));
		assertEquals("姓名不能为空", toast());
		assertFalse(name.isFinishing());

		// no number before a kind of certificate is chosen
		clickShown(auth, R.id.rl_auth_cerNum);
		// Without a chosen kind, the number row shows this dialog instead of opening
		// CerNumActivity.
		assertTrue(dialogShows("请先选择证件类型"));
		pickType(auth);
		clickShown(auth, R.id.rl_auth_cerNum);
		Activity number = driver.next(2000);
		assertTrue("opened " + number, number instanceof CerNumActivity);
		clickText(number, number.getString(R.string.ok));
		assertEquals("证件号码不能为空", toast());
		assertFalse(number.isFinishing());
		// Nothing was submitted, so isauthen keeps its starting value of -1.
		assertEquals(-1, profileOf(phone).getIntValue("isauthen"));
	}

	/** my page's certification row opens the certification screen */
	private AuthActivity openAuth(MainActivity main) {
		// The 我的 tab's view holds the certification row.
		AccountSteps.tab(driver, main, "我的").findViewById(R.id.rl_user_authenticate).performClick();
		Activity next = driver.next(2000);
		assertTrue("opened " + next, next instanceof AuthActivity);
		return (AuthActivity) next;
	}

	private void enterName(AuthActivity auth, String name) {
		clickShown(auth, R.id.rl_auth_name);
		Activity screen = driver.next(2000);
		assertTrue("opened " + screen, screen instanceof CerNameActivity);
		type(screen, R.id.et_user_name, name);
		clickText(screen, screen.getString(R.string.ok));
		// The typed name reaches AuthActivity only once the finished screen's result has been
		// handed back.
		finishTo(auth, screen);
	}

	private void enterNumber(AuthActivity auth, String number) {
		clickShown(auth, R.id.rl_auth_cerNum);
		Activity screen = driver.next(2000);
		assertTrue("opened " + screen, screen instanceof CerNumActivity);
		// CerNumActivity uses the same et_user_name id for its field, so the typing step matches
		// enterName's.
		type(screen, R.id.et_user_name, number);
		clickText(screen, screen.getString(R.string.ok));
		finishTo(auth, screen);
	}

	/** the kind of certificate: the wheel's first entry, 身份证 */
	private void pickType(AuthActivity auth) {
		clickShown(auth, R.id.rl_auth_cerType);
		// The wheel is a popup. The short run lets it show before its confirm button is tapped,
		// which keeps the first entry.
		driver.run(300);
		View wheel = popup();
		wheel.findViewById(R.id.btn_confirm).performClick();
	}
}
