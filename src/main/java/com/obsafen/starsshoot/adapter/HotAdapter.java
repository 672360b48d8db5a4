package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.entity.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HotAdapter extends SimpleBaseAdapter<UserInfo> {
	private TextView hot_hotnums;
	private int i;

	public HotAdapter(Context context, List<UserInfo> data) {
		super(context, data);
		this.data = data;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_myhot;
	}

	@Override
	public View getItemView(int position, View convertView,
			ViewHolder holder) {

		final UserInfo userInfo = data.get(position);
		TextView hot_age = (TextView) holder.getView(R.id.hot_btn_age);
		ImageView hot_sex = (ImageView) holder.getView(R.id.hot_iv_sex);
		ImageView hot_user = (ImageView) holder.getView(R.id.hot_iv_user);
		TextView hot_address = (TextView) holder.getView(R.id.hot_tv_address);
		TextView hot_uName = (TextView) holder.getView(R.id.hot_tv_user_name);
		hot_hotnums = (TextView) holder.getView(R.id.tv_my_hotnums);
		hot_age.setText(userInfo.age + "岁/");
		// A positive starsnum shows as "x5" for 5 stars. Otherwise userpoints is shown instead.
		if (userInfo.starsnum > 0) {
			hot_hotnums.setText("x" + userInfo.starsnum);
		} else {
			hot_hotnums.setText(userInfo.userpoints + "");
		}
		hot_uName.setText(userInfo.nickname);
		// address and sex are dereferenced here and below, so neither may be null. An address of
		// exactly one space shows no text. With a space, the second word is
		// shown, e.g. "广东 深圳市" gives "深圳 ". A single part, as with a trailing space, is used
		// whole. Every "市" becomes a space.
		if (!userInfo.address.equals(" ")) {
			String likename = userInfo.address;
			String[] strs = likename.split(" ");
			if (!userInfo.address.contains(" ")) {
				hot_address.setText(userInfo.address.replace("市", " "));
			} else {
				if (strs.length == 1) {
					hot_address.setText(strs[0].replace("市", " "));
				} else {
					hot_address.setText(strs[1].replace("市", " "));
				}
			}
		} else {
			hot_address.setText("");
		}
		hot_sex.setImageResource(userInfo.sex.equals("man") ? R.drawable.ic_hot_sex_man
				: R.drawable.ic_hot_sex_woman);
		ImageLoader.getInstance().displayImage(
				URLs.getImgUrl(userInfo.avatar),
				hot_user, AppContext.getImageOptions(
						R.drawable.default_avatar,
						0));

		return convertView;
	}
}
