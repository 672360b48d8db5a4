/*
 * Binds each UserInfo row of a feed list to a card showing avatar, name, sex, age, time,
 * highlighted text, an optional cover with a play icon, and like, comment and flower counts. A
 * non-empty match string switches the card to contest mode: it hides ll_dynamic, shows the contest
 * number, and takes media, time and text from the JSON in userInfo.video instead of userInfo's own
 * fields. Every bind copies the row into a VideoInfo that the like, comment, detail and share
 * actions pass to UIhelper. Network work goes through BaseBus with Handlers made at bind time, and
 * their replies update userInfo or data and then call notifyDataSetChanged to redraw. A
 * flower-giving popup first asks for the remaining count, then sends the amount picked.
 */
package com.obsafen.starsshoot.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.bus.Flowers;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.SmileUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.TexthighLightUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.ButtonCustom;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * List adapter whose rows are UserInfo records. One of four constructors sets the mode: plain, a
 * dynamicType, an ActivityInfo, or a match id.
 */
public class DynamicSpaceAdapter extends SimpleBaseAdapter<UserInfo> {
	private UserInfo mUserInfo;
	private LoginInfo loginInfo;
	private int vW ;
	/**
	 * 120dp in pixels. Used as tv_content's fixed height when a row has no cover.
	 */
	private int vH ;
	/**
	 * Starts as an empty ActivityInfo. Its ids is the activity id for flower requests whenever
	 * match is empty.
	 */
	private ActivityInfo actinfo=new ActivityInfo();
	/**
	 * A new popup is stored here on each flower-button click. Listeners in that popup reach it
	 * only through this field, so they act on the latest one.
	 */
	private PopupWindow popwindow;
	private Dialog sentdialog;
	/**
	 * Like the popup, replaced on each click and read later by the count and send-reply handlers.
	 */
	private NumberPicker numberPicker;
	/**
	 * Rebound on every getItemView, so these three fields hold the views of the row bound last.
	 */
	private RelativeLayout rl_match_jue;
	private TextView tv_flowers_match;
	private TextView tv_match_jue;
	/**
	 * When non-empty, selects contest mode and is the id sent to getflowers and sentflowers.
	 */
	private String match ;
	/**
	 * Defaults to 1 and is passed unchanged to showVideoInfo and showShare.
	 */
	private int dynamicType = 1;
	/**
	 * Each constructor reads the cached login and keeps its userinfoids as the current user. The
	 * cache must hold a login, or the field access throws.
	 */
	public DynamicSpaceAdapter(Context context, List<UserInfo> data) {
		super(context, data);
		vW = ImageUtils.dip2px(context, 2);
		vH = ImageUtils.dip2px(context, 120);
		loginInfo = CacheUtil.getInstance().getLoginInfo();
		mUserInfo = loginInfo.userinfoids;
	}
	
	public DynamicSpaceAdapter(Context context, List<UserInfo> data ,int dynamicType) {
		super(context, data);
		vW = ImageUtils.dip2px(context, 2);
		vH = ImageUtils.dip2px(context, 120);
		this.dynamicType = dynamicType;
		loginInfo = CacheUtil.getInstance().getLoginInfo();
		mUserInfo = loginInfo.userinfoids;
	}
	
	/**
	 * Flower requests from this adapter use actinfo.ids as the activity id.
	 */
	public DynamicSpaceAdapter(Context context, List<UserInfo> lists,ActivityInfo actinfo) {
		super(context, lists);
		vW = ImageUtils.dip2px(context, 2);
		vH = ImageUtils.dip2px(context, 120);
		this.actinfo=actinfo;
		loginInfo = CacheUtil.getInstance().getLoginInfo();
		mUserInfo = loginInfo.userinfoids;
	}
	/**
	 * Contest-mode constructor. The match value replaces actinfo.ids in flower requests.
	 */
	public DynamicSpaceAdapter(Context context, List<UserInfo> data,
			String match) {
		super(context, data);
		vW = ImageUtils.dip2px(context, 2);
		vH = ImageUtils.dip2px(context, 120);
		this.match = match;
		loginInfo = CacheUtil.getInstance().getLoginInfo();
		mUserInfo = loginInfo.userinfoids;
	}
	 
	@Override
	public int getItemResource() {
		return R.layout.list_item_dynamic;
	}

