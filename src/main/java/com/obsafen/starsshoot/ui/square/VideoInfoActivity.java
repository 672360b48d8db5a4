/*
 * Shows one video post with its comment list and lets the user like it, forward it, play it and
 * comment on it. initIntent resolves which post is shown: for a forward it builds a separate video
 * object keyed by the original's id. initView builds the list header, bindVideo fills it, and
 * initData asks BaseBus for fresh counts and the first comment page. The results come back as
 * messages to handler: code 37 replaces video and redraws the header, and code 23 feeds the
 * adapter. Paging state (num, isFirstData) is shared by the pull listeners, the handler and the
 * comment request.
 */
package com.obsafen.starsshoot.ui.square;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.VideoInfoAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.VideoComment;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.SmileUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.PullListView;
import com.obsafen.starsshoot.widget.SPVideoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情：头部是视频（或图文、文字）本身和它的播放、赞、评论、转发数，下面是评论列表，底部发表评论。
 * <p>
 * 参数：videoInfo（列表里点开的视频），或只有 videoIds（消息中心）；isForward 为 true 时头部显示转发人和转发说明；
 * type 1 为文字动态，不显示视频和图片。转发的视频赞、评论都记在原视频（parentids）上。
 */
public class VideoInfoActivity extends BaseActivity implements View.OnClickListener {

	/** 打开的那一条（可能是一次转发） */
	private VideoInfo videoInfo;
	/** 头部显示的视频：转发的是原视频，赞、评论、再转发都对它 */
	private VideoInfo video;
	/**
	 * The id sent in every server call: the original's id for a forward, otherwise the post's own
	 * id.
	 */
	private String svids;
	/**
	 * Only switches the forward banner on; the header still shows the original either way.
	 */
	private boolean isForward;
	private int type;

	private PullListView video_info_list_lv;
	private VideoInfoAdapter videoInfoAdapter;
	private EditText et_comment;
	private SPVideoView spVideoView;
	private ImageView iv_avatar, iv_img;
	private ImageButton ibt_video_praise;
	private View tvw_home_forward_head;
	private TextView tvw_home_forward_u_name, tvw_home_forward_content;
	private TextView user_name, tvw_viewo_time, tvw_viewo_content;
	private TextView tvw_viewo_play_num, tvw_video_praise, tvw_video_comment, tvw_video_forward;
	private Drawable like, nolike;

