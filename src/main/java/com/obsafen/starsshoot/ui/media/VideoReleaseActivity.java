/*
 * Publishes a recorded video. The cover and the tags come back from two child screens through
 * onActivityResult, and release checks both before uploading with the typed text. Each result is
 * matched by its request code together with the result code that child returns. The cover bitmap
 * is saved to a JPEG whose path is uploaded with the video. Without actInfo the video goes through
 * UploadVideo, otherwise through UploadTalkVideo with the activity's ids.
 */
package com.obsafen.starsshoot.ui.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.VideoTagListAdapter;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.VideoTag;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布视频：选封面（VideoSelectThumbnailActivity，结果码 108，"bitmap"）、选标签（VideoTagListActivity，
 * 结果码 100，"taglist"）、写几句话，然后上传。
 * <p>
 * 读取 "videoPath"、"actInfo"（所属活动/话题，可为空）。没有所属活动时发到广场（VIDEOADD），
 * 否则作为该活动下的视频说说（ADDTALKVIDEO）。
 */
public class VideoReleaseActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes tell the two child screens' results apart in onActivityResult.
	 */
	private static final int REQUEST_COVER = 1;
	private static final int REQUEST_TAG = 2;
	/** VideoSelectThumbnailActivity 选好封面的结果码 */
	private static final int RESULT_COVER = 108;
	/** VideoTagListActivity 选好标签的结果码 */
	private static final int RESULT_TAG = 100;

	private String videoPath;
	private ActivityInfo actInfo;
	/** 封面存成的 JPEG，未选时为 null */
	private String coverPath;
	/**
	 * Starts empty so release can reject a post before any tags are chosen.
	 */
	private List<VideoTag> tags = new ArrayList<VideoTag>();

	private ImageView iv_video_cover;
	private EditText et_video_release;
	private GridView gv_video_tag;
	private VideoTagListAdapter tagAdapter;

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BaseBus.VIDEOADD:
			case BaseBus.ADDTALKVIDEO:
				ToastUtils.showLongToast(msg.obj);
				finish();
				break;
			default:
				// Any other code is a failure, and the screen stays open so the user can try
				// again.
				ToastUtils.showLongToast(msg.obj == null ? "发布失败,请重试" : msg.obj);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_release);
		videoPath = getIntent().getStringExtra("videoPath");
		actInfo = (ActivityInfo) getIntent().getSerializableExtra("actInfo");
		// Without a video path nothing can be published, so the screen closes before building
		// views.
		if (StringUtils.isEmpty(videoPath)) {
			ToastUtils.showLongToast("没有视频");
			finish();
			return;
		}
		initView();
	}

	public void initView() {
		actionBar("发布视频", false);
		iv_video_cover = (ImageView) findViewById(R.id.iv_video_cover);
		et_video_release = (EditText) findViewById(R.id.et_video_release);
		gv_video_tag = (GridView) findViewById(R.id.gv_video_tag);
		// 选中的标签最多三个，前三个按彩色显示
		tagAdapter = new VideoTagListAdapter(context, null, true);
		gv_video_tag.setAdapter(tagAdapter);
		iv_video_cover.setOnClickListener(this);
		findViewById(R.id.tv_video_tag_select).setOnClickListener(this);
		findViewById(R.id.btn_lanuch_video_tag).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_video_cover:
			UIhelper.showVideoSelectThumbnail(context, videoPath, REQUEST_COVER);
			break;
		case R.id.tv_video_tag_select:
			UIhelper.showVideoTagList(context, REQUEST_TAG);
			break;
		case R.id.btn_lanuch_video_tag:
			release();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child closed without a result intent is ignored, which keeps the earlier cover and
		// tags.
		if (data == null) {
			return;
		}
		if (requestCode == REQUEST_COVER && resultCode == RESULT_COVER) {
			// The chosen frame arrives as a Parcelable bitmap and is written to a uniquely named
			// JPEG, since the upload takes a file path.
			Bitmap bitmap = data.getParcelableExtra("bitmap");
			String path = ImageUtils.saveBitmap(bitmap, "cover_" + System.currentTimeMillis() + ".jpg", 90);
			// If saving fails, the previous cover path, if any, stays in use.
			if (path == null) {
				ToastUtils.showLongToast("封面保存失败");
				return;
			}
			coverPath = path;
			iv_video_cover.setImageBitmap(bitmap);
		} else if (requestCode == REQUEST_TAG && resultCode == RESULT_TAG) {
			// taglist holds a JSON array; a null parse result becomes an empty list, which release
			// then rejects.
			List<VideoTag> list = JSON.parseArray(data.getStringExtra("taglist"), VideoTag.class);
			tags = list == null ? new ArrayList<VideoTag>() : list;
			// A new adapter is built and set for each result rather than updating the old one.
			tagAdapter = new VideoTagListAdapter(context, null, true);
			tagAdapter.setData(tags, true);
			gv_video_tag.setAdapter(tagAdapter);
		}
	}

	private void release() {
		// A saved cover and at least one tag are both required before uploading.
		if (coverPath == null) {
			ToastUtils.showLongToast("请选择封面");
			return;
		}
		if (tags.isEmpty()) {
			ToastUtils.showLongToast("请选择标签");
			return;
		}
		// 多个标签以逗号分隔
		StringBuilder typetag = new StringBuilder();
		for (VideoTag tag : tags) {
			if (typetag.length() > 0) {
				typetag.append(',');
			}
			// Tag ids are joined with commas; tags with ids 3, 7 and 9 give "3,7,9".
			typetag.append(tag.ids);
		}
		String content = et_video_release.getText().toString().trim();
		if (actInfo == null) {
			BaseBus.getInstance().UploadVideo(context, handler, typetag.toString(), content, videoPath, coverPath);
		} else {
			// The activity variant passes a fixed "1" ahead of the tags and also sends the
			// activity's ids.
			BaseBus.getInstance().UploadTalkVideo(context, handler, "1", typetag.toString(), content, videoPath,
					coverPath, actInfo.ids);
		}
	}
}
