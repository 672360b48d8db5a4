/*
 * Composes a text or image post, lets the user pick one of four visibility levels, and uploads
 * through BaseBus, with the result arriving as a handler message. Index 0 to 3 in statusViews maps
 * to state "1" to "4". The upload overload that takes the activity's ids is chosen when actInfo is
 * present. A success code closes the screen; any other code shows a toast and keeps the input for
 * a retry.
 */
package com.obsafen.starsshoot.ui.media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;

/**
 * 发表说说：type 0 文字，1 图片（imgpath 为编辑好的照片）。
 * <p>
 * 读取 "imgpath"、"text"（预填的文字）、"type"、"actInfo"（所属活动/话题，可为空）。
 * 选谁能看（公开、好友、私密、隐私，即 state 1 到 4），发布到所属活动下（actids）或自己的动态。
 */
public class TalkAboutActivity extends BaseActivity implements View.OnClickListener {
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_IMAGE = 1;

	private String imgpath;
	private int type;
	private ActivityInfo actInfo;
	/** 谁能看：1 公开，2 好友，3 私密，4 隐私 */
	private String state = "1";

	private EditText et_talk_about;
	private ImageView iv_talk_img;
	private View[] statusViews;

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BaseBus.JSONADDWORD:
			case BaseBus.JSONADDIMAGE:
				// Both success codes show the returned message and close the screen.
				ToastUtils.showLongToast(msg.obj);
				finish();
				break;
			default:
				// Any other code counts as failure; a null message falls back to a fixed retry
				// text.
				ToastUtils.showLongToast(msg.obj == null ? "发布失败,请重试" : msg.obj);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_about);
		initIntent();
		initView();
	}

	public void initIntent() {
		imgpath = getIntent().getStringExtra("imgpath");
		// A missing type defaults to a text post.
		type = getIntent().getIntExtra("type", TYPE_TEXT);
		actInfo = (ActivityInfo) getIntent().getSerializableExtra("actInfo");
	}

	public void initView() {
		actionBar(type == TYPE_IMAGE ? "发表图片" : "发表说说", false).setRightButton("发布",
				new ActionBarWidget.OnRightButtonClickListener() {

					@Override
					public void onClick(View button) {
						publish();
					}
				});
		et_talk_about = (EditText) findViewById(R.id.et_talk_about);
		String text = getIntent().getStringExtra("text");
		if (!StringUtils.isEmpty(text)) {
			et_talk_about.setText(text);
		}
		iv_talk_img = (ImageView) findViewById(R.id.iv_talk_img);
		if (type == TYPE_IMAGE) {
			// Image mode shows a preview decoded from imgpath.
			iv_talk_img.setImageBitmap(ImageUtils.getBitmapFromFile(imgpath, context));
		} else {
			iv_talk_img.setVisibility(View.GONE);
		}
		// The array order fixes the index-to-state mapping used by selectState: public, friend,
		// private, privacy.
		statusViews = new View[] { findViewById(R.id.tv_status_public), findViewById(R.id.tv_status_friend),
				findViewById(R.id.tv_status_private), findViewById(R.id.tv_status_privacy) };
		for (View v : statusViews) {
			v.setOnClickListener(this);
		}
		// Public is preselected, which matches the initial state "1".
		selectState(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < statusViews.length; i++) {
			// The view is matched by identity against the four status views; a click from any
			// other view changes nothing.
			if (statusViews[i] == v) {
				selectState(i);
			}
		}
	}

	/** 第 index 项（0 公开 … 3 隐私）选中 */
	private void selectState(int index) {
		for (int i = 0; i < statusViews.length; i++) {
			statusViews[i].setSelected(i == index);
		}
		// For example, index 2 (private) gives state "3".
		state = String.valueOf(index + 1);
	}

	private void publish() {
		String content = et_talk_about.getText().toString().trim();
		// The type tag is sent as an empty string in every upload here.
		String typetag = "";
		// An image post needs a path but may have empty text; a text post needs non-empty trimmed
		// text.
		if (type == TYPE_IMAGE) {
			if (StringUtils.isEmpty(imgpath)) {
				ToastUtils.showLongToast("没有图片");
				return;
			}
			// With an activity, its ids are passed so the post goes under it; without one, the
			// shorter overload is used.
			if (actInfo != null) {
				BaseBus.getInstance().UploadTalkImg(context, handler, state, typetag, content, imgpath, actInfo.ids);
			} else {
				BaseBus.getInstance().UploadTalkImg(context, handler, state, typetag, content, imgpath);
			}
		} else {
			if (StringUtils.isEmpty(content)) {
				ToastUtils.showLongToast("请输入内容");
				return;
			}
			if (actInfo != null) {
				BaseBus.getInstance().UploadTalkTxt(context, handler, state, typetag, content, actInfo.ids);
			} else {
				BaseBus.getInstance().UploadTalkTxt(context, handler, state, typetag, content);
			}
		}
	}
}
