/*
 * Lists the activity notifications stored in the local database and lets the user open one.
 * Tapping a row marks it read in memory and in the database, then opens that activity's details.
 * Building the screen clears a stored flag and posts an event for the red dot.
 */
package com.obsafen.starsshoot.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.ActivitiesAdapter;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.db.preference.SharePreferenceHelp;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.ActivityPush;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.widget.PullListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesNoticeActivity extends BaseActivity {
	private PullListView lv_activity_notice;
	private ActivitiesAdapter activitiesAdapter;
	private List<ActivityPush> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activites_notice);
		loadingWidget();
		initView();
	}

	public void initView() {
		actionBar("活动通知", false);
		lv_activity_notice = (PullListView) findViewById(R.id.lv_activity_notice);
		loadingWidget.setEmptyTxt(R.string.empty_notice_activity);
		data = new ArrayList<ActivityPush>();
		// The list is read from the database once, when the screen is built, and is not reloaded
		// while it stays open.
		data = DBHelper.getInstance().getActivityPushAll();
		activitiesAdapter = new ActivitiesAdapter(context, data);
		lv_activity_notice.setAdapter(activitiesAdapter);
		// Shows the empty-notice text when the database returned no rows.
		loadingWidget.JudgeEmpty(activitiesAdapter.getCount());

		lv_activity_notice.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll state change clears the swipe layout the adapter is holding and
				// redraws the rows; when none is held, nothing happens.
				if (activitiesAdapter.swipeLayout != null) {
					activitiesAdapter.swipeLayout = null;
					activitiesAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});

		lv_activity_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position - 1 skips the pull list header
				ActivityInfo activityInfo = new ActivityInfo();
				activityInfo.ids = data.get(position - 1).actids;
				activityInfo.userids = data.get(position - 1).actids;
				// Setting isRead on the shared list item and calling notifyDataSetChanged below
				// lets the row redraw as read without querying the database again.
				data.get(position - 1).isRead = true;
				DBHelper.getInstance().updateActivityPushRead(
						data.get(position - 1).id);
				UIhelper.showActivityInfo(context, activityInfo);
				activitiesAdapter.notifyDataSetChanged();
			}

		});
		// Runs each time the screen is built: the boolean stored under key "3000" is set false,
		// and the "activity_push_red_dot" event goes out on the default EventBus.
		SharePreferenceHelp.getInstance(context)
				.setBooleanValue("3000", false);
		EventBus.getDefault().post(
				new PostedEvent().putEvent("activity_push_red_dot"));
	}

}