	/**
	 * Fills the views that holder returns for this position and hands back convertView unchanged.
	 * All click listeners are reattached on every bind so they capture this row's userInfo and
	 * position.
	 */
	public View getItemView(final int position, View convertView, final SimpleBaseAdapter<UserInfo>.ViewHolder holder) {
		final UserInfo userInfo = data.get(position);
		// Parsed from the JSON string userInfo.video and read only in contest mode. It can be
		// null, which the contest branch checks before using it.
		final VideoInfo video = JSON.parseObject(userInfo.video, VideoInfo.class);
		// A fresh copy is built on every bind; the like toggle below also stores its result in
		// userInfo, so a rebind shows the toggled state.
		final VideoInfo videoInfo = new VideoInfo();

		// The copy is what the comment, content and cover clicks open, and what the more button
		// shares.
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
		videoInfo.sharetoshenmu = userInfo.sharetoshenmu;
		
		
		ImageView imageView = (ImageView) holder.getView(R.id.iv_avatar);
		final TextView user_name = (TextView) holder.getView(R.id.user_name);
		final TextView tv_time = (TextView) holder.getView(R.id.tv_time);
		ImageView sex = (ImageView) holder.getView(R.id.sex);
		ButtonCustom age = (ButtonCustom) holder.getView(R.id.age);

		final FrameLayout fl_video_img = (FrameLayout) holder.getView(R.id.fl_video_img);
		ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
		final ImageView iv_player = (ImageView) holder.getView(R.id.iv_player);
		TextView tv_content = (TextView) holder.getView(R.id.tv_content);
		holder.getView(R.id.v_dynamic_line_vertical);
		final ButtonCustom tv_dynamic_praise = (ButtonCustom) holder.getView(R.id.tv_dynamic_praise);
		ButtonCustom tv_dynamic_review = (ButtonCustom) holder.getView(R.id.tv_dynamic_review);
		ButtonCustom tv_dynamic_more = (ButtonCustom) holder.getView(R.id.tv_dynamic_more);
		rl_match_jue=(RelativeLayout) holder.getView(R.id.rl_match_jue);
		LinearLayout ll_dynamic = (LinearLayout) holder.getView(R.id.ll_dynamic);//用于判断是否是大赛模块的小姐界面
		tv_flowers_match=(TextView) holder.getView(R.id.tv_flowers_match);
		Button btn_match_jue = (Button) holder.getView(R.id.btn_matchjue);
		tv_match_jue=(TextView) holder.getView(R.id.tv_match_jue);
		// This is the view's own params object. Its height is changed and set back, so a recycled
		// view keeps the last height given unless a branch below sets it again.
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) tv_content.getLayoutParams();
		if (!StringUtils.isEmpty(match)) {
			ll_dynamic.setVisibility(View.GONE);
			rl_match_jue.setVisibility(View.VISIBLE);
			tv_match_jue.setVisibility(View.VISIBLE);
			
			// With no parsed video, the player, cover, time and text views keep whatever this
			// recycled view showed before.
			if (video != null) {
				// 判断是否有视频链接，没有则不显示播放按钮
				if (StringUtils.isEmpty(video.videopath)) {
					iv_player.setVisibility(View.GONE);
				} else {
					iv_player.setVisibility(View.VISIBLE);
				}
				// 设置封面，没有封面则隐藏封面区域
				if (StringUtils.isEmpty(video.thumbpath)) {
					fl_video_img.setVisibility(View.GONE);
					// With no cover, the text gets the fixed 120dp height. With a cover it is
					// MATCH_PARENT beside the image.
					rl.height=vH;
					tv_content.setLayoutParams(rl);					
				} else {
					fl_video_img.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(URLs.getImgUrl(video.thumbpath), iv_img,
							AppContext.getImageOptions(R.drawable.default_video, R.drawable.default_video));
					rl.height=RelativeLayout.LayoutParams.MATCH_PARENT;
					tv_content.setLayoutParams(rl);
				}
				
				tv_time.setText(DateUtil.friendlyDateComment(video.createtime));
				// The tag is highlighted first and smiley codes are then turned into images.
				// SPANNABLE keeps both spans.
				tv_content.setText(SmileUtils.getSmiledText(context, TexthighLightUtils.highlight(video.content,"#主持人大赛#")), TextView.BufferType.SPANNABLE);
			}
			tv_match_jue.setText(userInfo.number+"");		
		} else {
			// Normal mode reads media, text and time straight from userInfo.
			if (StringUtils.isEmpty(userInfo.videopath)) {
				iv_player.setVisibility(View.GONE);
			} else {
				iv_player.setVisibility(View.VISIBLE);
			}
			// 设置封面，没有封面则隐藏封面区域
			if (StringUtils.isEmpty(userInfo.thumbpath)) {
				fl_video_img.setVisibility(View.GONE);
				rl.height=vH;
				tv_content.setLayoutParams(rl);					
			} else {
				fl_video_img.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(URLs.getImgUrl(userInfo.thumbpath), iv_img,
						AppContext.getImageOptions(R.drawable.default_video, R.drawable.default_video));
				rl.height=RelativeLayout.LayoutParams.MATCH_PARENT;
				tv_content.setLayoutParams(rl);
			}
			tv_content.setText(SmileUtils.getSmiledText(context, TexthighLightUtils.highlight(userInfo.content,"#主持人大赛#")), TextView.BufferType.SPANNABLE);
			tv_time.setText(DateUtil.friendlyDateComment(userInfo.createtime));
		}
		
