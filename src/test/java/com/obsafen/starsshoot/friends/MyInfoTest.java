/*
 * Checks the screens where the signed-in user changes their own data, reading the stub server's
 * profile afterwards to see what was stored. Profile edits go through the editor opened from the
 * user's own page; child screens such as the nickname, signature and city pickers finish with a
 * result that the test hands to the editor with Robolectric's receiveResult, and the editor then
 * shows and later saves what that result carries. Saves are followed by driver.run so the server
 * reply is handled before asserting. Other tests cover the authentication form, the space
 * background, the picture wall, the QR code image and the read-only info page.
 */
package com.obsafen.starsshoot.friends;

import static com.obsafen.starsshoot.AccountSteps.clickInDialog;
import static com.obsafen.starsshoot.AccountSteps.clickShown;
import static com.obsafen.starsshoot.AccountSteps.clickText;
import static com.obsafen.starsshoot.AccountSteps.toast;
import static com.obsafen.starsshoot.friends.FriendsSteps.expect;
import static com.obsafen.starsshoot.friends.FriendsSteps.newUser;
import static com.obsafen.starsshoot.friends.FriendsSteps.profile;
import static com.obsafen.starsshoot.friends.FriendsSteps.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.ui.contact.FriendAddActivity;
import com.obsafen.starsshoot.ui.contact.FriendsHomeActivity;
import com.obsafen.starsshoot.ui.contact.MyQrActivity;
import com.obsafen.starsshoot.ui.contact.UserAuthenticateActivity;
import com.obsafen.starsshoot.ui.contact.UserInfoEditActivity;
import com.obsafen.starsshoot.ui.contact.UserNameSelectActivity;
import com.obsafen.starsshoot.ui.my.MyDiyActivity;
import com.obsafen.starsshoot.ui.my.SpaceHomeActivity;

import com.obsafen.starsshoot.common.CitySelectActivity;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.contact.UserInfoActivity;
import com.obsafen.starsshoot.ui.contact.UserSignSelectActivity;

import java.util.Arrays;

import stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My own page and what I change there: profile, authentication, space background, QR code. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {
	/**
	 * One driver per test instance; it also records the opened screens, which the rename test uses
	 * to reach the page under the editor.
	 */
	private final AppDriver driver = new AppDriver();

	/** taps the row of a plain list that shows this text */
	private static void pick(ListView list, String text) {
		// Compares the string form of each item to the text, so it suits lists whose items print
		// as their shown label.
		for (int i = 0; i < list.getCount(); i++) {
			if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
				// No row view is passed: the click goes to the list's item click listener with
				// position and id both i.
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Reached only when no item matches, so a missing entry fails the test here rather than at
		// a later check.
		throw new AssertionError("no \"" + text + "\" in the list");
	}

	/** my page's edit button opens the profile editor */
	private UserInfoEditActivity openEditor(JSONObject me, String myName) {
		// Opens the page found by myName as the user me; on one's own page the left action bar
		// button leads to the editor.
		FriendsHomeActivity page = UserPageTest.openPage(driver, me, myName);
		clickShown(page, R.id.left_img_btn);
		return expect(driver, UserInfoEditActivity.class);
	}

	/** the nickname screen opened from the editor, its result handed back to the editor */
	private void changeName(UserInfoEditActivity editor, String name) {
		clickShown(editor, R.id.rl_user_name);
		UserNameSelectActivity nameScreen = expect(driver, UserNameSelectActivity.class);
		((EditText) nameScreen.findViewById(R.id.et_user_name)).setText(name);
		nameScreen.actionBarWidget.mRightBtn.performClick();
		// Lets the name screen handle its save; it must be finishing before its result code and
		// intent are read.
		driver.run(1500);
		assertTrue(nameScreen.isFinishing());
		// The code and intent the name screen set are delivered to the editor as if it had started
		// that screen for a result.
		shadowOf(editor).receiveResult(new Intent(editor, UserNameSelectActivity.class),
				shadowOf(nameScreen).getResultCode(), shadowOf(nameScreen).getResultIntent());
	}

	@Test
	public void aNewNameIsSavedAndShowsOnMyPageAndToOthers() {
		String myName = unique("Dora");
		JSONObject dora = newUser(myName);
		UserInfoEditActivity editor = openEditor(dora, myName);
		// The screen opened just before the editor is the user's own page; it is kept to check
		// that it shows the new name after the save.
		FriendsHomeActivity myPage = (FriendsHomeActivity) driver.opened.get(driver.opened.size() - 2);
		String newName = unique("Doris");
		changeName(editor, newName);
		assertTrue(AppDriver.texts(editor).contains(newName));
		editor.actionBarWidget.mRightBtn.performClick();
		driver.run(1500);
		assertTrue(editor.isFinishing());
		// The new name must reach the stored profile, the page under the editor and, below,
		// another user's view of the page.
		assertEquals(newName, profile(dora).getString("nickname"));
		assertTrue(AppDriver.texts(myPage).contains(newName));

		// Eve, a second user, opens the page by the new name, so the name must also be findable
		// and shown to others.
		FriendsHomeActivity seen = UserPageTest.openPage(driver, newUser("Eve"), newName);
		assertTrue(AppDriver.texts(seen).contains(newName));
	}

	@Test
	public void anEmptyNameIsRefused() {
		String myName = unique("Dora");
		JSONObject dora = newUser(myName);
		UserInfoEditActivity editor = openEditor(dora, myName);
		clickShown(editor, R.id.rl_user_name);
		UserNameSelectActivity nameScreen = expect(driver, UserNameSelectActivity.class);
		((EditText) nameScreen.findViewById(R.id.et_user_name)).setText("");
		nameScreen.actionBarWidget.mRightBtn.performClick();
		driver.run(500);
		// The empty name is refused with the no_input_nickname toast and the stored nickname stays
		// the one given at creation.
		assertEquals(nameScreen.getString(R.string.no_input_nickname), toast());
		assertEquals(myName, profile(dora).getString("nickname"));
	}

	@Test
	public void authenticationNeedsEveryFieldAndIsKept() {
		String myName = unique("Dora");
		JSONObject dora = newUser(myName);
		UserInfoEditActivity editor = openEditor(dora, myName);
		// A newly created user is shown as 未认证 in the editor.
		assertTrue(AppDriver.texts(editor).contains("未认证"));
		UIhelper.showUserAuthenticate(editor);
		UserAuthenticateActivity auth = expect(driver, UserAuthenticateActivity.class);
		((EditText) auth.findViewById(R.id.et_user_real_name)).setText("王多拉");
		// Only the real name is filled, so the save must stop at the document type with its toast.
		auth.actionBarWidget.mRightBtn.performClick();
		assertEquals(auth.getString(R.string.no_input_document_type), toast());

		auth.findViewById(R.id.rl_document_type).performClick();
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Picks the dialog's third document type; the store later holds its position as the idtype
		// "2".
		items.performItemClick(items.getChildAt(2), 2, 2);
		((EditText) auth.findViewById(R.id.et_identification_numbers)).setText("E12345678");
		((EditText) auth.findViewById(R.id.et_phone)).setText("13900001111");
		((EditText) auth.findViewById(R.id.et_address)).setText("广州市天河区");
		auth.actionBarWidget.mRightBtn.performClick();
		driver.run(1500);
		assertTrue(auth.isFinishing());
		// The screen finishes with result code 109, which is handed to the editor so that it shows
		// 认证中.
		assertEquals(109, shadowOf(auth).getResultCode());
		shadowOf(editor).receiveResult(new Intent(editor, UserAuthenticateActivity.class), 109, null);
		assertTrue(AppDriver.texts(editor).contains("认证中"));
		JSONObject profile = profile(dora);
		assertEquals("2", profile.getString("idtype"));
		assertEquals("E12345678", profile.getString("idnumbers"));
		// The stored isauthen stays 0 after submitting.
		assertEquals("in review on the server too", 0, profile.getIntValue("isauthen"));
		assertEquals("13900001111", profile.getString("mobile"));
		assertEquals("广州市天河区", profile.getString("addressinfo"));
		assertEquals("王多拉", profile.getString("names"));
		assertEquals(1, profile.getIntValue("bgtag"));
	}

	@Test
	public void aSpaceBackgroundIsChosen() {
		JSONObject dora = newUser(unique("Dora"));
		AccountSteps.signIn(driver, dora.getString("username"), FriendsSteps.PASSWORD);
		UIhelper.showSpaceHome(driver.current, dora.getString("ids"));
		SpaceHomeActivity space = expect(driver, SpaceHomeActivity.class);
		driver.run(1000);
		clickShown(space, R.id.right_btn);
		MyDiyActivity diy = expect(driver, MyDiyActivity.class);
		GridView grid = (GridView) diy.findViewById(R.id.gv_space_bg);
		// Picks the fourth background; the stored bgtag is the grid position plus one, so position
		// 3 is saved as 4.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		diy.actionBarWidget.mRightBtn.performClick();
		driver.run(1500);
		assertTrue(diy.isFinishing());
		assertEquals(4, profile(dora).getIntValue("bgtag"));
	}

	@Test
	public void theWallPictureTappedAfterADeleteIsTheOneDeleted() {
		JSONObject dora = newUser(unique("Dora"));
		String[] ids = new String[3];
		// Three pictures go straight into the profile's bgwall array under the store's lock, in
		// the order ids[0], ids[1], ids[2]; the array must already exist on the profile.
		synchronized (FriendsSteps.store()) {
			for (int i = 0; i < ids.length; i++) {
				JSONObject picture = new JSONObject(true);
				picture.put("ids", ids[i] = FriendsSteps.store().newIds());
				picture.put("userids", dora.getString("ids"));
				picture.put("thumbpath", "user/bgwall/" + ids[i] + ".jpg");
				picture.put("createtime", Store.now());
				profile(dora).getJSONArray("bgwall").add(picture);
			}
		}
		AccountSteps.signIn(driver, dora.getString("username"), FriendsSteps.PASSWORD);
		UIhelper.showSpaceHome(driver.current, dora.getString("ids"));
		SpaceHomeActivity space = expect(driver, SpaceHomeActivity.class);
		driver.run(1000);
		ViewGroup wall = (ViewGroup) space.findViewById(R.id.ll_space_home_avater_list);
		// Taps the first wall picture and confirms 删除 in the dialog it opens.
		wall.getChildAt(0).performClick();
		clickInDialog("删除");
		driver.run(1500);
		// After the first delete, child 0 must be the picture of ids[1]; deleting it must leave
		// only ids[2], and the check below fails if any other picture is removed.
		wall.getChildAt(0).performClick();
		clickInDialog("删除");
		driver.run(1500);
		JSONArray left = profile(dora).getJSONArray("bgwall");
		assertEquals(1, left.size());
		assertEquals("the second picture was tapped", ids[2], left.getJSONObject(0).getString("ids"));
	}

	@Test
	public void myQrCodeReadsBack() throws Exception {
		JSONObject dora = newUser(unique("Dora"));
		AccountSteps.signIn(driver, dora.getString("username"), FriendsSteps.PASSWORD);
		UIhelper.showFriendAdd(driver.current);
		expect(driver, FriendAddActivity.class).findViewById(R.id.rl_friend_qr).performClick();
		MyQrActivity qr = expect(driver, MyQrActivity.class);
		// The QR code is read back from the bitmap of the image view.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_my_qr)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// Copies every pixel as an ARGB int, row after row with a stride equal to the width, which
		// is the layout RGBLuminanceSource reads.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// ZXing turns the pixels into luminance, binarises them and decodes the code; decode
		// throws if no code is found, which fails the test.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		assertEquals("http://www.baidu.com", text);
	}
	@Test
	public void aSignatureAndACityAreSaved() {
		String myName = unique("Dora");
		JSONObject dora = newUser(myName);
		UserInfoEditActivity editor = openEditor(dora, myName);
		clickShown(editor, R.id.rlt_signature);
		UserSignSelectActivity sign = expect(driver, UserSignSelectActivity.class);
		((EditText) sign.findViewById(R.id.et_user_sign)).setText("天天开心");
		sign.actionBarWidget.mRightBtn.performClick();
		// The signature screen's result goes back to the editor without any wait.
		shadowOf(editor).receiveResult(new Intent(editor, UserSignSelectActivity.class),
				shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());

		clickShown(editor, R.id.rl_address);
		CitySelectActivity cities = expect(driver, CitySelectActivity.class);
		ListView places = (ListView) cities.findViewById(R.id.lv_city);
		// The first pick chooses 上海市 as province; the same list then holds its cities and the
		// second pick chooses the one of the same name, as the address check below expects.
		pick(places, "上海市");
		pick(places, "上海市");
		shadowOf(editor).receiveResult(new Intent(editor, CitySelectActivity.class),
				shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

		editor.actionBarWidget.mRightBtn.performClick();
		driver.run(1500);
		assertTrue(editor.isFinishing());
		assertEquals("天天开心", profile(dora).getString("signname"));
		// startsWith allows further text after the two names; the failure message shows the stored
		// address.
		assertTrue(profile(dora).getString("address"), profile(dora).getString("address").startsWith("上海市 上海市"));
	}

	@Test
	public void myInfoPageShowsMyProfile() {
		String myName = unique("Dora");
		// newUser stores sex "man" and the address 广东省 广州市, which the info page must show as 男 and
		// the same address next to the nickname.
		MainActivity main = AccountSteps.signIn(driver, newUser(myName).getString("username"), FriendsSteps.PASSWORD);
		// Goes to the 我秀 tab and then its 更多 entry, where the my-info row is shown.
		clickText(main, "我秀");
		driver.run(1000);
		clickText(main, "更多");
		clickShown(main, R.id.rl_my_info);
		UserInfoActivity info = expect(driver, UserInfoActivity.class);
		assertTrue(AppDriver.texts(info).containsAll(Arrays.asList(myName, "男", "广东省 广州市")));
	}
}
