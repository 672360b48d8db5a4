/*
 * Binds each ActivityInfo into a list row: title, address, nickname, a current/limit head count
 * and the end time split into year, month and day labels. A status image shows only for status 1
 * or 3, and tapping the row opens the activity through UIhelper. Every view is looked up through
 * the base class's ViewHolder, inside the list_item_my_lanuch layout returned by getItemResource.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.utils.DateUtil;

import java.util.Date;
import java.util.List;

/** 
 * 我发起的Adapter
 */
public class MyLaunchAdapter extends SimpleBaseAdapter<ActivityInfo>{

	public MyLaunchAdapter(Context context, List<ActivityInfo> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_my_lanuch;
	}

	@Override
	public View getItemView(int position, View convertView,
			SimpleBaseAdapter<ActivityInfo>.ViewHolder holder) {
		final ActivityInfo activityInfo = data.get(position);
		TextView tvw_my_launch_title=(TextView)holder.getView(R.id.tvw_my_launch_title);
		TextView tvw_my_launch_location=(TextView)holder.getView(R.id.tvw_my_launch_location);
		TextView tvw_my_launch_u_name=(TextView)holder.getView(R.id.tvw_my_launch_u_name);
		ImageView iv_launch_status=(ImageView)holder.getView(R.id.iv_launch_status);
		TextView tvw_my_launch_people_quantity=(TextView)holder.getView(R.id.tvw_my_launch_people_quantity);
		TextView tvw_my_launch_year=(TextView)holder.getView(R.id.tvw_my_launch_year);
		TextView tvw_my_launch_month=(TextView)holder.getView(R.id.tvw_my_launch_month);
		TextView tvw_my_launch_day=(TextView)holder.getView(R.id.tvw_my_launch_day);
		tvw_my_launch_title.setText(activityInfo.title);
		tvw_my_launch_location.setText(activityInfo.address);
		tvw_my_launch_u_name.setText(activityInfo.nickname);
		// Example: currentusernum 3 and limitusernum 10 render as "3/10".
		tvw_my_launch_people_quantity.setText(activityInfo.currentusernum+"/"+activityInfo.limitusernum);
		// endtime is parsed once, and the same Date feeds all three date labels; the + "" turns
		// each part into a String, so a numeric value is not taken by setText as a resource id.
		Date date=DateUtil.parseServerTime(activityInfo.endtime);
		tvw_my_launch_year.setText(DateUtil.getYear(date)+"");
		tvw_my_launch_month.setText(DateUtil.getMonth(date)+"月");
		tvw_my_launch_day.setText(DateUtil.getDay(date)+"日");
		// Only status 1 or 3 shows the image; every other status sets GONE, so a recycled row does
		// not keep the image from an earlier item.
		if(activityInfo.status==1||activityInfo.status==3){
			iv_launch_status.setVisibility(View.VISIBLE);
		}else{
			iv_launch_status.setVisibility(View.GONE);
		}
		// A new listener is set on each bind, so a tap always opens the activityInfo of the
		// current position even when convertView is reused.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIhelper.showActivityInfo(context, activityInfo);
			}
		});
		return convertView;
	}

}
