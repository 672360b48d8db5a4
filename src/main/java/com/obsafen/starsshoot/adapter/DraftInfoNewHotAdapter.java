package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.entity.Joinner;
import com.obsafen.starsshoot.entity.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Draft entrants with rank and flower count. Tapping one opens that entrant's draft home.
 */
public class DraftInfoNewHotAdapter extends SimpleBaseAdapter<Joinner> {

	public DraftInfoNewHotAdapter(Context context, List<Joinner> data) {
		super(context, data);

	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_draft_info_new_hot;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		final Joinner joinner = data.get(position);
		ImageView tv_user_avatar = holder.getView(R.id.tv_user_avatar);
		TextView tv_user_name = holder.getView(R.id.tv_user_name);
		TextView tv_user_rank = holder.getView(R.id.tv_user_rank);
		TextView tv_user_flowersnum = holder.getView(R.id.tv_user_flowersnum);
		ImageLoader.getInstance().displayImage(URLs.getImgUrl(joinner.avatar), tv_user_avatar,
				AppContext.getImageOptions(R.drawable.ic_draft_info_default, R.drawable.ic_draft_info_default));
		tv_user_name.setText(joinner.nickname);
		// The rank number is followed by 名, so rank 3 shows "3名".
		tv_user_rank.setText(joinner.rank + "名");
		tv_user_flowersnum.setText(joinner.flowersnum + "");
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the entrant's profile into a new UserInfo, which the draft home receives
				// together with draftids.
				UserInfo userInfo = new UserInfo();
				userInfo.avatar = joinner.avatar;
				userInfo.userids = joinner.userids;
				userInfo.nickname = joinner.nickname;
				userInfo.sex = joinner.sex;
				userInfo.birthday = joinner.birthday;
				userInfo.address = joinner.address;
				userInfo.flowersnum = joinner.flowersnum;
				UIhelper.showDraftInfoHome(context, joinner.draftids, userInfo);
			}
		});
		return convertView;
	}
}
