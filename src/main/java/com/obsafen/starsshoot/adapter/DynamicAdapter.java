/*
 * Binds each UserInfo feed entry to a recycled list row. It loads the avatar and an optional
 * thumbnail through ImageLoader, then fills in the name, friendly time, sex icon, age,
 * emoji-rendered content and the like and comment counts. The layout depends on thumbpath. With no
 * thumbnail, the image frame is hidden, the text is capped at the collapsed height and tapping the
 * text opens the video screen with mode 1. With a thumbnail, the text fills its parent and tapping
 * the image opens it with mode 2.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.SmileUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.widget.ButtonCustom;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DynamicAdapter extends SimpleBaseAdapter<UserInfo> {

	private int verticalLineWidth;
	/**
	 * Pixel height for content text when the entry has no thumbnail, converted from 120dp once per
	 * adapter so each bind reuses it.
	 */
	private int collapsedContentHeight;

	public DynamicAdapter(Context context, List<UserInfo> data) {
		super(context, data);
		verticalLineWidth = ImageUtils.dip2px(context, 2);
		collapsedContentHeight = ImageUtils.dip2px(context, 120);
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_dynamic;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		// The position indexes the data list directly, so it must lie within the list passed to
		// the constructor.
		final UserInfo userInfo = data.get(position);
		ImageView iv_avatar = (ImageView) holder.getView(R.id.iv_avatar);
		final TextView user_name = (TextView) holder.getView(R.id.user_name);
		final TextView tv_time = (TextView) holder.getView(R.id.tv_time);
		final ImageView sex = (ImageView) holder.getView(R.id.sex);
		final ButtonCustom age = (ButtonCustom) holder.getView(R.id.age);

		final FrameLayout fl_video_img = (FrameLayout) holder.getView(R.id.fl_video_img);
		final ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
		final ImageView iv_player = (ImageView) holder.getView(R.id.iv_player);
		final TextView tv_content = (TextView) holder.getView(R.id.tv_content);
		final View v_dynamic_line_vertical = holder.getView(R.id.v_dynamic_line_vertical);
		final ButtonCustom tv_dynamic_praise = (ButtonCustom) holder.getView(R.id.tv_dynamic_praise);
		final ButtonCustom tv_dynamic_review = (ButtonCustom) holder.getView(R.id.tv_dynamic_review);
		final ButtonCustom tv_dynamic_more = (ButtonCustom) holder.getView(R.id.tv_dynamic_more);

		// 图片
		ImageLoader.getInstance().displayImage(URLs.getImgUrl(userInfo.avatar), iv_avatar,
				AppContext.getImageOptions(R.drawable.default_avatar, 0));

		// 隐藏播放
		if (StringUtils.isEmpty(userInfo.videopath)) {
			// Both branches set visibility explicitly because rows are reused, so a row would
			// otherwise keep the play icon state of the entry it showed before.
			iv_player.setVisibility(View.GONE);
		} else {
			iv_player.setVisibility(View.VISIBLE);
		}

		// 判断显示图片还是显示文本
		final RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) tv_content.getLayoutParams();
		// An empty thumbpath decides the whole layout, and the click wiring below follows from the
		// frame visibility set here.
		if (StringUtils.isEmpty(userInfo.thumbpath)) {
			// 隐藏内容图
			fl_video_img.setVisibility(View.GONE);
			// 设置文本高度
			rl.height = collapsedContentHeight;
			// The height is changed on the view's own params object and then reapplied so the
			// change takes effect, and each branch sets it so a recycled row drops the previous
			// height.
			tv_content.setLayoutParams(rl);
		} else {
			// 显示内容图
			fl_video_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(URLs.getImgUrl(userInfo.thumbpath), iv_img,
					AppContext.getImageOptions(R.drawable.default_video, R.drawable.default_video));
			// 设置文本高度
			rl.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			tv_content.setLayoutParams(rl);

		}
		user_name.setText(userInfo.nickname);
		tv_time.setText(DateUtil.friendlyDateComment(userInfo.createtime));
		// Any sex value other than "man" shows the female icon.
		sex.setImageResource(userInfo.sex.equals("man") ? R.drawable.ic_sex_male4 : R.drawable.ic_sex_female4);
		// The age goes on its own line above the unit, so an age of 25 shows as "25" with "岁"
		// below it.
		age.setText(userInfo.age + "\n岁");
		tv_content.setText(SmileUtils.getSmiledText(context, userInfo.content), TextView.BufferType.SPANNABLE);
		tv_dynamic_praise.setText(userInfo.likenum + "");
		tv_dynamic_review.setText(userInfo.commentnum + "");

		// This reads back the visibility just set, so text taps open the video only for entries
		// without a thumbnail. Clearing the listener in the other case stops a recycled row from
		// opening the entry it showed before.
		if (fl_video_img.getVisibility() != View.VISIBLE) {
			tv_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					VideoInfo videoInfo = new VideoInfo();
					videoInfo.ids = (userInfo.ids);
					videoInfo.videopath = (userInfo.videopath);
					videoInfo.avatar = (userInfo.avatar);
					videoInfo.nickname = (userInfo.nickname);
					videoInfo.createtime = (userInfo.createtime);
					videoInfo.commentnum = (userInfo.commentnum);
					videoInfo.forwardnum = (userInfo.forwardnum);
					videoInfo.likenum = (userInfo.likenum);
					videoInfo.likestatus = (userInfo.likestatus);
					videoInfo.thumbpath = (userInfo.thumbpath);
					videoInfo.content = (userInfo.content);
					// Every field is copied from this row's entry into a fresh VideoInfo, and the
					// final argument 1 marks the tap as coming from the text.
					UIhelper.showVideoInfo(context, videoInfo, false, 1);
				}
			});

		} else {
			tv_content.setOnClickListener(null);
		}
		iv_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VideoInfo videoInfo = new VideoInfo();
				videoInfo.ids = (userInfo.ids);
				videoInfo.videopath = (userInfo.videopath);
				videoInfo.avatar = (userInfo.avatar);
				videoInfo.nickname = (userInfo.nickname);
				videoInfo.createtime = (userInfo.createtime);
				videoInfo.commentnum = (userInfo.commentnum);
				videoInfo.forwardnum = (userInfo.forwardnum);
				videoInfo.likenum = (userInfo.likenum);
				videoInfo.likestatus = (userInfo.likestatus);
				videoInfo.thumbpath = (userInfo.thumbpath);
				videoInfo.content = (userInfo.content);
				// The same copy is used here, but with 2 marking the tap as coming from the
				// thumbnail.
				UIhelper.showVideoInfo(context, videoInfo, false, 2);
			}
		});
		tv_dynamic_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// The views found through the holder are filled in place, and the row view passed in is
		// returned as is.
		return convertView;
	}

}
