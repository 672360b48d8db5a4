/*
 * Generates a QR bitmap with the launcher icon embedded, shows it in a square at 85% of the
 * display width, and lets the user save it to a file named after the cached user id. The bitmap is
 * created once in initView, reused by the save button and recycled in onDestroy.
 */
package com.obsafen.starsshoot.ui.contact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.qr.decoding.QRCodeEncoder;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.ToastUtils;

public class MyQrActivity extends BaseActivity{

	private ImageView iv_my_qr;
	private Button btn_save_qr;
	private Bitmap bitmap;
	private String userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_qr);
		userid = CacheUtil.getInstance().getIds();
		//初始化
		initView();
		
	}
	
	/*
	 * 初始化
	 */
	public void initView() {
		this.actionBar("我的二维码", false);
		iv_my_qr = (ImageView) findViewById(R.id.iv_my_qr);
		btn_save_qr = (Button) findViewById(R.id.btn_save_qr);
		btn_save_qr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saving is skipped without feedback if encoding failed or no user id is cached.
				if (bitmap != null && userid != null) {
					String path = ImageUtils.saveBitmap(bitmap, userid + ".jpg");
					ToastUtils.showLongToast("保存成功,路径" + path);
				}
			}
		});
		
		// An encoding exception is only logged, which leaves bitmap null so the save button does
		// nothing.
		try {
			// 生成二维码图片
			bitmap = QRCodeEncoder.encodeAsBitmap("http://www.baidu.com", 480,
						BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
			iv_my_qr.setImageBitmap(bitmap);
		} catch (Exception e) {
			Logger.e("生成二维码异常" + e);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Makes the image a square 85% as wide as the first value from getDisplayWH; for example
		// 1080 px gives 918 px. This runs again on every focus change.
		int widthPx = (int) (ImageUtils.getDisplayWH(context)[0] * 0.85);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPx, widthPx);
		iv_my_qr.setLayoutParams(lp);
	}
	
	@Override
	protected void onDestroy() {
		ImageUtils.RecycledBitmap(bitmap);
		super.onDestroy();
	}
}
