/*
 * Shows a photo under a border image and lets the user pick a watermark theme. The theme list is
 * parsed on a background thread once asset extraction finishes, and the first theme is then
 * selected. Picking an MP4 theme loads its watermark into the border view. "下一步" renders the
 * square container to a JPEG and passes the saved path through the handler to the talk-about
 * screen, together with actInfoo.
 */
package com.obsafen.starsshoot.ui.media;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.POThemeSingle;
import com.obsafen.starsshoot.service.AssertService;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ConvertToUtils;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.ThemeHelper;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.CustomProgressDialog;
import com.obsafen.starsshoot.widget.SquareRelayout;
import com.obsafen.starsshoot.widget.ThemeGroupLayout;
import com.obsafen.starsshoot.widget.ThemeView;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.camera.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class PhotoEditActivity extends BaseActivity {
	private SquareRelayout sr_photo;
	private ImageView iv_photo, iv_photo_border;
	private String imgpath;
	private String imgSavePath;
	private CustomProgressDialog progressDialogs;

	private ActivityInfo actInfoo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_edit);
		// Order matters. initData reads imgpath set by initIntent, and loadTheme fills mPoster,
		// which initView looks up.
		initIntent();
		initView();

		loadTheme();
		initData();
	}

	public void initIntent() {
		imgpath = getIntent().getStringExtra("imgpath");
		actInfoo = (ActivityInfo) getIntent().getSerializableExtra("actInfoo");
		// Only a file name: the current time in milliseconds plus ".jpg". It is fixed once per
		// screen, so repeated taps reuse the same name.
		imgSavePath = System.currentTimeMillis() + ".jpg";
	}

	public void initView() {
		actionBar("", false).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new))
				.setRightButton("下一步", new ActionBarWidget.OnRightButtonClickListener() {

					@Override
					public void onClick(View button) {
						// The dialog stays up until the handler's case 0 dismisses it after the
						// save.
						progressDialogs = UIUtils.progressDialog(context, "正在处理中");

						runOnUiThread(new Runnable() {
							public void run() {

								// Renders sr_photo's current view to a bitmap and saves it under
								// imgSavePath, passing 100.
								String imgpath = ImageUtils.saveBitmap(ImageUtils.createViewBitmap(sr_photo), imgSavePath,
										100);

								// The saved path goes out as message code 0, which the handler
								// turns into navigation.
								Message msg = new Message();
								msg.what = 0;
								msg.obj = imgpath;
								handler.sendMessage(msg);

							}
						});
					}
				}).setRightButtonTextColor(getResources().getColor(R.color.title_text_color_new));

		mPoster = (ThemeGroupLayout) findViewById(R.id.photo);
		sr_photo = (SquareRelayout) findViewById(R.id.sr_photo);

		iv_photo = (ImageView) findViewById(R.id.iv_photo);

		iv_photo_border = (ImageView) findViewById(R.id.iv_photo_border);

	}

	public void initData() {
		iv_photo.setImageBitmap(ImageUtils.getBitmapFromFile(imgpath, context));

	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The path is turned into a string, so a null result arrives as "null".
				UIhelper.showTalkAbout(context, msg.obj + "", null, 1, actInfoo);
				progressDialogs.dismiss();
				break;

			default:
				break;
			}
		};
	};

	private ThemeGroupLayout mPoster;
	private File mThemeCacheDir;
	private ArrayList<POThemeSingle> mPosterList;

	/**
	 * Uses the external cache only when storage is mounted and not removable; otherwise it uses
	 * internal cache. Both use a "Theme" subfolder.
	 */
	public void loadTheme() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& !isExternalStorageRemovable()) {
			mThemeCacheDir = new File(getExternalCacheDir(), "Theme");
		} else {
			mThemeCacheDir = new File(getCacheDir(), ("Theme"));
		}

		new AsyncTask<Void, Void, File>() {

			@Override
			protected File doInBackground(Void... params) {
				// 等待素材解压完成
				while (AssertService.isRunning()) {
					// Polls every half second, blocking only this background thread.
					SystemClock.sleep(500);
				}
				// mPosterList is written here and read in onPostExecute, which runs on the main
				// thread after this returns.
				mPosterList = ThemeHelper.parseTheme(context, mThemeCacheDir, "WatermarkAssets",
						R.array.theme_watermark_order);
				return null;
			}

			protected void onPostExecute(File result) {
				super.onPostExecute(result);

				// Rebuilds the list in parsed order. It then clicks the first child, so the first
				// theme starts selected.
				mPoster.removeAllViews();
				for (POThemeSingle tc : mPosterList) {
					addThemeItem(mPoster, tc, -1);
				}

				(mPoster.getChildAt(0)).performClick();
			};

		}.execute();
	}

	/**
	 * An icon resource id above 0 wins; otherwise a non-empty icon path is used; otherwise the
	 * view keeps its default icon. An index of -1 appends, any other value inserts at that
	 * position, and each item gets an 8 dp left margin.
	 */
	private ThemeView addThemeItem(ThemeGroupLayout layout, POThemeSingle tc, int index) {
		ThemeView themeView = new ThemeView(context, tc);
		if (tc.themeIconResource > 0) {
			themeView.getIcon().setImageResource(tc.themeIconResource);
		} else {
			if (StringUtils.isNotEmpty(tc.themeIcon)) {
				themeView.getIcon().setImagePath(tc.themeIcon);
			}
		}

		themeView.setOnClickListener(mThemeClickListener);
		themeView.setTag(tc);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.leftMargin = ConvertToUtils.dipToPX(this, 8.0F);
		if (index == -1) {
			layout.addView(themeView, lp);
		} else {
			layout.addView(themeView, index, lp);

		}

		return themeView;
	}

	private View.OnClickListener mThemeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ThemeView tv = (ThemeView) v;
			// The tag holds the POThemeSingle set in addThemeItem, and the parent's observers
			// receive its theme name.
			POThemeSingle tc = (POThemeSingle) tv.getTag();
			String dir = "";
			if (tc != null) {
				dir = tc.themeName;
				((ThemeGroupLayout) v.getParent()).mObservable.notifyObservers(dir);
				// Only MP4 themes change the border; other themes leave the previous border in
				// place. If loading the watermark throws, the border is cleared instead.
				if (tc.isMP4) {
					try {
						iv_photo_border.setImageBitmap(
								ImageUtils.getBitmapFromFile(tc.getWatermarkPath(), PhotoEditActivity.this.context));
					} catch (Exception e) {
						iv_photo_border.setImageBitmap(null);
					}

				}
			}
		}
	};

	public static boolean isExternalStorageRemovable() {
		// On Gingerbread and later the platform answers directly. Earlier, storage counts as
		// removable only when its state is MEDIA_REMOVED.
		if (DeviceUtils.hasGingerbread()) {
			return Environment.isExternalStorageRemovable();
		} else {

			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_REMOVED.equals(state)) {
				return true;
			}
			return false;
		}

	}

}
