/*
 * Shows a post's text and thumbnail, lets the user add a note and sends a forward request through
 * BaseBus. The handler finishes the screen on success code 50. On code 0 it shows the returned
 * message and keeps the screen open so the user can try again.
 */
package com.obsafen.starsshoot.ui.square;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.VideoInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.SmileUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 转发视频：可附一段话。转发一条转发时转的是原视频（parentids）。转发成功后出现在转发人的视频列表里。
 */
public class VideoSwitchingActivity extends BaseActivity implements View.OnClickListener {

	private VideoInfo videoInfo;
	private EditText et_video_switch_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_switching);
		// Without a post there is nothing to show or forward, so the screen closes at once.
		videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
		if (videoInfo == null) {
			finish();
			return;
		}
		initView();
	}

	public void initView() {
		et_video_switch_txt = (EditText) findViewById(R.id.et_video_switch_txt);
		findViewById(R.id.iv_video_switch_close).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		// Renders the post text with emoji spans through SmileUtils.
		tv_content.setText(SmileUtils.getSmiledText(context, videoInfo.content), TextView.BufferType.SPANNABLE);
		ImageLoader.getInstance().displayImage(URLs.getImgUrl(videoInfo.thumbpath),
				(ImageView) findViewById(R.id.iv_img),
				AppContext.getImageOptions(R.drawable.default_video, R.drawable.default_video));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_video_switch_close:
			finish();
			break;
		case R.id.btn_send:
			// A forward always targets the original. A row with parentids "x" forwards "x"; a row
			// without parentids forwards its own ids.
			String svids = StringUtils.isEmpty(videoInfo.parentids) ? videoInfo.ids : videoInfo.parentids;
			BaseBus.getInstance().VideoForward(context, handler, svids,
					et_video_switch_txt.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 50: // 转发成功
				ToastUtils.showLongToast(msg.obj + "");
				finish();
				break;
			case 0:
				ToastUtils.showLongToast(msg.obj + "");
				break;
			default:
				break;
			}
		}
	};
}
