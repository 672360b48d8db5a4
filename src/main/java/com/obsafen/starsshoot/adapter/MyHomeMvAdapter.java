/*
 * Binds ShortVideo items to list_item_my_home_mv rows, each with an SPVideoView whose path is set
 * once its player is created. It tracks the playing row in isPlaysp and isPlayPosition, and stops
 * the previously played row when another starts or is bound.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.View.OnClickListener;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.entity.ShortVideo;
import com.obsafen.starsshoot.widget.SPVideoView;
import com.obsafen.starsshoot.widget.SPVideoView.onPlayerCreated;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHomeMvAdapter extends SimpleBaseAdapter<ShortVideo> {

	/**
	 * Keeps the first convertView seen for each position; entries are added but never removed
	 * here.
	 */
	public Map<Integer, View> views = new HashMap<Integer, View>();

	public int isPlayPosition = -1;
	/** 手动停止控件 */
	public SPVideoView isPlaysp = null;

	public MyHomeMvAdapter(Context context, List<ShortVideo> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_my_home_mv;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewHolder holder) {
		if (!views.containsKey(position)) {
			views.put(position, convertView);
		}
		final ShortVideo sv = data.get(position);
		final SPVideoView sp = (SPVideoView) holder.getView(R.id.media_detail_videoview);
		sp.setOnPlayerCreated(new onPlayerCreated() {
			@Override
			public void excute(MediaPlayer player) {
				Logger.d("视频控件初始化完毕");
				Logger.d("视频1"+player);
				sp.setPath(sv.getViewPath());// 播放
			}
		});
		sp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on a stopped player stops the previously played row, starts this one and
				// records it; a tap while it is playing calls start again.
				if (!sp.player.isPlaying()) {
					if (isPlaysp != null) {
						isPlaysp.stop();
					}
					sp.start();
					isPlayPosition = position;
					isPlaysp = sp;
				} else {
					sp.start();
				}
			}
		});
		// Binding any position other than the playing one stops the playing player and clears
		// isPlayPosition, so reusing a row while scrolling ends playback; isPlaysp keeps its
		// reference.
		if (isPlayPosition != position && isPlaysp != null) {
			isPlaysp.stop();
			isPlayPosition = -1;
		}
		return convertView;
	}

}
