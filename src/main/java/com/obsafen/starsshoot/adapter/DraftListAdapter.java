package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.utils.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Ranking list whose first row is rank 4. Positions 0 and 1 get their own arrow backgrounds.
 */
public class DraftListAdapter extends SimpleBaseAdapter<UserInfo> {

	public DraftListAdapter(Context context, List<UserInfo> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_draft;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		final UserInfo userInfo = data.get(position);
		TextView tv_draft_rank = holder.getView(R.id.tv_draft_rank);
		// the list starts at rank 4
		if (position == 0)
			tv_draft_rank.setBackgroundResource(R.drawable.ic_dratf_no4_arrow);
		else if (position == 1)
			tv_draft_rank.setBackgroundResource(R.drawable.ic_dratf_no5_arrow);
		else
			tv_draft_rank.setBackgroundResource(R.drawable.ic_dratf_noother_arrow);
		// Evaluated left to right, so the sum comes before the string: position 2 gives "6", not
		// "24".
		tv_draft_rank.setText(position + 4 + "");
		ImageView iv_user = holder.getView(R.id.iv_user);
		ImageLoader.getInstance().displayImage(URLs.getImgUrl(userInfo.avatar), iv_user,
				AppContext.getImageOptions(R.drawable.default_avatar, 0));
		TextView tv_user_name = holder.getView(R.id.tv_user_name);
		TextView tv_user_addres_age = holder.getView(R.id.tv_user_addres_age);
		TextView tv_user_praise = holder.getView(R.id.tv_user_praise);
		tv_user_name.setText(userInfo.nickname);
		// Age is the absolute value of the duration since the parsed birthday, so its sign does
		// not matter. The address follows after 岁/.
		tv_user_addres_age.setText(Math.abs(DateUtil.ageInYears(DateUtil.parseDay(userInfo.birthday))) + "岁/" + userInfo.address);
		tv_user_praise.setText(userInfo.likenum + "");
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes oids into userids on the list item itself before opening the home.
				userInfo.userids = userInfo.oids;
				UIhelper.showFriendsHome(context, userInfo);
			}
		});
		return convertView;
	}
}