	/**
	 * Comment paging: num is the 1-based page number, size the page length, and isFirstData marks
	 * a reload rather than a further page.
	 */
	private int num = 1;
	private int size = 20;
	private boolean isFirstData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_info);
		initIntent();
		// initIntent may already have called finish(); returning here keeps the view code away
		// from a null videoInfo.
		if (videoInfo == null) {
			return;
		}
		initView();
		bindVideo();
		initData();
	}

	public void initIntent() {
		videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
		isForward = getIntent().getBooleanExtra("isForward", false);
		// Defaults to 2 when the caller passes no type; only 1 changes behaviour, in bindVideo.
		type = getIntent().getIntExtra("type", 2);
		String videoIds = getIntent().getStringExtra("videoIds");
		if (videoInfo == null && !StringUtils.isEmpty(videoIds)) {
			// 只知道主键：其余内容由 getVideoExtar 取回
			videoInfo = new VideoInfo();
			videoInfo.ids = videoIds;
		}
		if (videoInfo == null) {
			ToastUtils.showLongToast("该视频不存在");
			finish();
			return;
		}
		// An empty parentids means the post is not a forward, so the header shows it directly.
		if (StringUtils.isEmpty(videoInfo.parentids)) {
			video = videoInfo;
		} else {
			// 转发：原视频的作者记在 from* 里，内容和计数是原视频的
			video = new VideoInfo();
			video.ids = videoInfo.parentids;
			video.userids = videoInfo.fromuserids;
			video.nickname = videoInfo.fromnickname;
			video.avatar = videoInfo.fromavatar;
			video.createtime = videoInfo.fromcreatetime;
			// Content, media paths and counts are copied from the forward row itself; only the
			// author fields come from the from* fields.
			video.content = videoInfo.content;
			video.videopath = videoInfo.videopath;
			video.thumbpath = videoInfo.thumbpath;
			video.typetag = videoInfo.typetag;
			video.playnum = videoInfo.playnum;
			video.likenum = videoInfo.likenum;
			video.likestatus = videoInfo.likestatus;
			video.commentnum = videoInfo.commentnum;
			video.forwardnum = videoInfo.forwardnum;
		}
		svids = video.ids;
	}

	public void initView() {
		actionBar("详情", false);
		like = getResources().getDrawable(R.drawable.video_praise_press);
		nolike = getResources().getDrawable(R.drawable.video_praise_unpress);

		// Inflated without a parent because it is added as a list header, not to a layout.
		View headView = getLayoutInflater().inflate(R.layout.list_item_video_info_headview, null);
		tvw_home_forward_head = headView.findViewById(R.id.tvw_home_forward_head);
		tvw_home_forward_u_name = (TextView) headView.findViewById(R.id.tvw_home_forward_u_name);
		tvw_home_forward_content = (TextView) headView.findViewById(R.id.tvw_home_forward_content);
		iv_avatar = (ImageView) headView.findViewById(R.id.iv_avatar);
		user_name = (TextView) headView.findViewById(R.id.user_name);
		tvw_viewo_time = (TextView) headView.findViewById(R.id.tvw_viewo_time);
		spVideoView = (SPVideoView) headView.findViewById(R.id.media_detail_videoview);
		iv_img = (ImageView) headView.findViewById(R.id.iv_img);
		tvw_viewo_content = (TextView) headView.findViewById(R.id.tvw_viewo_content);
		tvw_viewo_play_num = (TextView) headView.findViewById(R.id.tvw_viewo_play_num);
		tvw_video_praise = (TextView) headView.findViewById(R.id.tvw_video_praise);
		tvw_video_comment = (TextView) headView.findViewById(R.id.tvw_video_comment);
		tvw_video_forward = (TextView) headView.findViewById(R.id.tvw_video_forward);
		ibt_video_praise = (ImageButton) headView.findViewById(R.id.ibt_video_praise);
		ibt_video_praise.setOnClickListener(this);
		headView.findViewById(R.id.ibt_video_forward).setOnClickListener(this);
		spVideoView.sp_play_iv.setOnClickListener(this);

		et_comment = (EditText) findViewById(R.id.et_comment);
		findViewById(R.id.btn_send).setOnClickListener(this);

		video_info_list_lv = (PullListView) findViewById(R.id.video_info_list_lv);
		// The header is added before setAdapter, which older ListView versions require.
		video_info_list_lv.getRefreshableView().addHeaderView(headView);
		videoInfoAdapter = new VideoInfoAdapter(context, new ArrayList<VideoComment>(), et_comment);
		video_info_list_lv.setAdapter(videoInfoAdapter);
		// Pull down reloads counts and page 1; pull up loads the next comment page only.
		video_info_list_lv.setMode(PullToRefreshBase.Mode.BOTH);
		video_info_list_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirstData = true;
				num = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, after page 1 a pull up asks for page 2 with size 20. The adapter
				// gets the result with isFirstData false.
				isFirstData = false;
				num++;
				getComments();
			}
		});
	}

	/** 视频的最新数据（赞状态、各项计数）和第一页评论 */
	public void initData() {
		// Both requests go out together. Their answers arrive in any order as message codes 37 and
		// 23.
		BaseBus.getInstance().getVideoExtar(context, handler, svids);
		getComments();
	}

	private void getComments() {
		BaseBus.getInstance().getAllVideoComment(context, handler, svids, num, size);
	}

	/** 把视频显示到头部 */
	private void bindVideo() {
		// The banner needs both the flag and a real forward; otherwise it is hidden.
		if (isForward && !StringUtils.isEmpty(videoInfo.parentids)) {
			tvw_home_forward_head.setVisibility(View.VISIBLE);
			tvw_home_forward_u_name.setText(videoInfo.nickname + " 转发");
			tvw_home_forward_content.setText(
					SmileUtils.getSmiledText(context, StringUtils.nullToEmpty(videoInfo.forwardcontent)),
					TextView.BufferType.SPANNABLE);
		} else {
			tvw_home_forward_head.setVisibility(View.GONE);
		}
		user_name.setText(video.nickname);
		ImageLoader.getInstance().displayImage(URLs.getImgUrl(video.avatar), iv_avatar,
				AppContext.getImageOptions(R.drawable.default_avatar, 0));
		tvw_viewo_time.setText(video.createtime == null ? "" : DateUtil.getNiceDate(video.createtime));
		tvw_viewo_content.setText(SmileUtils.getSmiledText(context, StringUtils.nullToEmpty(video.content)),
				TextView.BufferType.SPANNABLE);

		// Type 1 is text only, so no video or image is shown even if paths exist.
		if (type != 1 && !StringUtils.isEmpty(video.videopath)) {
			// 视频：点播放按钮下载到缓存后播放
			if (spVideoView.getVisibility() != View.VISIBLE) {
				spVideoView.setVisibility(View.VISIBLE);
				spVideoView.setVideoUrl(svids, video.thumbpath, video.videopath);
				spVideoView.initialization();
			}
			iv_img.setVisibility(View.GONE);
		} else if (type != 1 && !StringUtils.isEmpty(video.thumbpath)) {
			spVideoView.setVisibility(View.GONE);
			iv_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(URLs.getImgUrl(video.thumbpath), iv_img,
					AppContext.getImageOptions(R.drawable.default_video, R.drawable.default_video));
		} else {
			spVideoView.setVisibility(View.GONE);
			iv_img.setVisibility(View.GONE);
		}
		bindCounts();
	}

	private void bindCounts() {
		tvw_viewo_play_num.setText(video.playnum + "次播放");
		tvw_video_praise.setText(video.likenum + "个赞");
		tvw_video_comment.setText(video.commentnum + "个评论");
		tvw_video_forward.setText(video.forwardnum + "个转发");
		// The praise icon follows likestatus: 1 is liked, any other value is not.
		ibt_video_praise.setImageDrawable(video.likestatus == 1 ? like : nolike);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_video_praise:
			// 和列表里一样先改本地的赞状态和数量，再通知服务器（再点一次取消）
			if (video.likestatus == 1) {
				video.likestatus = 0;
				video.likenum--;
			} else {
				video.likestatus = 1;
				video.likenum++;
			}
			bindCounts();
			BaseBus.getInstance().addVideoPraise(context, handler, svids);
			break;
		case R.id.ibt_video_forward:
			// Passes video, not videoInfo, so forwarding a forward starts from the original's
			// data.
			UIhelper.showVideoSwitch(context, video);
			break;
		case R.id.sp_play_iv:
			spVideoView.startPlay();
			break;
		case R.id.btn_send:
			String content = et_comment.getText().toString().trim();
			if (StringUtils.isEmpty(content)) {
				ToastUtils.showLongToast("评论内容不能为空");
				return;
			}
			// On success the handler gets code 22; the input box is cleared only then.
			BaseBus.getInstance().addVideoComment(context, handler, svids, content);
			break;
		default:
			break;
		}
	}

	/**
	 * Message codes come from BaseBus: 0 carries an error text, 22 a comment-success text, 23 a
	 * comment list, and 37 the refreshed video.
	 */
	public Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showLongToast(msg.obj + "");
				break;
			case 22: // 评论成功：清空输入框，重新取计数和第一页评论
				ToastUtils.showLongToast(msg.obj + "");
				et_comment.setText("");
				// Posting a comment resets paging so the list reloads from page 1 with the new
				// comment and count.
				isFirstData = true;
				num = 1;
				initData();
				break;
			case 23: // 评论列表
				// isFirstData lets the adapter tell a fresh first page from a further page.
				videoInfoAdapter.setData((List<VideoComment>) msg.obj, isFirstData);
				break;
			case 37: // 视频的最新数据
				if (msg.obj != null) {
					// The server's object replaces video, so the counts and like state shown come
					// from the server.
					video = (VideoInfo) msg.obj;
					bindVideo();
				}
				break;
			default:
				break;
			}
			// Runs after every message, so a pull gesture ends whichever request answers.
			video_info_list_lv.onRefreshComplete();
		}
	};

	@Override
	protected void onPause() {
		// spVideoView is null when onCreate returned before initView.
		if (spVideoView != null) {
			spVideoView.stops();
		}
		super.onPause();
	}
}
