/*
 * Frame-by-frame animation that cycles an ImageView through resource ids. A Runnable posted on the
 * ImageView shows the next frame and reposts itself every duration milliseconds while mRunning is
 * true. start and stop are also driven by the view attaching to and detaching from its window.
 */
package com.obsafen.starsshoot.widget;

import android.view.View;
import android.widget.ImageView;

/**
 * 逐帧动画：在 ImageView 上按顺序循环显示 frames 中的图片，每帧停留 duration 毫秒。
 * 创建即开始；ImageView 离开窗口时停止，重新挂上时接着播。
 */
public class SceneAnimation {

	private ImageView mImageView;
	private int[] mFrameRess;
	private int mDuration;
	private int mIndex = 0;
	private boolean mRunning = false;

	private Runnable mNextFrame = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) {
				return;
			}
			// Wraps around; with 3 frames the index runs 0, 1, 2, 0.
			mIndex = (mIndex + 1) % mFrameRess.length;
			mImageView.setImageResource(mFrameRess[mIndex]);
			mImageView.postDelayed(this, mDuration);
		}
	};

	public SceneAnimation(ImageView imageView, int[] frameRess, int duration) {
		mImageView = imageView;
		mFrameRess = frameRess;
		mDuration = duration;
		// A null view, or null or empty frames, leaves the fields set but shows and schedules
		// nothing.
		if (imageView == null || frameRess == null || frameRess.length == 0) {
			return;
		}
		mImageView.setImageResource(mFrameRess[0]);
		mImageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				start();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				stop();
			}
		});
		// Starts now; a later attach then finds mRunning already true and does nothing.
		start();
	}

	private void start() {
		// A single frame has nothing to cycle, so nothing is posted.
		if (!mRunning && mFrameRess.length > 1) {
			mRunning = true;
			// Clears any pending post first so that only one chain of frames runs.
			mImageView.removeCallbacks(mNextFrame);
			mImageView.postDelayed(mNextFrame, mDuration);
		}
	}

	private void stop() {
		mRunning = false;
		mImageView.removeCallbacks(mNextFrame);
	}
}
