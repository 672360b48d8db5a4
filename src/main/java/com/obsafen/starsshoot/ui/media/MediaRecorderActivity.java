/*
 * Picks a media file and passes it, with the optional activity info, to the next screen. In video
 * mode the path is looked up again on every resume, and the shoot button hands it to the release
 * screen. In photo mode a press takes an existing image or draws and saves a new one, then opens
 * the photo editor. The screen finishes only after a successful handoff; the draft button leaves
 * it open.
 */
package com.obsafen.starsshoot.ui.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.VideoInfos;
import com.obsafen.starsshoot.service.AssertService;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.FileUtils;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 拍摄界面（相机的替身）：相机是设备，这里不开相机。
 * <p>
 * 拍视频（isVideo 为 true）：用系统属性 "starsshoot.video" 给出的视频文件，没有时用存储卡上最新的 mp4，
 * 交给发布视频界面；也可以进草稿箱挑一个。<br>
 * 拍照：用系统属性 "starsshoot.photo" 给出的图片，没有时在本机画一张，交给照片编辑界面。
 * <p>
 * 读取 "isVideo"、"actInfo"（所属活动，可为空），原样交给下一个界面。打开时启动素材解压（AssertService）。
 */
public class MediaRecorderActivity extends BaseActivity implements View.OnClickListener {
	/** 拍视频时取用的视频文件 */
	public static final String PROP_VIDEO = "starsshoot.video";
	/** 拍照时取用的图片文件 */
	public static final String PROP_PHOTO = "starsshoot.photo";

	private boolean isVideo;
	private ActivityInfo actInfo;
	private String videoPath;
	private TextView tv_recorder_source;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_recorder);
		// A missing extra defaults to video mode.
		isVideo = getIntent().getBooleanExtra("isVideo", true);
		actInfo = (ActivityInfo) getIntent().getSerializableExtra("actInfo");
		// 照片编辑要用的水印素材先解压好
		startService(new Intent(this, AssertService.class));
		initView();
	}

	public void initView() {
		actionBar(isVideo ? "拍摄视频" : "拍照", false);
		tv_recorder_source = (TextView) findViewById(R.id.tv_recorder_source);
		TextView recorder_start = (TextView) findViewById(R.id.recorder_start);
		recorder_start.setText(isVideo ? "拍摄" : "拍照");
		recorder_start.setOnClickListener(this);
		View btn_recorder_draft = findViewById(R.id.btn_recorder_draft);
		// Drafts are offered only in video mode.
		btn_recorder_draft.setVisibility(isVideo ? View.VISIBLE : View.GONE);
		btn_recorder_draft.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回到本界面时重新找一次（草稿可能被删了）
		if (isVideo) {
			videoPath = findVideo();
			// Shows either the found path or a not-found message.
			tv_recorder_source.setText(videoPath == null ? "没有找到可用的视频" : "视频：" + videoPath);
		} else {
			tv_recorder_source.setText("点击拍照");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recorder_start:
			if (isVideo) {
				// With no video the toast shows and the screen stays open, since return skips
				// finish.
				if (videoPath == null) {
					ToastUtils.showLongToast("没有找到可用的视频");
					return;
				}
				UIhelper.showVideoRelease(context, videoPath, actInfo);
			} else {
				String imgpath = takePicture();
				if (imgpath == null) {
					ToastUtils.showLongToast("拍照失败");
					return;
				}
				UIhelper.showPhotoEdit(context, imgpath, actInfo);
			}
			// Reached only after one of the two handoffs has started, so this screen does not stay
			// in the back stack behind them.
			finish();
			break;
		case R.id.btn_recorder_draft:
			// Browsing drafts does not finish this screen, so coming back reruns onResume and
			// searches again.
			UIhelper.showVideoDraftScan(context, actInfo);
			break;
		default:
			break;
		}
	}

	/** 系统属性给出的视频，否则存储卡上最新的 mp4；都没有为 null */
	private String findVideo() {
		String path = System.getProperty(PROP_VIDEO);
		// The property path is used only if that file exists; otherwise the external storage is
		// scanned.
		if (FileUtils.isFileExist(path)) {
			return path;
		}
		List<VideoInfos> list = FileUtils.getVideoFile(Environment.getExternalStorageDirectory(),
				new ArrayList<VideoInfos>());
		File newest = null;
		for (VideoInfos info : list) {
			File f = new File(info.getPath());
			// Keeps the file with the latest modification time; on equal times the earlier one in
			// the list stays, and an empty list leaves newest null.
			if (newest == null || f.lastModified() > newest.lastModified()) {
				newest = f;
			}
		}
		return newest == null ? null : newest.getAbsolutePath();
	}

	/** 系统属性给出的图片，否则画一张带拍摄时间的图存成 JPEG；返回图片路径，失败为 null */
	private String takePicture() {
		String path = System.getProperty(PROP_PHOTO);
		if (FileUtils.isFileExist(path)) {
			return path;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		// A 640x640 image is filled with one colour, and the current time is drawn in white at x
		// 40, y 320 with 40-pixel text.
		Bitmap bitmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0x4F, 0x8F, 0xC0));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(40);
		canvas.drawText(time, 40, 320, paint);
		// The file name carries the current milliseconds, so successive photos get different
		// names.
		String imgpath = ImageUtils.saveBitmap(bitmap, "IMG_" + System.currentTimeMillis() + ".jpg", 90);
		// The bitmap is recycled after saving, since only the file path is passed on.
		ImageUtils.RecycledBitmap(bitmap);
		// An empty path from saveBitmap counts as failure.
		return StringUtils.isEmpty(imgpath) ? null : imgpath;
	}
}
