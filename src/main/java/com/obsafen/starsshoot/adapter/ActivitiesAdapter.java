package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.ActivityPush;
import com.obsafen.starsshoot.utils.DateUtil;

import java.util.List;

/**
 * Activity notices with swipe-to-delete. Read titles are red and unread ones black.
 */
public class ActivitiesAdapter extends SimpleBaseAdapter<ActivityPush> {
	/**
	 * The row whose swipe was last opened. Opening another closes it first, so at most one stays
	 * open.
	 */
	public SwipeLayout swipeLayout;

	public ActivitiesAdapter(Context context, List<ActivityPush> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_activites_notice;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewHolder holder) {
		final ActivityPush activityPush = data.get(position);
		SwipeLayout sl_home_attention = holder.getView(R.id.sl_activity_notice_delect);
		if (sl_home_attention.getTag(R.id.sl_activity_notice_delect) == null) {
		sl_home_attention.setTag(R.id.sl_activity_notice_delect, Boolean.TRUE);
		sl_home_attention.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onUpdate(SwipeLayout arg0, int arg1, int arg2) {
			}

			@Override
			public void onStartOpen(SwipeLayout arg0) {
				if (swipeLayout != null) {
					swipeLayout.close();
				}
				swipeLayout = arg0;
			}

			@Override
			public void onStartClose(SwipeLayout arg0) {
			}

			@Override
			public void onOpen(SwipeLayout arg0) {
			}

			@Override
			public void onHandRelease(SwipeLayout arg0, float arg1, float arg2) {
			}

			@Override
			public void onClose(SwipeLayout arg0) {
			}

		});
		}

		TextView tvw_delete = holder.getView(R.id.tvw_delete);
		tvw_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the stored notice by id first, then drops the row at the position it was
				// bound with.
				DBHelper.getInstance().deleteActivityPushByIds(activityPush.id);
				remove(position);
			}
		});

		TextView tvw_activity_notice_title = holder.getView(R.id.tvw_activity_notice_title);
		tvw_activity_notice_title.setText(activityPush.title);
		if (activityPush.isRead) {
			tvw_activity_notice_title.setTextColor(Color.RED);
		} else {
			tvw_activity_notice_title.setTextColor(Color.BLACK);
		}
		TextView tvw_activity_notice_content = holder.getView(R.id.tvw_activity_notice_content);
		tvw_activity_notice_content.setText(activityPush.content);
		TextView tvw_activity_notice_time = holder.getView(R.id.tvw_activity_notice_time);
		tvw_activity_notice_time.setText(DateUtil.friendlyDateType(activityPush.date));
		return convertView;
	}
}
