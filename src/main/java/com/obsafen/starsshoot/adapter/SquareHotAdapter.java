/*
 * Binds each hot video of the square to a list row showing its text with emoji, a thumbnail and
 * the uploader's avatar, and opens the video page when the row is tapped. SimpleBaseAdapter
 * supplies the row layout from getItemResource and hands getItemView a recycled convertView with
 * its ViewHolder. The thumbnail path is stored as the image view's tag, so rebinding a row to the
 * same video skips reloading both images.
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
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.SmileUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 类名: SquareHotAdapter. <br/>
 * 功能描述: 广场中热门视频列表适配器. <br/>
 */
public class SquareHotAdapter extends SimpleBaseAdapter<VideoInfo> {

	private int windowsWhite;

	public SquareHotAdapter(Context context, List<VideoInfo> data) {
		super(context, data);
		// Element 0 of ImageUtils.getDisplayWH, read once when the adapter is built.
		windowsWhite = ImageUtils.getDisplayWH(context)[0];
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_square_hot;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		final VideoInfo videoInfo = getItem(position);
		ImageView video_img = holder.getView(R.id.video_img);
		ImageView user_img = holder.getView(R.id.user_img);
		TextView video_content = holder.getView(R.id.video_content);
		video_content.setText(SmileUtils.getSmiledText(context, videoInfo.content),
				TextView.BufferType.SPANNABLE);

		// Both images load only when thumbpath is non-empty and differs from the tag left by this
		// view's last bind. An empty thumbpath leaves the avatar untouched too, because its load
		// sits inside the same check.
		if (!StringUtils.isEmpty(videoInfo.thumbpath)
				&& !videoInfo.thumbpath.equals(video_img.getTag())) {

			/** 加载视频缩略图 */
			ImageLoader.getInstance().displayImage(URLs
					.getImgUrl(videoInfo.thumbpath),
					video_img, AppContext.getImageOptions(
							R.drawable.default_video, 0));

			/** 加载用户头像 */
			ImageLoader.getInstance().displayImage(URLs
					.getImgUrl(videoInfo.avatar),
					user_img, AppContext.getImageOptions(
							R.drawable.default_video, 0));
			// The tag is set after the load requests, so the next bind with the same path takes
			// the skip branch.
			video_img.setTag(videoInfo.thumbpath);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty parentids passes false and any other value passes true. The last
				// argument is 2 in both branches.
				if(StringUtils.isEmpty(videoInfo.parentids)){
					UIhelper.showVideoInfo(context,videoInfo,false,2);
				}else{
					UIhelper.showVideoInfo(context,videoInfo,true,2);
				}
			}
		});
		return convertView;
	}
}
