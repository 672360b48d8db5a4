/*
 * An empty activity that only runs BaseActivity's onCreate and sets no layout.
 */
package com.obsafen.starsshoot.ui.media;

import android.os.Bundle;

import com.obsafen.starsshoot.ui.base.BaseActivity;

public class VideoInterceptionActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
