/*
 * Binds video search results: a thumbnail, the content text with the search term highlighted, and
 * like, comment and forward counts. The ClearEditText passed in is read on every bind, so the
 * highlight follows whatever text it holds when the row is drawn. A tap opens the video detail
 * with a flag that depends on whether parentids is empty.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.utils.SmileUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.widget.ClearEditText;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** 
 * 搜索视频Adapter
 */
public class SearchVideoAdapter extends SimpleBaseAdapter<VideoInfo>{
	
	/**
	 * Search input; its current text is the term highlighted in each row.
	 */
	private ClearEditText txt;

	public SearchVideoAdapter(Context context, List<VideoInfo> data,ClearEditText txt) {
		super(context, data);
		this.txt=txt;
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_search_video;
	}

	@Override
	public View getItemView(int position, View convertView,
			SimpleBaseAdapter<VideoInfo>.ViewHolder holder) {
		final VideoInfo videoInfo=data.get(position);
		ImageView iv_search_video=(ImageView)holder.getView(R.id.iv_search_video);
		TextView tvw_search_video_content=(TextView)holder.getView(R.id.tvw_search_video_content);
		TextView tvw_search_video_like=(TextView)holder.getView(R.id.tvw_search_video_like);
		TextView tvw_search_video_comment=(TextView)holder.getView(R.id.tvw_search_video_comment);
		TextView tvw_search_video_share=(TextView)holder.getView(R.id.tvw_search_video_share);
		ImageLoader.getInstance().displayImage(URLs.getImgUrl(videoInfo.thumbpath), iv_search_video, 
				AppContext.getImageOptions(R.drawable.default_video, 0));
		// Empty content hides the text view; otherwise it is made visible again, because a
		// recycled row may have been hidden.
		if(StringUtils.isEmpty(videoInfo.content)){
			tvw_search_video_content.setVisibility(View.GONE);
		}else{
			tvw_search_video_content.setVisibility(View.VISIBLE);
			// SmileUtils builds the styled text from the content, the input's current text and a
			// fixed highlight color; BufferType.SPANNABLE keeps the spans it adds.
			tvw_search_video_content.setText(SmileUtils.getSmiledTextAndColor(context
					, videoInfo.content,txt.getText()+"", Color.parseColor("#df6548")), TextView.BufferType.SPANNABLE);
		}
		// The + "" turns each count into text, so a numeric count is not taken by setText as a
		// resource id.
		tvw_search_video_like.setText(videoInfo.likenum+"");
		tvw_search_video_comment.setText(videoInfo.commentnum+"");
		tvw_search_video_share.setText(videoInfo.forwardnum+"");
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty parentids passes false, otherwise true; the last argument is 2 in both
				// calls.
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
