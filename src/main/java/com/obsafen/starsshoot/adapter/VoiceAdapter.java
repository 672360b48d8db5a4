/*
 * Binds a ranked list of award-winning entries, each held as a UserInfo, to rows showing avatar,
 * name, rank, date, like count and comment count. Each bind copies the entry into a VideoInfo for
 * the share and praise calls. The more button opens the share panel with a Handler; on message 257
 * that Handler drops the row from data and refreshes. The praise button toggles the like locally,
 * writes the change back to the UserInfo and sends it through BaseBus. The logged-in user is read
 * once from CacheUtil in the constructor and used to judge whether an entry belongs to the viewer.
 */
package com.obsafen.starsshoot.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.ButtonCustom;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 类名: VoiceAdapter <br/>
 * 描述: 星声榜列表适配器. <br/>
 *
 */
public class VoiceAdapter extends SimpleBaseAdapter<UserInfo> {

	/**
	 * These view fields hold the views of the row bound most recently and are overwritten on every
	 * getItemView. The listeners use their own captured locals and the clicked view, not these
	 * fields.
	 */
	private ButtonCustom btn_voice_praise;
	private ButtonCustom btn_voice_review;
	private ButtonCustom btn_voice_more;

	private TextView tv_voice_time;
	private TextView tv_voice_sort;
	private TextView tv_voice_name;
	private ImageView iv_voice_avator;
	private int dynamicType = 1;//星声榜视频类型为1
	private LoginInfo loginInfo;
	private UserInfo mUserInfo;

	public VoiceAdapter(Context context, List<UserInfo> data) {
		super(context, data);
		// loginInfo is dereferenced right away, so a cached login must exist when the adapter is
		// built. Later login changes do not reach this adapter.
		loginInfo = CacheUtil.getInstance().getLoginInfo();
		mUserInfo = loginInfo.userinfoids;
	}

	@Override
	public int getItemResource() {
		return R.layout.voice_item_dynamic;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewHolder holder) {
		final UserInfo userInfo = data.get(position);
		// A fresh VideoInfo is built from the row's UserInfo on every bind, because share and
		// praise take a VideoInfo. Like changes made on it are copied back to userInfo, so a
		// later rebind shows the current like state.
		final VideoInfo videoInfo = new VideoInfo();
		videoInfo.ids = userInfo.ids;
		videoInfo.videopath = userInfo.videopath;
		videoInfo.avatar = userInfo.avatar;
		videoInfo.nickname = userInfo.nickname;
		videoInfo.createtime = userInfo.createtime;
		videoInfo.commentnum = userInfo.commentnum;
		videoInfo.forwardnum = userInfo.forwardnum;
		videoInfo.likenum = userInfo.likenum;
		videoInfo.likestatus = userInfo.likestatus;
		videoInfo.thumbpath = userInfo.thumbpath;
		videoInfo.content = userInfo.content;
		
						
		tv_voice_time = holder.getView(R.id.tv_voice_time);
		tv_voice_sort = holder.getView(R.id.tv_voice_short);
		tv_voice_name = holder.getView(R.id.tv_voice_name);
		iv_voice_avator = holder.getView(R.id.iv_voice_avator);
		btn_voice_praise = holder.getView(R.id.tv_voice_praise);
		btn_voice_review = holder.getView(R.id.tv_voice_review);
		btn_voice_more = holder.getView(R.id.tv_voice_more);
		
		/**	加载头像 */
		ImageLoader.getInstance().displayImage(URLs.getImgUrl(userInfo.avatar), iv_voice_avator,
	                AppContext.getImageOptions(R.drawable.default_avatar, 0));

		// The friendly date is followed by a fixed suffix.
		tv_voice_time.setText(DateUtil.friendlyDateComment(userInfo.createtime)+"获奖作品");
		tv_voice_name.setText(userInfo.nickname);
		// Ranks are 1-based: position 0 shows "1".
		tv_voice_sort.setText(position+1+"");
		btn_voice_praise.setText(userInfo.likenum+"");
		btn_voice_review.setText(userInfo.commentnum+"");
		
		btn_voice_more.setOnClickListener(new View.OnClickListener() {
			// A new Handler is created for each bind's listener and passed to showShare. On
			// message 257 it removes the entry at the position captured at bind time, toasts
			// msg.obj as text and refreshes the list.
			private Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 257:
						data.remove(position);
						ToastUtils.showLongToast(msg.obj+"");
						notifyDataSetChanged();
						break;

					default:
						break;
					}
				}
			};

			@Override
			public void onClick(View v) {
				boolean isMy = true;
				// isMy starts true. If either nickname is null, the exception is swallowed and
				// isMy stays true.
				try {
					// Ownership is decided by matching nicknames, not by ids.
					if (userInfo.nickname.equals(mUserInfo.nickname))
							isMy = true;
						else{
							isMy = false;
					}
				} catch (Exception e) {
				}
				// The same video URL built from ids fills both URL arguments.
				UIhelper.showShare(context, videoInfo.content, URLs.getVideoUrl(videoInfo.ids),
						URLs.getVideoUrl(videoInfo.ids), videoInfo.thumbpath, videoInfo.f,
						videoInfo, isMy, handler,dynamicType);
			}
		});
		btn_voice_review.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		btn_voice_praise.setOnClickListener(new View.OnClickListener() {
			// Every message falls through to default, so replies to the praise request change
			// nothing in the row.
			private Handler mhandler = new Handler() {
				
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					default:
						break;
					}
				}
			};

			@Override
			public void onClick(View v) {
				//通知服务器新的点赞状态
				if (videoInfo.likestatus == 1) {
					videoInfo.likestatus = 0;
					videoInfo.likenum--;
					((ButtonCustom) v).setText(String.valueOf(videoInfo.likenum));
				} else {
					videoInfo.likestatus = 1;
					videoInfo.likenum++;
					((ButtonCustom) v).setText(String.valueOf(videoInfo.likenum));
				}
				userInfo.likestatus = videoInfo.likestatus;
				userInfo.likenum = videoInfo.likenum;
				// Only the video ids is sent, and the request goes out for both like and unlike.
				BaseBus.getInstance().addVideoPraise(context, mhandler, videoInfo.ids);
			}
		});
		


		return convertView;
	}
}
