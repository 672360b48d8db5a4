/*
 * Renders recommendation groups: each RecommendList becomes a row with a colored title, a
 * horizontal strip of user tiles and one trailing tile that opens a sorted friend list. The
 * group's fontcolor drives the title text, a 4x10 divider bitmap and a 200x200 circle behind the
 * trailing icon, so it must be a string Color.parseColor accepts. The strip is rebuilt only when
 * the row's tag differs from the current item. The tag is set at the end of a full build, so later
 * binds of the same group skip all inflation.
 */
package com.obsafen.starsshoot.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.common.Constant;
import com.obsafen.starsshoot.entity.Recommend;
import com.obsafen.starsshoot.entity.RecommendList;
import com.obsafen.starsshoot.entity.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 推荐Adapter
 * 
 */
public class RecommendAdapter extends SimpleBaseAdapter<RecommendList> {
	/**
	 * Kept as an Activity because its getLayoutInflater is needed to inflate the tiles.
	 */
	private Activity context;

	public RecommendAdapter(Activity context, List<RecommendList> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_recommend;
	}

	@Override
	public View getItemView(int position, View convertView,
			SimpleBaseAdapter<RecommendList>.ViewHolder holder) {
		final RecommendList recommendList = data.get(position);
		final List<Recommend> list = recommendList.list;
		TextView tvw_recommend_type = (TextView) holder.getView(R.id.tvw_recommend_type);
		LinearLayout ll_item_recommends=(LinearLayout)holder.getView(R.id.ll_item_recommends);
		ll_item_recommends.setDividerDrawable(null);
		// The divider is rebuilt on every bind, before the early return, so a recycled row always
		// takes the current group's color; the bitmap is a 4x10 block filled with fontcolor.
		Bitmap bitmaps = Bitmap.createBitmap(4, 10, Bitmap.Config.ARGB_8888);
		Canvas canvass = new Canvas(bitmaps);
		canvass.drawColor(Color.parseColor(recommendList.fontcolor));
		ll_item_recommends.setDividerDrawable(new BitmapDrawable(bitmaps));
		final LinearLayout ll_recommend = (LinearLayout) holder
				.getView(R.id.ll_recommend);
		// Row already built for this item: keep its views
		if (recommendList.equals(ll_recommend.getTag())){
			// Whether this return is taken depends on RecommendList.equals against the tag stored
			// at the end of the previous full build.
			return convertView;
		}
		// Tiles from the earlier item are dropped first; otherwise a recycled row would show both
		// groups' users.
		ll_recommend.removeAllViews();
		tvw_recommend_type.setText(recommendList.title);
		tvw_recommend_type.setTextColor(Color.parseColor(recommendList.fontcolor));
		// One tile per Recommend, in list order; avatars load asynchronously with default_avatar
		// as the placeholder.
		for (int i = 0; i < list.size(); i++) {
			final Recommend rd = list.get(i);
			View view = context.getLayoutInflater().inflate(
					R.layout.view_item_recommend_hs, null);
			ImageView ivw_recommend_avatar = (ImageView) view
					.findViewById(R.id.ivw_recommend_avatar);
			TextView tvw_recommend_name = (TextView) view
					.findViewById(R.id.tvw_recommend_name);
			ImageLoader.getInstance().displayImage(
					URLs.getImgUrl(rd.avatar),
					ivw_recommend_avatar,
					AppContext.getImageOptions(R.drawable.default_avatar, 0));
			tvw_recommend_name.setText(rd.nickname);
			ll_recommend.addView(view);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tap builds a minimal UserInfo from only the recommend's ids, avatar and
					// nickname, and opens that friend's home page with it.
					UserInfo userInfo = new UserInfo();
					userInfo.userids = rd.ids;
					userInfo.avatar = rd.avatar;
					userInfo.nickname = rd.nickname;
					UIhelper.showFriendsHome(RecommendAdapter.this.context,
							userInfo);
				}
			});
		}
		View view = context.getLayoutInflater().inflate(
				R.layout.view_item_recommend_hs2, null);
		ImageView ivw_recommend_avatar = (ImageView) view
				.findViewById(R.id.ivw_recommend_avatar);
		TextView tvw_recommend_name = (TextView) view
				.findViewById(R.id.tvw_recommend_name);
		
		// The circle has radius 100 and is centered at (100,100), so it fills the 200x200 bitmap
		// edge to edge and sits behind the ic_recommend_more icon as its background.
		Bitmap bitmap  =  Bitmap.createBitmap( 200,200 ,Bitmap.Config.ARGB_4444);
		Canvas canvas =  new  Canvas(bitmap);
		Paint p = new  Paint();
		p.setAntiAlias( true );
		p.setColor(Color.parseColor(recommendList.fontcolor));
		canvas.drawCircle( 100 , 100 ,100 , p);
		ivw_recommend_avatar.setImageResource(R.drawable.ic_recommend_more);
		ivw_recommend_avatar.setBackgroundDrawable(new BitmapDrawable(bitmap));
		tvw_recommend_name.setText("更多");
		ll_recommend.addView(view);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// recommendstatus picks the sort: "1000" nearby, "1001" starts, "1002" popularity,
				// "1003" agency; any other value makes the tap do nothing.
				if (recommendList.recommendstatus.equals("1000")) {
					UIhelper.showFriendSortList(RecommendAdapter.this.context,
							Constant.FRIEND_SORT_NEARBY);
				} else if (recommendList.recommendstatus.equals("1001")) {
					UIhelper.showFriendSortList(RecommendAdapter.this.context,
							Constant.FRIEND_SORT_STARTS);
				} else if (recommendList.recommendstatus.equals("1002")) {
					UIhelper.showFriendSortList(RecommendAdapter.this.context,
							Constant.FRIEND_SORT_POPULARITY);
				} else if (recommendList.recommendstatus.equals("1003")) {
					UIhelper.showFriendSortList(RecommendAdapter.this.context,
							Constant.FRIEND_SORT_AGENCY);
				}
			}
		});
		// The tag is set only after a full build; it marks this row for the early return above.
		ll_recommend.setTag(recommendList);
		return convertView;
	}
}
