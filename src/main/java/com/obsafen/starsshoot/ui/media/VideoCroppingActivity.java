/*
 * Shows the video cropping screen by inflating activity_video_cropping after the base activity
 * setup, adding no other logic.
 */
package com.obsafen.starsshoot.ui.media;

import android.os.Bundle;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.base.BaseActivity;

/**
 * 视频裁剪
 */
public class VideoCroppingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_cropping);
	}

	
	
}
