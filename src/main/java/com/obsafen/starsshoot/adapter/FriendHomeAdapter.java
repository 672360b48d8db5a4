/*
 * Binds each VideoInfo to an SPVideoView row. When the row's player is created, the view is
 * stopped and its URLs set again, then its play button is wired. isSpVideoView holds the view most
 * recently started by a tap, so starting another row first stops that one.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.widget.SPVideoView;

import java.util.List;

/**
 * Description : 好友主界面视频
 */
public class FriendHomeAdapter extends SimpleBaseAdapter<VideoInfo>{

    /**
     * Public and shared by all rows. It is null until the first play tap, then it holds the view
     * whose play button was last pressed.
     */
    public SPVideoView isSpVideoView;

    public FriendHomeAdapter(Context context, List<VideoInfo> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.list_item_friend_home_video;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        // data is indexed directly, so position must be within the current list.
        final VideoInfo videoInfo = data.get(position);
        final SPVideoView spVideoView = (SPVideoView) holder.getView(R.id.media_detail_videoview);
        // URLs are set on every bind because a recycled view may still hold another row's video.
        spVideoView.setVideoUrl(videoInfo.ids, videoInfo.thumbpath, videoInfo.videopath);
        spVideoView.setOnPlayerCreated(new SPVideoView.onPlayerCreated() {
            
            @Override
            public void excute(MediaPlayer player) {
                // Stopping and setting the same URL again puts the freshly created player back on
                // this row's video before the play button is wired.
                spVideoView.stops();
                spVideoView.setVideoUrl(videoInfo.ids, videoInfo.thumbpath, videoInfo.videopath);
                spVideoView.sp_play_iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                          // The previous view is stopped before this one starts. The field then
                          // points here, so the next tap stops this view.
                          if(isSpVideoView!=null){
                              isSpVideoView.stop();
                          }
                          spVideoView.startPlay();
                          isSpVideoView=spVideoView;
                    }
                });
            }
        });
        
        return convertView;
    }
}
