/*
 * Lets the user pick a cover frame from a video passed in as "videoPath". A worker thread reads
 * the duration, captures six evenly spaced frames to temporary JPEGs with FFMpegUtils and decodes
 * each into a small bitmap in a synchronized list; handler then fills the strip (message 1) or
 * shows an error (message 0). onWindowFocusChanged computes the strip geometry; touches and drags
 * on the strip map an x position to a frame, move a preview box and show that frame large.
 * Confirming returns the chosen bitmap with result code 108, and onDestroy recycles the rest and
 * deletes the temporary files.
 */
package com.obsafen.starsshoot.ui.media;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.FileUtils;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.CustomProgressDialog;
import com.obsafen.starsshoot.widget.SquareImageView;
import com.yixia.camera.FFMpegUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Tittle:VideoSelectThumbnailActivity
 * @Description: 选择视频封面界面
 */
public class VideoSelectThumbnailActivity extends BaseActivity {
	private String videoPath;
	private Bitmap bitmap;
	private ImageView imageview_large,imageview_preview;
	private RelativeLayout rl_convry_layout,rl_preview;
	private RelativeLayout.LayoutParams lp,lp2;
	private LinearLayout cover_layout;
	private String TempPath;
	private CustomProgressDialog progressDialog;
	/**
	 * Written by the worker thread and read on the main thread; onDestroy and the worker both lock
	 * on it around the destroyed flag.
	 */
	private List<Bitmap> bitmaps = Collections.synchronizedList(new ArrayList<Bitmap>());
	private boolean destroyed;
	private List<String> thumbnailPath = new ArrayList<String>();
	/**
	 * The number of frames captured, and the number of equal segments the strip is divided into.
	 */
	private int thumbnailCount = 6;
	private GestureDetector mGestureDetector;
	private int margin,windowWidth,previewWidth,previewWidth_2,pWwidth,SqWidth;
	private int[] arrayWidth;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_select_thumbnail);
		initIntent();
		initView();
		initData();
	}

	public void initData() {
		progressDialog = UIUtils.progressDialog(context, "正在处理中....");
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				getVideoThumbnail(videoPath);
			}
		}).start();
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Example for a 1070 px screen: previewWidth 178, half 89, pWwidth 892, SqWidth 148, and
		// segment ends 148, 296, 444, 592, 740, 888.
		margin = ImageUtils.dip2px(context, 6);
		 windowWidth = getWindowManager().getDefaultDisplay().getWidth();
		  previewWidth = windowWidth/thumbnailCount;
		  previewWidth_2 = previewWidth/2;
		  pWwidth = windowWidth - previewWidth;
		  SqWidth = pWwidth/thumbnailCount;
		   arrayWidth = new int[thumbnailCount];
		for (int i = 0; i < thumbnailCount; i++) {
			 arrayWidth[i] = SqWidth+SqWidth*i;
		}
		// Pins the last segment to the full track width, so rounding cannot leave a gap; in the
		// 1070 px example, 888 becomes 892.
		arrayWidth[thumbnailCount - 1] = pWwidth;
		// Resets to the first frame on every focus change.
		seekTo(0);
		// The preview box is one segment wide plus a margin, and the preview image adds the margin
		// above and below.
		lp2.width = SqWidth+margin;
		lp.width = SqWidth+margin;
		lp.height = SqWidth+margin*2;
		rl_preview.setLayoutParams(lp2);
		imageview_preview.setLayoutParams(lp);
		super.onWindowFocusChanged(hasFocus);
	}

	public void initIntent() {
		videoPath = getIntent().getStringExtra("videoPath");
		if (StringUtils.isEmpty(videoPath)) {
			finish();
		}
	}

	

	private void seekTo(float x){
		// If no frames are loaded yet, the activity shows a failure toast and finishes, including
		// when this is called from onWindowFocusChanged.
		if (bitmaps.size()!=0) {
			// Centres the preview box on the finger, clamped to 0..pWwidth; e.g. x = 500 on a 1070
			// px screen gives 411.
			float tempX = x-previewWidth_2;
			if(tempX<0){
				tempX = 0;
			}
				if (tempX>pWwidth) {
				 tempX = pWwidth;
			}
		
		lp2.leftMargin= (int)tempX;
		
		// Picks the first segment whose end is at or past tempX, so 411 selects index 2 (end 444);
		// Math.min covers the case where fewer than six frames were captured.
		for (int i = 0; i < arrayWidth.length; i++) {
			if (arrayWidth[i] >= tempX) {
				bitmap = bitmaps.get(Math.min(i, bitmaps.size() - 1));
				imageview_preview.setImageBitmap(bitmap);
				imageview_large.setImageBitmap(bitmap);
				break;
			}
		}
		rl_preview.setLayoutParams(lp2);
		}else {
			ToastUtils.showLongToast("获取封面截图失败");
			finish();
		}
	}

	public void initView() {
		actionBar("选择封面", false).setRightImageButton(R.drawable.ic_select_ok_orgeen, new ActionBarWidget.OnRightImageButtonClickListener() {

			@Override
			public void onClick(View button) {
				if (bitmap!=null) {
					// The returned bitmap is removed from the list so that onDestroy does not
					// recycle the bitmap sent back in the Intent.
					bitmaps.remove(bitmap);
					setResult(108, new Intent().putExtra("bitmap", bitmap));
					finish();
				}
			}
		});
		rl_preview = (RelativeLayout) findViewById(R.id.rl_preview);
		imageview_large = (ImageView) findViewById(R.id.imageview_large);
		imageview_preview = (ImageView) findViewById(R.id.imageview_preview);
		cover_layout = (LinearLayout) findViewById(R.id.cover_layout);
		rl_convry_layout = (RelativeLayout) findViewById(R.id.rl_convry_layout);
		lp = (RelativeLayout.LayoutParams) imageview_preview.getLayoutParams();
		lp2 = (RelativeLayout.LayoutParams) rl_preview.getLayoutParams();
		mGestureDetector = new GestureDetector(this, new CoverGestureListener());
		rl_convry_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the gesture detector handles touches; onDown returns true, so the following
				// scroll events reach onScroll.
				return mGestureDetector != null && mGestureDetector.onTouchEvent(event);
			}
		});
	}

	public void getVideoThumbnail(String videoPath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// Integer division truncates the duration to whole seconds, e.g. "12500" ms gives 12,
			// so slide is 2.0 and the frames are taken at 0, 2, 4, 6, 8 and 10 s.
			float duration = Integer.valueOf(time)/1000;
			float slide = duration/thumbnailCount;
			long thumbTime = Integer.valueOf(time)/thumbnailCount;
			for (int i = 0; i < thumbnailCount; i++) {
				// Once finishing, the remaining frames are skipped and no success message is
				// sent.
				if (isFinishing()) {
					continue;
				} else {
					TempPath = FileUtils.getVideoSelectThumbnailPath() + System.currentTimeMillis() + ".jpg";
					Logger.d("时间"+i*slide+"原始时间"+duration);
					  long start = System.currentTimeMillis();
					// The offset i*slide is passed as text such as "4.0", and each frame gets its
					// own timestamped file name.
					FFMpegUtils.captureThumbnails(videoPath, TempPath, "480x480", i*slide+"");
					Logger.d("图片"+i+"耗时"+(System.currentTimeMillis()-start)/1000f + " 秒 ");
					bitmap = ImageUtils.getResizeBitmapByPath(TempPath, 120, 120, Bitmap.Config.RGB_565);
					// The destroyed flag is checked under the same lock that onDestroy takes, so a
					// frame finished after teardown is recycled and its file deleted instead of
					// being added to lists that have already been cleaned.
					synchronized (bitmaps) {
						if (destroyed) {
							ImageUtils.RecycledBitmap(bitmap);
							FileUtils.deleteFile(TempPath);
						} else {
							bitmaps.add(bitmap);
							thumbnailPath.add(TempPath);
						}
					}
				}
			}
			if (!isFinishing()) {
				handler.sendEmptyMessage(1);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		} catch (RuntimeException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		} finally {
			try {
				retriever.release();
			} catch (Exception e) { // release() declares IOException on newer SDKs
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		}
	}

	public void addImgView(Bitmap bitmap) {
		SquareImageView imageView = new SquareImageView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		imageView.setLayoutParams(lp);
		imageView.setImageBitmap(bitmap);
		cover_layout.addView(imageView);
	}

	private class CoverGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			seekTo(e.getX());
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			float x = e2.getX();
			seekTo(x);
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Adds one weighted view per frame, so the frames share the strip width equally.
				for (int i = 0; i < bitmaps.size(); i++) {
					addImgView(bitmaps.get(i));
				}
			}else {
				ToastUtils.showLongToast("生成失败,请重试");
			}
			// The progress dialog is dismissed after both the success message and the failure
			// message.
			progressDialog.dismiss();
		}
	};
	
	@Override
	protected void onDestroy() {
		// Setting the flag and cleaning up under the lock keeps the worker from adding frames
		// after this cleanup.
		synchronized (bitmaps) {
			destroyed = true;
			for (int i = 0; i < bitmaps.size(); i++) {
				ImageUtils.RecycledBitmap(bitmaps.get(i));
			}
			for(int i=0;i<thumbnailPath.size();i++){
				FileUtils.deleteFile(thumbnailPath.get(i));
			}
		}
		super.onDestroy();
	}
	
	

}
