/*
 * Drives the main screen's 擦肩 cards tab inside Robolectric against the server replacement, and
 * checks both what shows on screen and what the server's Store holds. Each test creates users,
 * signs one in, opens the tab and lets time pass with AppDriver.run so that requests and card
 * moves finish. The first test covers card order, the sex filter, a right swipe writing a follow
 * record, and the followed user opening a chat from the messages tab. The second removes the
 * active network while the tab first loads and restores it before refresh is pressed.
 */
package com.obsafen.starsshoot.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.cajian.CajianFragment;
import com.obsafen.starsshoot.cajian.MessageFragment;
import com.obsafen.starsshoot.cajian.MsgLikeFragment;
import com.obsafen.starsshoot.cajian.SwipeFlingAdapterView;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.contact.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CajianTest {

	/**
	 * The cards tab shows users of the other sex, newest first; a right swipe follows the top one,
	 * who then is on the messages tab's "关注" page, from where a chat opens.
	 */
	@Test
	public void rightSwipeFollowsAndTheFollowedOneIsOnTheMessagesTab() throws Exception {
		// The signed-in user is a man, so the one other man must never be among the cards; he is
		// also the user no follow may point to.
		JSONObject me = ChatSteps.user("小明", "man");
		JSONObject man = ChatSteps.user("小刚", "man");
		ChatSteps.user("小芳", "woman");
		ChatSteps.user("小丽", "woman");
		ChatSteps.user("小红", "woman");
		// She is created last, so with newest first she is expected on top, followed by 小红, 小丽 and
		// 小芳.
		JSONObject newest = ChatSteps.user("小兰", "woman");
		AppDriver driver = new AppDriver();
		MainActivity main = ChatSteps.login(driver, me);

		AccountSteps.tab(driver, main, "擦肩");
		driver.run(500);
		View cajian = ChatSteps.view(main, CajianFragment.class);
		SwipeFlingAdapterView cards = (SwipeFlingAdapterView) cajian.findViewById(R.id.swipeflingview);
		assertEquals("小兰", topCard(cards));
		// Records the nicknames of the adapter's current page in adapter order, so the loop below
		// can check that each card comes up in turn.
		List<String> page = new ArrayList<String>();
		for (int i = 0; i < cards.getAdapter().getCount(); i++) {
			page.add(((UserInfo) cards.getAdapter().getItem(i)).nickname);
			assertFalse("no men for a man", "小刚".equals(page.get(i)));
		}

		// The right button acts on the top card, which is 小兰 here, so the store should gain a
		// follow from me to her and none to the man.
		cajian.findViewById(R.id.right).performClick();
		driver.run(1000);
		assertTrue("followed on the server", follows(me, newest));
		assertFalse(follows(me, man));
		assertEquals("小红", topCard(cards));
		// Starts at index 1 because 小兰 was already swiped away; each left click moves on to the
		// next card, and 400 ms lets it settle before the next check.
		for (String name : page.subList(1, page.size())) {
			assertEquals("every card of the page shows before the next page", name, topCard(cards));
			cajian.findViewById(R.id.left).performClick();
			driver.run(400);
		}

		AccountSteps.tab(driver, main, "消息");
		// Switches the messages tab to its 关注 page, whose rows carry the btn_likeme button that
		// starts the chat.
		ChatSteps.view(main, MessageFragment.class).findViewById(R.id.tvw_message_like).performClick();
		driver.run(800);
		View row = ConversationTest.row(ChatSteps.list(ChatSteps.view(main, MsgLikeFragment.class), R.id.lv_msgLike), "小兰");
		assertNotNull("the followed user is listed", row);
		row.findViewById(R.id.btn_likeme).performClick();
		// Waits up to 2 s for the app to start another screen; null or any other activity fails
		// the assertion.
		Activity chat = driver.next(2000);
		assertTrue("chat opens, got " + chat, chat instanceof ChatActivity);
		assertTrue(AppDriver.texts(chat).contains("小兰"));
	}

	/** The cards couldn't load (no network): once it is back, the refresh button brings them. */
	@Test
	public void refreshAfterAFailedLoadShowsTheCards() throws Exception {
		JSONObject me = ChatSteps.user("小明", "man");
		ChatSteps.user("小兰", "woman");
		AppDriver driver = new AppDriver();
		MainActivity main = ChatSteps.login(driver, me);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the real network info so it can be restored after the offline first load.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the tab's first load runs offline; the network only returns after
		// tab() has waited 1500 ms, so the refresh click must be what loads the cards.
		shadowOf(cm).setActiveNetworkInfo(null);
		View cajian = AccountSteps.tab(driver, main, "擦肩");
		shadowOf(cm).setActiveNetworkInfo(network);

		cajian.findViewById(R.id.cajian_refresh).performClick();
		driver.run(1000);
		assertEquals("小兰", topCard((SwipeFlingAdapterView) cajian.findViewById(R.id.swipeflingview)));
	}

	/** the name on the card drawn on top (the one the buttons act on) */
	private static String topCard(SwipeFlingAdapterView cards) {
		// The last child is the one drawn on top; it must also be the selected view, since the
		// buttons act on the selected card.
		View top = cards.getChildAt(cards.getChildCount() - 1);
		assertNotNull("a card shows", top);
		assertTrue("the top card is the one swiped", top == cards.getSelectedView());
		return ((TextView) top.findViewById(R.id.card_name)).getText().toString();
	}

	/**
	 * Locks the store as AccountSteps does and looks for a record whose userids is a's ids and
	 * whose oids is b's ids; direction matters, so b following a does not count.
	 */
	private static boolean follows(JSONObject a, JSONObject b) {
		Store store = AppDriver.server().store;
		synchronized (store) {
			for (JSONObject f : store.follows) {
				if (a.getString("ids").equals(f.getString("userids")) && b.getString("ids").equals(f.getString("oids"))) {
					return true;
				}
			}
		}
		return false;
	}
}