		// Runs in both modes. After a successful gift, this shows the total stored in
		// userInfo.flowersnum once the list is redrawn.
		tv_flowers_match.setText(userInfo.flowersnum+"");
		ImageLoader.getInstance().displayImage(URLs.getImgUrl(userInfo.avatar), imageView,
				AppContext.getImageOptions(R.drawable.default_avatar, 0));
		user_name.setText(userInfo.nickname);
		// Any sex value other than "man" shows the female icon. A null sex throws here.
		sex.setImageResource(userInfo.sex.equals("man") ? R.drawable.ic_sex_male4 : R.drawable.ic_sex_female4);
		age.setText(userInfo.age + "\n岁");
		tv_dynamic_praise.setText(userInfo.likenum + "");
		tv_dynamic_review.setText(userInfo.commentnum + "");

	
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UIhelper.showSpaceHome(context, userInfo.userids);
			}
		});
		
		// Opens the flower popup. It fetches the remaining gift count, limits the picker to it,
		// then sends the chosen amount.
		btn_match_jue.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				popwindow = new PopupWindow(context);
				DisplayMetrics outMetrics = new DisplayMetrics();
				((BaseActivity)context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
				int widthPixel = outMetrics.widthPixels;
				int heightPixels = outMetrics.heightPixels;
				// Two-thirds of the screen width, for example 1080px gives a 720px popup.
				popwindow.setWidth(widthPixel*2/3);
				popwindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT); // 设置弹出窗口的高
				// Dims the activity to half opacity while the popup is open. The dismiss listener
				// restores full opacity.
				backgroudAlpha(0.5f);
				popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {								
					@Override
					public void onDismiss() {
						backgroudAlpha(1f);
					}
				});
				// 绑定布局文件
				View view = LayoutInflater.from(context).inflate(R.layout.popwindow_sentflowers, null);
				final TextView sent_cancel = (TextView) view.findViewById(R.id.sentflowers_cancel);// 取消赠送
				final TextView sent_starNums=(TextView) view.findViewById(R.id.flowersNums);//剩余赠送数量
				Button btn_sentflowers = (Button) view.findViewById(R.id.btn_sentflowers);// 赠送
				
				numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker_match);
				// Receives the remaining count as a String under 0x114. "-1" or "0" is only
				// displayed. Any other value sets the picker range, for example "5" gives 1 to 5.
				// A non-numeric value would make parseInt throw.
				Handler handler=new Handler(){
					String flowers="";
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						
						case 0x114:			
							//根据返回的剩余赠送数量，设置数值对话框的上限值（第一次请求数据，为了设置赠送花的上限）
							 flowers = (String)msg.obj;
							 if(flowers.equals("-1")|flowers.equals("0")){
								 sent_starNums.setText(flowers);
							 }else {
								sent_starNums.setText(flowers);
							    numberPicker.setMinValue(1); 
							    numberPicker.setMaxValue(Integer.parseInt(flowers));
							}				    
							break;					
						default:
							break;
						}
					}
				};
				// Asks for the count under the contest id in contest mode, otherwise under the
				// activity id.
				if(!StringUtils.isEmpty(match)){
					BaseBus.getInstance().getflowers(context,handler,match);
				}else {
					BaseBus.getInstance().getflowers(context,handler,actinfo.ids);
				}
			
			    numberPicker.setGravity(Gravity.FILL_HORIZONTAL);         
			    numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {							
					@Override
					public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
						
					}
				});
				// 取消赠送
				sent_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 popwindow.dismiss();								
					}
				});
				// 赠送
				btn_sentflowers.setOnClickListener(new View.OnClickListener() {
					//赠送成功的回调函数
					@SuppressLint("HandlerLeak")
					Handler mhandler = new Handler() {
						public void handleMessage(android.os.Message msg) {
							switch (msg.what) {
							// On success, the Flowers reply gives the new row total
							// (hisflowersnum) and the giver's remaining count (myflowersnum). The
							// total goes into userInfo so the redraw shows it, and the remaining
							// count becomes the new picker ceiling and label.
							case 0x113:
								//赠送成功通知，并重新设置数值选择框
								ToastUtils.showLongToast("送花成功");
								Flowers mflowers = (Flowers) msg.obj;
								userInfo.flowersnum = mflowers.hisflowersnum;
								numberPicker.setMaxValue(mflowers.myflowersnum);
								sent_starNums.setText(mflowers.myflowersnum+"");
								notifyDataSetChanged();
								popwindow.dismiss();
								break;

							default:
								break;
							}
						}
					};

					@Override
					public void onClick(View v) {
						if(!StringUtils.isEmpty(match)){
							// The label written by the 0x114 reply decides the send. "-1" or "0"
							// shows a not-enough-flowers toast and closes the popup. Anything else
							// sends the picker's current value.
							if(sent_starNums.getText().equals("-1")|sent_starNums.getText().equals("0")){
								ToastUtils.showLongToast("鲜花数量不足，明天继续");
								popwindow.dismiss();
							}else {
								// Sends the contest id, the recipient's userids and the amount.
								// The result comes back to mhandler.
								BaseBus.getInstance().sentflowers(context, mhandler, match,
										userInfo.userids,numberPicker.getValue()); // 触发数据请求
							}
						}else {
							if(sent_starNums.getText().equals("-1")|sent_starNums.getText().equals("0")){
								ToastUtils.showLongToast("鲜花数量不足，明天继续");
								popwindow.dismiss();
							}else {
								BaseBus.getInstance().sentflowers(context, mhandler, actinfo.ids,
										userInfo.userids,numberPicker.getValue()); // 触发数据请求
							}
						}					
					}
				});
					
				// Focusable plus a background drawable lets a touch outside the popup close it,
				// which also runs the opacity restore.
				popwindow.setContentView(view);
				popwindow.setFocusable(true);
				// 设置允许在外点击消失
				popwindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				// 设置好参数之后再show
				popwindow.showAtLocation(v, Gravity.CENTER, 0, 0);						
								
			}
		});
		
		

		// 赞
		tv_dynamic_praise.setOnClickListener(new View.OnClickListener() {

			// 点赞后的回调函数
			private Handler mhandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
				};
			};

			@Override
			public void onClick(View arg0) {
				// Toggles the like on screen before the request. For example, likestatus 1 with 7
				// likes becomes 0 with 6. The new values are also written into userInfo.
				if (videoInfo.likestatus == 1) {// 判断是否已经点赞过，该数据由接收数据的时候赋值
					videoInfo.likestatus = 0;
					videoInfo.likenum--;// 修改--只是针对于当前item，在adapter中修改值
					tv_dynamic_praise.setText(String.valueOf(videoInfo.likenum));
				} else {
					videoInfo.likestatus = 1;// 改变状态，改为已点赞状态
					videoInfo.likenum++; // 修改--只是针对于当前item，在adapter中修改值
					tv_dynamic_praise.setText(String.valueOf(videoInfo.likenum));
				}
				userInfo.likestatus = videoInfo.likestatus;
				userInfo.likenum = videoInfo.likenum;
				// The reply handler does nothing beyond its base call, so the on-screen count is
				// never matched against the server's answer.
				BaseBus.getInstance().addVideoPraise(context, mhandler, videoInfo.ids); // 触发数据请求
			}
		});

		// 评论
		tv_dynamic_review.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picks the detail type from what is visible. A hidden cover gives 1 (text), a
				// cover without a play icon gives 2 (image), and a cover with a play icon gives 3
				// (video). This call does not pass dynamicType.
				if (fl_video_img.getVisibility() != View.VISIBLE)// 文本详情
					UIhelper.showVideoInfo(context, videoInfo, false, 1);
				else {
					if (iv_player.getVisibility() != View.VISIBLE)// 文本带图片详情
						UIhelper.showVideoInfo(context, videoInfo, false, 2);
					else // 视频详情
						UIhelper.showVideoInfo(context, videoInfo, false, 3);
				}
			}
		});

		// 文本框详情
		if (fl_video_img.getVisibility() != View.VISIBLE) {
			// Only text-only rows open details from the text. Rows with a cover clear the listener
			// so a recycled view does not keep an old one.
			tv_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {					
					UIhelper.showVideoInfo(context, videoInfo, false, 1,dynamicType);
				}
			});
		} else {
			tv_content.setOnClickListener(null);
		}
		// 图片视频详情
		fl_video_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (iv_player.getVisibility() != View.VISIBLE) {// 文本带图片详情
					UIhelper.showVideoInfo(context, videoInfo, false, 2,dynamicType);
					
				} else { // 判断这里是视频顶部动态还是大赛的小姐的动态详情
					// In contest mode the video detail opens the parsed video, not the row copy.
					// If it is null, the click does nothing.
					if(!StringUtils.isEmpty(match)){
						if (video != null) {
							System.out.println("&&&&111video：" + String.valueOf(video)); // 视频详情
							UIhelper.showVideoInfo(context, video, false, 3,dynamicType);
						}
					}else{
						UIhelper.showVideoInfo(context, videoInfo, false, 3,dynamicType);
					}					
				}
			}
		});

		// 更多
		tv_dynamic_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The post counts as the user's own when nicknames match the logged-in user. Any
				// exception, such as a null nickname, leaves it false.
				boolean isMy = false;
				try {
					if (userInfo.nickname.equals(mUserInfo.nickname)) {
						isMy = true;
					} else {
						isMy = false;
					}
				} catch (Exception e) {
				}

				// The same video URL is passed for both link arguments. The handler below lets the
				// share screen report back to this adapter.
				UIhelper.showShare(context, videoInfo.content, URLs.getVideoUrl(videoInfo.ids), URLs.getVideoUrl(videoInfo.ids),
						videoInfo.thumbpath, videoInfo.f , videoInfo, isMy,handler,dynamicType);
			}
			private Handler handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					// Both replies remove the row at the position captured at bind time and
					// redraw. 0x46 shows a fixed message, and 0x101 shows the text in msg.obj.
					case 0x46:
						data.remove(position);
						ToastUtils.showLongToast("删除成功");
						notifyDataSetChanged();
						break;
					case 0x101:						
						data.remove(position);
						ToastUtils.showLongToast(msg.obj + "");
						notifyDataSetChanged();
						break;

					default:
						break;
					}
				};
			};
		});
		return convertView;	
	}

	private void showsentsuccess() {
		sentdialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_sent_success, null);
				sentdialog.setContentView(view);
				DisplayMetrics outMetrics = new DisplayMetrics();
				((BaseActivity)context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
				int widthPixel = outMetrics.widthPixels;
				int heightPixels = outMetrics.heightPixels;
				Window dialogWindow = sentdialog.getWindow();
				dialogWindow.setGravity(Gravity.CENTER);
				backgroudAlpha(1f);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
				lp.width=widthPixel*3/5;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialogWindow.setAttributes(lp);	
				view.findViewById(R.id.tv_sentSuccess).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sentdialog.dismiss();
					}
				});
	}
	
	/**
	 * Sets the activity window's alpha (0.5 dims it, 1 restores it). The context must be a
	 * BaseActivity, or the cast throws.
	 */
	private void backgroudAlpha(float f){
		WindowManager.LayoutParams params=((BaseActivity)context).getWindow().getAttributes();
		params.alpha=f;
		((BaseActivity)context).getWindow().setAttributes(params);
	}
}
