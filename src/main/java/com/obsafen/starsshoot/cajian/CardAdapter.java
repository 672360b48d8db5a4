/*
 * Binds a list of UserInfo to card views showing the avatar, nickname, age, city and distance.
 * Views are recycled through a ViewHolder stored in each view's tag. The list is held by
 * reference: setData swaps it without notifying, so callers must call notifyDataSetChanged
 * themselves, as CajianFragment does.
 */
package com.obsafen.starsshoot.cajian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.entity.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 注遇Adapter
 */
public class CardAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * 用户列表集合
	 */
	private  List<UserInfo> mCardList;
	
	public CardAdapter(Context mContext,List<UserInfo> mCardList) {
		super();
		this.mContext = mContext;
		this.mCardList = mCardList;
	}

	/**
	 * Stores the caller's list itself, so later removals by the caller show up on the next redraw.
	 */
	public void setData(ArrayList<UserInfo> arrs){
		mCardList = arrs;
	}

	@Override
	public int getCount()
	{
		return mCardList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mCardList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position, so an id moves to a different user once earlier items are
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent)
	{
		ViewHolder mHolder = null;
	
		// A recycled view already carries its holder in the tag, so it skips inflating and
		// findViewById.
		if (contentView == null)
		{
			contentView = (LayoutInflater.from(mContext)).inflate(
					R.layout.item, parent, false);
			mHolder = new ViewHolder();

			mHolder.mCardImageView = (RotateTextImageView) contentView.findViewById(R.id.helloText);
			mHolder.mCardName = (TextView) contentView.findViewById(R.id.card_name);
			mHolder.mCardAddress = (TextView) contentView.findViewById(R.id.card_address);
			mHolder.mCardYear = (TextView) contentView.findViewById(R.id.card_year);
			mHolder.mCardDistance = (TextView) contentView.findViewById(R.id.card_distance);
			contentView.setTag(mHolder);
		}
		else
		{
			mHolder = (ViewHolder) contentView.getTag();
		}
		
		ImageLoader.getInstance().displayImage((URLs.getImgUrl(mCardList.get(position).avatar)),
				mHolder.mCardImageView, AppContext.getImageOptions(R.drawable.default_avatar, 0));
		mHolder.mCardName.setText(mCardList.get(position).nickname);
		mHolder.mCardYear.setText(mCardList.get(position).age+"岁");
		try {
			// The address is split on spaces. For the four listed cities the first part is shown;
			// otherwise the second part is shown with "市" removed, e.g. "广东 广州市 天河" gives "广州". A
			// failure, such as no second part, is logged and the field is cleared.
			String[] s = mCardList.get(position).address.split(" ");
			if(s[0].equals("北京")){
				mHolder.mCardAddress.setText("北京");
			}else if(s[0].equals("上海")){
				mHolder.mCardAddress.setText("上海");
			}else if(s[0].equals("重庆")){
				mHolder.mCardAddress.setText("重庆");
			}else if(s[0].equals("天津")){
				mHolder.mCardAddress.setText("天津");
			}else{
				mHolder.mCardAddress.setText(s[1].replace("市", ""));
			}
		} catch (Exception e) {
			mHolder.mCardAddress.setText("");
			Logger.e(""+e);
		}
		// Zero or negative means no location. Whole kilometres are tested with integer division:
		// 999 stays in metres as "999.00m", while 12345 drops its last digit to 1234, becomes
		// 12.34 and shows "12.34km".
		if(mCardList.get(position).distance<=0){
			mHolder.mCardDistance.setText("无法定位");
		}else{
			if (mCardList.get(position).distance / 1000 > 0) {
				DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
				long distance = mCardList.get(position).distance / 10;
				double juli = distance * 0.01;
				String filesize = df.format(juli);// 返回的是String类型的
				mHolder.mCardDistance.setText(filesize + "km");
			} else {
				mHolder.mCardDistance.setText(mCardList.get(position).distance + ".00m");
			}
		}
		return contentView;
	}

	class ViewHolder
	{
		RotateTextImageView mCardImageView;
		TextView mCardName;
		TextView mCardAddress;
		TextView mCardYear;
		TextView mCardDistance;
	}
}
