/*
 * Shows one image full screen from the imgUrl extra, with the title extra on a black action bar
 * and a black status bar. The image loads through ImageLoader with the default avatar as its
 * placeholder option. The screen closes when the image is touched or tapped.
 */
package com.obsafen.starsshoot.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomPictureActivity extends BaseActivity {

    private PhotoView mImageView;
    private String Url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_picture);

        mImageView = (PhotoView) findViewById(R.id.img);
        mImageView.requestFocus();

        Intent intent = getIntent();
        // Without an intent the activity finishes at once and none of the setup below runs.
        if (intent == null) {
            finish();
        } else {
            Url = getIntent().getStringExtra("imgUrl");
            title = getIntent().getStringExtra("title");

            //显示图片
            ImageLoader.getInstance().displayImage(Url, mImageView, AppContext.getImageOptions(R.drawable.default_avatar, 0));

            actionBar(title, false)
                    .setBackgroundColors(Color.BLACK)
                    .setLeftButtonTextColor(Color.WHITE)
                    .setLeftButtonLeftIco(R.drawable.btn_back_left_unpress)
                    .setTitleLine(false).setTitleTextColor(Color.WHITE);
            tintManager.setStatusBarTintColor(Color.BLACK);

            //点击屏幕任意位置关闭
            mImageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Finishes on the first touch-down, and returning true for every event
                    // consumes them all.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            finish();
                            break;
                    }

                    return true;
                }
            });

            PhotoViewAttacher mAttacher;
            // PhotoViewAttacher adds pinch zoom handling to the view, and its photo tap also
            // finishes the activity.
            mAttacher = new PhotoViewAttacher(mImageView);
            mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
        }
    }
}
