/*
 * Binds a list of VideoInfo posts, some of them forwards of another post, to
 * list_item_friend_home_video rows. Each row gets an SPVideoView player, a forward header, text
 * with emoticons, counters and action buttons. Click listeners lead to detail, forward and share
 * screens through UIhelper, while likes are toggled locally in sendPraise and then reported
 * through BaseBus. The field isSpVideoView is shared by all rows, so starting one video first
 * stops the one played before, and request results come back to the shared handler.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.SmileUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.SPVideoView;

import java.util.List;

public class HomeForwardAdapter extends SimpleBaseAdapter<VideoInfo> {

	/** 手动停止控件 */
	public SPVideoView isSpVideoView;
	/**
	 * Pressed and unpressed like icons, loaded once in the constructor and reused for every row;
	 * the praise state picks between them.
	 */
	private Drawable like;
	private Drawable nolike;
	/**
	 * Passed unchanged to UIhelper.showGridShare.
	 */
	private boolean isMy;

	public HomeForwardAdapter(Context context, List<VideoInfo> data,
			boolean isMy) {
		super(context, data);
		like = context.getResources().getDrawable(
				R.drawable.video_praise_press);
		like.setBounds(0, 0,
				like.getMinimumWidth(), like.getMinimumHeight());
		nolike = context.getResources().getDrawable(
				R.drawable.video_praise_unpress);
		nolike.setBounds(0, 0,
				nolike.getMinimumWidth(), nolike.getMinimumHeight());
		this.isMy = isMy;
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_friend_home_video;
	}

	@Override
	public View getItemView(int position, View convertView,
			ViewHolder holder) {
		final VideoInfo videoInfo = data.get(position);
		final SPVideoView spVideoView = (SPVideoView) holder
				.getView(R.id.media_detail_videoview);
		spVideoView.setVideoUrl(videoInfo.ids, videoInfo.thumbpath, videoInfo.videopath);
		spVideoView.initialization();

		// The play button gets its listener only after the player reports it was created; a click
		// stops whichever row played last, starts this one and records it in isSpVideoView.
		spVideoView.setOnPlayerCreated(new SPVideoView.onPlayerCreated() {
			@Override
			public void excute(MediaPlayer player) {
				spVideoView.sp_play_iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isSpVideoView != null) {
							isSpVideoView.stop();
						}
						spVideoView.startPlay();
						isSpVideoView = spVideoView;
					}
				});
			}
		});

		TextView tvw_viewo_time = (TextView) holder
				.getView(R.id.tvw_viewo_time);
		TextView tvw_viewo_content = (TextView) holder
				.getView(R.id.tvw_viewo_content);
		TextView tvw_video_tag = (TextView) holder
				.getView(R.id.tvw_video_tag);
		TextView tvw_viewo_play_num = (TextView) holder
				.getView(R.id.tvw_viewo_play_num);
		TextView tvw_video_praise = (TextView) holder
				.getView(R.id.tvw_video_praise);
		TextView tvw_video_comment = (TextView) holder
				.getView(R.id.tvw_video_comment);
		TextView tvw_video_forward = (TextView) holder
				.getView(R.id.tvw_video_forward);
		final ImageButton ibt_video_praise = (ImageButton) holder
				.getView(R.id.ibt_video_praise);
		ImageButton ibt_video_comment = (ImageButton) holder
				.getView(R.id.ibt_video_comment);
		ImageButton ibt_video_forward = (ImageButton) holder
				.getView(R.id.ibt_video_forward);
		ImageButton ibt_video_share = (ImageButton) holder
				.getView(R.id.ibt_video_share);
		
		RelativeLayout tvw_home_forward_head = (RelativeLayout) holder
				.getView(R.id.tvw_home_forward_head);
		// A non-empty parentids marks the post as a forward, and only then is the forward header
		// shown; the same test picks the id to praise in sendPraise.
		if (StringUtils.isEmpty(videoInfo.parentids)) {//非转发
			tvw_home_forward_head.setVisibility(View.GONE);
		} else {//转发
			tvw_home_forward_head.setVisibility(View.VISIBLE);
		}
		TextView tvw_home_forward_time = (TextView) holder
				.getView(R.id.tvw_home_forward_time);
		TextView tvw_home_forward_content = (TextView) holder
				.getView(R.id.tvw_home_forward_content);
		TextView tvw_home_forward_u_name = (TextView) holder
				.getView(R.id.tvw_home_forward_u_name);

		if (StringUtils.isEmpty(videoInfo.forwardcontent)) {
			tvw_home_forward_content.setVisibility(View.GONE);
		} else {
			tvw_home_forward_content.setVisibility(View.VISIBLE);
			tvw_home_forward_content.setText(
					SmileUtils.getSmiledText(context, videoInfo.forwardcontent),
					BufferType.SPANNABLE);
		}
		// The forward header shows createtime, while the post's own time row below shows
		// updatetime.
		tvw_home_forward_time.setText(DateUtil
				.getNiceDate(videoInfo.createtime));
		tvw_home_forward_u_name
				.setText(videoInfo.fromnickname);
		// Both this name and the comment button open UIhelper.showVideoInfo, differing only in the
		// third argument, true here and false there.
		tvw_home_forward_u_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIhelper.showVideoInfo(context, videoInfo, true,2);
			}
		});

		tvw_viewo_time.setText(DateUtil
				.getNiceDate(videoInfo.updatetime));
		if (StringUtils.isEmpty(videoInfo.content)) {
			tvw_viewo_content.setVisibility(View.GONE);
		} else {
			tvw_viewo_content.setVisibility(View.VISIBLE);
			tvw_viewo_content.setText(
					SmileUtils.getSmiledText(context, videoInfo.content),
					BufferType.SPANNABLE);
		}
		tvw_video_tag.setText(videoInfo.typetag);

		tvw_viewo_play_num.setText(videoInfo.playnum + "次播放");
		tvw_video_praise.setText(videoInfo.likenum + "个赞");
		tvw_video_comment.setText(videoInfo.commentnum + "个评论");
		tvw_video_forward.setText(videoInfo.forwardnum + "个转发");
		// likestatus 1 means liked; any other value shows the unpressed icon.
		if (videoInfo.likestatus == 1) {
			ibt_video_praise.setImageDrawable(like);
		} else {
			ibt_video_praise.setImageDrawable(nolike);
		}
		// *******************各种事件**************************/
		// 评论
		ibt_video_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIhelper.showVideoInfo(context, videoInfo, false,2);
			}
		});
		// 点赞
		ibt_video_praise.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position captured at bind time is passed, so sendPraise changes the entity
				// at that index of data.
				sendPraise(position, ibt_video_praise, tvw_video_praise);
			}
		});
		// 分享
		ibt_video_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share grid gets the content, the video URL built from ids (passed twice),
				// the player's cacheFile and this adapter's handler.
				UIhelper.showGridShare(context, videoInfo.content,
						URLs.getVideoUrl(videoInfo.ids), URLs.getVideoUrl(videoInfo.ids), null, spVideoView.cacheFile, videoInfo,
						isMy, handler);
			}
		});

		// 转发
		ibt_video_forward.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//转发
				UIhelper.showVideoSwitch(context, videoInfo);
			}
		});

		
		holder.getView(R.id.ll_video_item_content).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIhelper.showVideoInfo(context, videoInfo, false,2);
			}
		});
		return convertView;

	}

	/**
	 * Receives results of like and share requests; only what == 0 is handled, showing msg.obj as a
	 * long toast, and other codes are ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				 ToastUtils.showLongToast(msg.obj +"");
				break;
			}
		};
	};

	/**
	 * Flips the like state of data[position] before any request: status 1 becomes 0 with likenum
	 * minus one, otherwise status becomes 1 with likenum plus one, and the icon and count text
	 * follow at once. Any exception is logged and swallowed, so the entity may already be changed
	 * when no request is sent.
	 */
	public void sendPraise(int position, ImageButton ibt_video_praise,
			TextView tvw_video_praise) {
		try {
			if (data.get(position).likestatus == 1) {
				data.get(position).likestatus = 0;
				data.get(position).likenum
						= data.get(
								position).likenum - 1;
				ibt_video_praise.setImageDrawable(nolike);
			} else {
				data.get(position).likestatus = 1;
				data.get(position).likenum++;
				ibt_video_praise.setImageDrawable(like);
			}
			// Math.abs keeps the shown count non-negative, e.g. a liked post with likenum 0 goes
			// to -1 and displays 1个赞.
			tvw_video_praise.setText(Math.abs(data.get(
					position).likenum)
					+ "个赞");
			// A forward is praised under its parentids, a plain post under its own ids; the reply
			// goes to handler.
			if (StringUtils.isEmpty(data.get(position).parentids)) {
				BaseBus.getInstance().addVideoPraise(context, handler,
						data.get(position).ids);
			} else {
				BaseBus.getInstance().addVideoPraise(context, handler,
						data.get(position).parentids);
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}

}
