/*
 * Checks that sending a star from another user's space home takes one point from the sender and
 * adds one star to the receiver. The sender's points are set directly in the server store, the
 * screen is opened on the receiver's ids, and the popup's send button does the rest.
 */
package com.obsafen.starsshoot.games;

import static com.obsafen.starsshoot.AccountSteps.addUser;
import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.AccountSteps.profileOf;
import static com.obsafen.starsshoot.AccountSteps.signIn;
import static com.obsafen.starsshoot.games.GameSteps.idsOf;
import static com.obsafen.starsshoot.games.GameSteps.popup;
import static com.obsafen.starsshoot.games.GameSteps.store;
import static com.obsafen.starsshoot.games.GameSteps.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.my.SpaceHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sending stars from someone's space home (SENTSTAR): they leave the sender's points and count
 * on the receiver, once per send.
 */
@RunWith(RobolectricTestRunner.class)
public class StarsTest {
	private final AppDriver driver = new AppDriver();

	@Test
	public void aStarMovesFromTheSendersPointsToTheReceiver() {
		String fan = newPhone(), star = newPhone();
		addUser(star, "abc123", "小星");
		addUser(fan, "abc123", "小粉");
		// The store is changed under its own lock, as every direct store access in these tests is.
		synchronized (store()) {
			// Starting at 3 points gives numbers to trace: the popup shows 3, and one send leaves
			// 3 - 1 = 2 points with the sender and a star count of 1 on the receiver.
			store().profiles.get(idsOf(fan)).put("userpoints", 3);
		}
		signIn(driver, fan, "abc123");

		// The userIds extra picks whose space home opens; here it is the receiver's, so the star
		// goes to them.
		SpaceHomeActivity home = driver.launch(SpaceHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SpaceHomeActivity.class).putExtra("userIds", idsOf(star)));
		driver.run(1500);
		click(home, R.id.tv_space_sentStar);
		View send = popup();
		assertEquals("3", text(send, R.id.StarNums));
		send.findViewById(R.id.btn_sent).performClick();
		driver.run(1500);

		assertEquals(2, profileOf(fan).getIntValue("userpoints"));
		assertEquals(1, profileOf(star).getIntValue("starsnum"));
	}
}
