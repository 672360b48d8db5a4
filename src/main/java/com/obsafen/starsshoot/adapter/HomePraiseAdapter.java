/*
 * Binds users to list_item_home_praise rows with nickname, an avatar loaded by ImageLoader from
 * URLs.getImgUrl with a default picture, and a sex icon, and opens the user's home page when a row
 * is tapped.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * @ClassName: HomePraiseAdapter
 * @Description Adapter
 */

public class HomePraiseAdapter extends SimpleBaseAdapter<UserInfo> {

	public HomePraiseAdapter(Context context, List<UserInfo> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_home_praise;
	}

	@Override
	public View getItemView(int position, View convertView,
			ViewHolder holder) {
		final UserInfo userInfo = data.get(position);
		ImageView imageView = (ImageView) holder.getView(R.id.iv_avatar);
		TextView name = (TextView) holder.getView(R.id.tvw_nickname);
		name.setText(userInfo.nickname);
		ImageLoader.getInstance().displayImage(
				URLs.getImgUrl(userInfo.avatar),
				imageView, AppContext.getImageOptions(
						R.drawable.default_avatar,
						0));
		ImageView iv_sex = (ImageView) holder.getView(R.id.iv_sex);
		// With no sex value the icon is cleared, so a recycled row does not keep the image it last showed.
		if (userInfo.sex != null) {
			// A sex of "man" gives the male icon; any other non-null value gives the female one.
			iv_sex.setImageResource(userInfo.sex.equals("man")?R.drawable.ic_sex_male2:R.drawable.ic_sex_female2);
		} else {
			iv_sex.setImageDrawable(null);
		}
		
			// A listener is set on every bind, replacing the one left by the row's previous item.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				// A non-empty oids is copied into userids on the entity in data before
				// showFriendsHome, so the change stays after the tap.
				if (!StringUtils.isEmpty(userInfo.oids)) {
					userInfo.userids=userInfo.oids;
				}
			    UIhelper.showFriendsHome(context,userInfo);
				}
			});
		return convertView;
	}

}
