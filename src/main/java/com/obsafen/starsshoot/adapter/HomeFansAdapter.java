/*
 * Binds each UserInfo in a fans list to a row with nickname, avatar and sex icon. Tapping a row
 * opens the friend's home page, after copying oids into userids when oids is present.
 */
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
import com.obsafen.starsshoot.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeFansAdapter extends SimpleBaseAdapter <UserInfo>
{
    
    public HomeFansAdapter(Context context, List<UserInfo> data)
    {
        super(context, data);
    }
    
    @Override
    public int getItemResource()
    {
        return R.layout.list_item_home_fans;
    }
    
    @Override
    public View getItemView(int position, View convertView, ViewHolder holder)
    {
        // data is indexed directly, so position must be within the current list.
        final UserInfo userInfo = data.get(position);
        
        ImageView imageView=(ImageView) holder.getView(R.id.iv_avatar);
        TextView name = (TextView) holder.getView(R.id.tvw_nickname);
        name.setText(userInfo.nickname);
        ImageLoader.getInstance().displayImage(URLs.getImgUrl(userInfo.avatar), imageView, AppContext.getImageOptions(R.drawable.default_avatar, 0));
        
        ImageView iv_sex=(ImageView) holder.getView(R.id.iv_sex);
        // Calling equals on the literal avoids a null check: only "man" shows the male icon, and
        // any other value, null included, shows the female icon.
        iv_sex.setImageResource("man".equals(userInfo.sex)?R.drawable.ic_sex_male2:R.drawable.ic_sex_female2);
        
        convertView.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                    // Unlike the attention list, there is no fallback to ids here, so a row with
                    // empty oids passes whatever userids already holds.
                    if(!StringUtils.isEmpty(userInfo.oids))
                    {
                            userInfo.userids=userInfo.oids;
                    }
                    UIhelper.showFriendsHome(context, userInfo);
            }
        });
        
        return convertView;
    }
}
