/*
 * Drives topic and event-board screens through taps and app calls, with posts made through BaseBus
 * and checked against the server store. The first test creates a topic in the store and posts
 * under it. It then follows the square's dynamics page to all topics and on to that one topic. The
 * second test fills a board with three posts and one praise, then checks which posts each of the
 * board's tabs lists. Every title and content ends in n, so exact matches in the store find only
 * this test's records.
 */
package com.obsafen.starsshoot.games;

import static com.obsafen.starsshoot.AccountSteps.click;
import static com.obsafen.starsshoot.AccountSteps.newPhone;
import static com.obsafen.starsshoot.games.GameSteps.idsOf;
import static com.obsafen.starsshoot.games.GameSteps.row;
import static com.obsafen.starsshoot.games.GameSteps.signInNew;
import static com.obsafen.starsshoot.games.GameSteps.store;
import static com.obsafen.starsshoot.games.GameSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.AccountSteps;
import com.obsafen.starsshoot.AppDriver;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.MainActivity;
import com.obsafen.starsshoot.ui.activity.AllTopicActivity;
import com.obsafen.starsshoot.ui.activity.MeishiHuiActivity;
import com.obsafen.starsshoot.ui.activity.TopticActivity;
import com.obsafen.starsshoot.widget.PullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.GameEndpoints;

/**
 * Topics (AllTopicActivity, TopticActivity) and an event board (MeishiHuiActivity) list the
 * posts made under them.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {
	private final AppDriver driver = new AppDriver();
	/**
	 * The tail of a fresh phone number, appended to titles and contents to keep them apart from
	 * other tests' records in the shared store.
	 */
	private final String n = newPhone().substring(7);

	@Test
	public void allTopicsCountTheirPostsAndATopicShowsThem() {
		String title = "周末去哪儿" + n;
		JSONObject topic;
		synchronized (store()) {
			topic = GameEndpoints.addTopic(store(), title);
		}
		MainActivity main = signInNew(driver, newPhone(), "小游");
		post(main, topic, "去爬山" + n);

		// the square tab's dynamics page names the newest topic and links all topics
		View dynamics = GameSteps.tabPage(driver, AccountSteps.tab(driver, main, "广场"), R.id.tvw_square_friend,
				R.id.vp_square, 2);
		assertEquals(title, text(dynamics, R.id.textview01));
		dynamics.findViewById(R.id.textview02).performClick();
		Activity all = driver.next(2000);
		assertTrue("opened " + all, all instanceof AllTopicActivity);
		driver.run(1000);
		View row = row(all.getWindow().getDecorView(), R.id.lv_all_topic, title);
		assertNotNull(AppDriver.texts(all).toString(), row);
		// One post was made under the topic, so its row's count reads 1.
		assertEquals("1", text(row, R.id.tv_topicNum));

		row.performClick();
		Activity one = driver.next(2000);
		assertTrue("opened " + one, one instanceof TopticActivity);
		driver.run(1500);
		List<String> texts = AppDriver.texts(one);
		assertTrue(texts.toString(), texts.contains(title));
		assertTrue(texts.toString(), texts.contains("去爬山" + n));
	}

	@Test
	public void anEventBoardShowsNewestNoticesAndBestWorks() {
		String organiser = newPhone(), cook = newPhone();
		MainActivity main = signInNew(driver, organiser, "主办方");
		JSONObject board;
		synchronized (store()) {
			board = GameEndpoints.addEvent(store(), "美食汇" + n, idsOf(organiser));
		}
		// The organiser posts first, then the cook twice; the board lists newest first, so the
		// expected order below is the reverse of the posting order.
		post(main, board, "周六下午两点开赛" + n);
		main = signInNew(driver, cook, "大厨");
		post(main, board, "红烧肉" + n);
		post(main, board, "番茄炒蛋" + n);
		// Only 红烧肉 is praised, and it is the only post the tv_meishi_jiazuo tab is expected to
		// list below.
		BaseBus.getInstance().addVideoPraise(main, new Handler(), postIds("红烧肉" + n));
		driver.run(1000);

		// nothing in the app opens the board: it is opened with the board the server lists
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeishiHuiActivity.class)
				.putExtra("actinfo", JSON.parseObject(board.toJSONString(), ActivityInfo.class));
		MeishiHuiActivity screen = driver.launch(MeishiHuiActivity.class, intent);
		driver.run(1500);
		assertEquals(Arrays.asList("番茄炒蛋" + n, "红烧肉" + n, "周六下午两点开赛" + n), posts(screen));

		// Only the organiser's post is expected under the notification tab; the cook's two posts
		// drop out.
		click(screen, R.id.tv_meishi_notification);
		driver.run(1000);
		assertEquals(Arrays.asList("周六下午两点开赛" + n), posts(screen));

		click(screen, R.id.tv_meishi_jiazuo);
		driver.run(1000);
		assertEquals(Arrays.asList("红烧肉" + n), posts(screen));
	}

	/** the posts the board's list holds, in order (rows below the screen's end are not drawn) */
	private List<String> posts(MeishiHuiActivity screen) {
		// Reads the adapter rather than the drawn rows, so posts past the screen's end still
		// count; items that are not UserInfo are skipped.
		ListView list = ((PullListView) screen.findViewById(R.id.lv_meishihui)).getRefreshableView();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof UserInfo) {
				out.add(((UserInfo) item).content);
			}
		}
		return out;
	}

	/** a text post under a topic or board, through the app's own call (BaseBus, JSONADDWORD) */
	private void post(Activity screen, JSONObject board, String content) {
		// The last argument ties the post to the topic's or board's ids; the run then gives the
		// request time to reach the store before it is searched.
		BaseBus.getInstance().UploadTalkTxt(screen, new Handler(), "1", "", content, board.getString("ids"));
		driver.run(1000);
		assertNotNull("not posted: " + content, postIds(content));
	}

	/**
	 * Scans the store's videos under its lock and returns the ids of the first record whose
	 * content matches exactly, or null when none does; post turns that null into a failure that
	 * names the missing content.
	 */
	private String postIds(String content) {
		synchronized (store()) {
			for (JSONObject v : store().videos.values()) {
				if (content.equals(v.getString("content"))) {
					return v.getString("ids");
				}
			}
		}
		return null;
	}
}
