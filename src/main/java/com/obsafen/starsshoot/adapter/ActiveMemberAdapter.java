package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityUser;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists members of an activity. Status 1 shows agreed and 3 shows refused. Status 2 shows the
 * agree and refuse buttons.
 */
public class ActiveMemberAdapter extends SimpleBaseAdapter<ActivityUser> {
	/**
	 * Built without a looper argument, so it binds to the creating thread's Looper, normally the
	 * UI thread. BaseBus results are delivered here.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showLongToast(msg.obj + "");
				break;
			// result of checkActivity: arg1 is the list position, arg2 the new status
			case 66:
				ToastUtils.showLongToast(msg.obj + "");
				// The position was captured at click time, so the list must not have been
				// reordered or shrunk before the reply arrives.
				data.get(msg.arg1).status = msg.arg2;
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	public ActiveMemberAdapter(Context context, List<ActivityUser> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_active_member;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewHolder holder) {
		final ActivityUser activityUser = data.get(position);
		ImageView ivw_active_avatar = holder.getView(R.id.ivw_active_avatar);
		TextView tvw_user_name = holder.getView(R.id.tvw_user_name);
		TextView tvw_active_agree = holder.getView(R.id.tvw_active_agree);
		TextView tvw_active_refusal = holder.getView(R.id.tvw_active_refusal);
		TextView tvw_active_state = holder.getView(R.id.tvw_active_state);
		if (activityUser.status == 1) {
			tvw_active_agree.setVisibility(View.GONE);
			tvw_active_refusal.setVisibility(View.GONE);
			tvw_active_state.setVisibility(View.VISIBLE);
			tvw_active_state.setText("已同意");
		} else if (activityUser.status == 2) {
			tvw_active_agree.setVisibility(View.VISIBLE);
			tvw_active_refusal.setVisibility(View.VISIBLE);
			tvw_active_state.setVisibility(View.GONE);
			tvw_active_agree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 1 requests agree and 3 requests refuse, the same values this row renders as
					// final states.
					BaseBus.getInstance().checkActivity(context, handler, activityUser.ids, 1, activityUser.actids, position);
				}
			});
			tvw_active_refusal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseBus.getInstance().checkActivity(context, handler, activityUser.ids, 3, activityUser.actids, position);
				}
			});
		} else if (activityUser.status == 3) {
			tvw_active_agree.setVisibility(View.GONE);
			tvw_active_refusal.setVisibility(View.GONE);
			tvw_active_state.setVisibility(View.VISIBLE);
			tvw_active_state.setText("已拒绝");
		}
		// The friend's home gets only id, avatar and nickname. They are read from data at click
		// time, not bind time.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfo userInfo = new UserInfo();
				userInfo.userids = data.get(position).userids;
				userInfo.avatar = data.get(position).avatar;
				userInfo.nickname = data.get(position).nickname;
				UIhelper.showFriendsHome(context, userInfo);
			}
		});
		ImageLoader.getInstance().displayImage(URLs.getImgUrl(activityUser.avatar), ivw_active_avatar,
				AppContext.getImageOptions(R.drawable.default_avatar, 0));
		tvw_user_name.setText(activityUser.nickname);
		return convertView;
	}

}
