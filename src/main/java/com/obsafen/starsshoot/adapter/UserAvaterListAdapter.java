/*
 * Shows users as avatar rows with a sex icon and an authentication badge, and opens a user's space
 * page by ids when the row is tapped. Rows are recycled through SimpleBaseAdapter, so every bind
 * sets each view's state, including the clearing branches. This keeps a row from showing anything
 * left over from its previous user.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.utils.ImageLoaderUtil;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.widget.ButtonCustom;
import com.obsafen.starsshoot.widget.shapeimageview.RadiusImageView;

import java.util.List;

public class UserAvaterListAdapter extends SimpleBaseAdapter<UserInfo>{
	private int Padding;

	public UserAvaterListAdapter(Context context, List<UserInfo> data) {
		super(context, data);
		// Five dp converted to pixels for this device's density, computed once in the constructor.
		Padding = ImageUtils.dip2px(context, 5);
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_user_avater;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		// The item is read straight from data, so position must be within data's size.
		final UserInfo userInfo = data.get(position);
		
		RadiusImageView avatar = holder.getView(R.id.avatar);
		ImageView sex = holder.getView(R.id.sex);
		ButtonCustom btn_authenticate = holder.getView(R.id.btn_authenticate);
		
        /** 加载头像 */
	    ImageLoaderUtil.getInstance().displayImage(
	                URLs.getImgUrl(userInfo.avatar),
	                avatar, AppContext.getImageOptions(
	                		R.drawable.ic_square_activity_default_women,
	                		R.drawable.ic_square_activity_default_women));
		
	    // An empty sex clears the icon. "man" gives the male icon and any other
	    // value gives the female one.
	    if(!StringUtils.isEmpty(userInfo.sex))
	    	sex.setImageResource(userInfo.sex.equals("man")?R.drawable.ic_sex_male2:R.drawable.ic_sex_female3);
	    else
	    	sex.setImageDrawable(null);
	    
	    //动态认证type=2
	    if(userInfo.isauthen==2){
	    	btn_authenticate.setVisibility(View.VISIBLE);
	    }else{
	    	// GONE rather than INVISIBLE, so a hidden badge takes no space. Both branches are
	    	// needed because a recycled row may still show the badge from its previous user.
	    	btn_authenticate.setVisibility(View.GONE);
	    }
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The listener is replaced on each bind and captures this row's userInfo, so a
				// recycled row opens the current user.
				UIhelper.showSpaceHome(context, userInfo.ids);
			}
		});
		
		return convertView;
	}
	
}
