package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.obsafen.starsshoot.R;

/**
 * 引导页的一页: 整页图片，下部一行说明文字。
 * videoPath 不为 null 时在图片上面循环播放这个视频，视频准备好后图片隐藏；
 * 为 null 时只显示图片和文字。
 */
public class VideoPlayView extends FrameLayout {
	private ImageView image;
	private TextView tvw_txt;

	public VideoPlayView(Context context, String videoPath, int imageResId, String text) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_video_play_view, this, true);
		image = (ImageView) findViewById(R.id.image);
		tvw_txt = (TextView) findViewById(R.id.tvw_txt);
		image.setImageResource(imageResId);
		tvw_txt.setText(text);
		if (videoPath != null) {
			VideoView videoView = new VideoView(context);
			addView(videoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.setLooping(true);
					image.setVisibility(View.GONE);
				}
			});
			videoView.setVideoPath(videoPath);
			videoView.start();
		}
	}
}
