/*
 * Renders the comments of a video as rows showing the commenter's avatar, nickname, relative time
 * and text with emoji, on alternating grey and white backgrounds. The EditText passed to the
 * constructor belongs to the screen that holds the comment box, and the adapter writes into it.
 * Tapping a comment's time fills that box with a reply prefix followed by the commenter's
 * nickname. Tapping the avatar opens the commenter's space page.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.entity.VideoComment;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.SmileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 类名: VideoInfoAdapter. <br/>
 * 功能描述: 视频详细中用户评论列表适配器. <br/>
 */
public class VideoInfoAdapter extends SimpleBaseAdapter<VideoComment> {

	private LayoutInflater inflater;
	/**
	 * The caller's comment input. The adapter only sets its text, focus and cursor.
	 */
	private EditText et_comment;

	public VideoInfoAdapter(Context context,List<VideoComment> data,EditText et) {
		super(context, data);
        this.inflater = LayoutInflater.from(context);
        et_comment = et;
	}

	@Override
	public int getItemResource() {
		return R.layout.list_item_viode_info_review;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		final VideoComment vComment = data.get(position);
		ImageView user_img = holder.getView(R.id.user_img);
		TextView video_comment_time = holder.getView(R.id.video_comment_time);
		TextView nameView = holder.getView(R.id.user_name);
		TextView commentView = holder.getView(R.id.video_comment);
		TextView user_name = holder.getView(R.id.user_name);
		TextView video_comment = holder.getView(R.id.video_comment);
		video_comment.setText(SmileUtils.getSmiledText(context,
				vComment.content), TextView.BufferType.SPANNABLE);
		// createtime is passed unchanged to DateUtil.getNiceDate, which produces the displayed
		// string.
		video_comment_time.setText(DateUtil.getNiceDate(vComment.createtime));
		user_name.setText(vComment.nickname);
		ImageLoader.getInstance().displayImage(
				URLs.getImgUrl(vComment.avatar),
				user_img, AppContext.getImageOptions(R.drawable.default_avatar,
						0));
		// Even positions are grey and odd ones white: position 0 gives #ececec and position 1
		// gives #FFFFFF. Both branches run on every bind because rows are recycled.
		if (position%2==0)
			convertView.setBackgroundColor(Color.parseColor("#ececec"));
		else {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		
		user_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				    UIhelper.showSpaceHome(context,vComment.userids);
			}
		});
		video_comment_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replaces whatever the user had already typed with the prefix and nickname. Focus
				// and the cursor move after it so typing continues the reply.
				et_comment.setText("回复：" + vComment.nickname);
				et_comment.requestFocus();
				//定位光标到editText的末尾 
				et_comment.setSelection(et_comment.getText().length());
			}
		});

		return convertView;
	}
}
