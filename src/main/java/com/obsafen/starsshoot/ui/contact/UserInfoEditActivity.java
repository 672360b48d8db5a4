/*
 * Lets the logged-in user edit their profile (nickname, sex, birthday, address, signature, avatar
 * and page background), starting from the cached login info and saving through BaseBus. onCreate
 * reads the cache, initView binds the views and builds the dialogs, and initData fills them from
 * userInfo. initView must run before initData, which writes into the views it binds. Text edits
 * come back from other screens as result codes, while images come back from the camera, gallery or
 * crop and are uploaded at once. The uploaded paths arrive on the handler and are held in avatar
 * and bgpath until Save sends the whole userInfo.
 */
package com.obsafen.starsshoot.ui.contact;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.CitySelectActivity;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.City;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.GaussianBlurUtil;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.ActionSheetDialog;
import com.obsafen.starsshoot.widget.AlertDialogIOS;
import com.obsafen.starsshoot.widget.SquareImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class UserInfoEditActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * rlt_bg is the large background image; it shows either a grid preset or a blurred uploaded
	 * photo.
	 */
	private ImageView iv_avatar, rlt_bg;
	private LinearLayout ll_change_bg, ll_home_bg, ll_modify_img;
	private TextView tvw_address, tvw_birthday, tvw_signature, et_user_name,
			tv_user_authenticate, tv_authenticate_btn;
	private RadioButton rbtn_man, rbtn_women;
	private LoginInfo loginInfo;
	private UserInfo userInfo;
	private AlertDialogIOS dialogIOS;
	private City city;
	/**
	 * Request codes matched in onActivityResult; pick and crop results are handled only when the
	 * returned Intent is non-null.
	 */
	private final static int REQUEST_CROP_PHOTO = 3, // 图片裁切标记
			REQUEST_PICK_IMAGE = 1, // 相册选取标记
			REQUEST_CAPTURE = 2; // 照相机拍照标记
	/**
	 * avatar and bgpath hold newly uploaded or chosen paths; saveUserInfo copies them into
	 * userInfo only when they are non-empty, so null keeps the current image.
	 */
	private String avatar, mfilePath, bgpath, defaultBg;
	private Bitmap bitmapTmp = null;
	/**
	 * Chooses how an incoming photo is used: 1 sends it to cropping and then the avatar upload, 2
	 * blurs it and uploads it as the background, and 0 (nothing chosen yet) ignores camera and
	 * gallery results.
	 */
	private int imgSelectType = 0;
	private ActionSheetDialog avatar_dialog;
	/**
	 * Target file for the camera shot, read back when REQUEST_CAPTURE returns.
	 */
	private File mFileTmp;
	private ProgressBar pbUser, pbBg;
	private RelativeLayout.LayoutParams lp;
	private List<String> imgUrl;

	private Calendar calendar = Calendar.getInstance();
	private DatePickerDialog datePickerDialog;

	/**
	 * The handler passed into the BaseBus calls: case 4 stores and shows the avatar path, case 72
	 * stores the background path, and case 5 ends a successful save.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showLongToast("" + msg.obj);
				break;

			case 4:
				avatar = "" + msg.obj;
				ImageLoader.getInstance().displayImage(URLs.getImgUrl(avatar),
						iv_avatar,
						AppContext.getImageOptions(R.drawable.default_avatar, 0));
				break;
			case 5:
				ToastUtils.showLongToast("" + msg.obj);
				// Commits the edited userInfo into the cached login info, then other screens are
				// told through the update_userinfo event before this one closes.
				loginInfo.userinfoids = userInfo;
				CacheUtil.getInstance().setLoginInfo(loginInfo);
				EventBus.getDefault().post(
						new PostedEvent().putEvent("update_userinfo").add(
								"userInfo", userInfo));
				context.finish();
				break;

			case 72:
				ToastUtils.showLongToast("上传封面成功");
				bgpath = "" + msg.obj;
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_user_info_edit);
		setSystemBarTransparent();
		initIntent();
		// initIntent has already called finish() when nothing is cached; returning here keeps
		// initView and initData from dereferencing a null userInfo.
		if (userInfo == null) {
			return;
		}
		initView();
		initData();
	}

	public void initIntent() {
		loginInfo = CacheUtil.getInstance().getLoginInfo();
		// userinfoids is read only when loginInfo exists, so a missing login gives null instead of
		// an exception.
		userInfo = loginInfo == null ? null : loginInfo.userinfoids;

		if (loginInfo == null || userInfo == null) {
			finish();
		}
	}

	public void initData() {
		ImageLoader.getInstance().displayImage(
				URLs.getImgUrl(userInfo.avatar), iv_avatar,
				AppContext.getImageOptions(R.drawable.default_avatar, 0));
		ImageLoader.getInstance().displayImage(
				URLs.getImgUrl(userInfo.bgpath), rlt_bg,
				AppContext.getImageOptions(R.drawable.ic_img_profile_bg, 0));

		et_user_name
				.setText(userInfo.nickname == null ? "" : userInfo.nickname);
		tvw_address.setText(userInfo.address == null ? "" : userInfo.address);
		// The stored birthday is parsed with DateUtil.parseDay and shown in the Chinese
		// year-month-day form that onDateSet also writes.
		tvw_birthday
				.setText(userInfo.birthday == null ? "" : DateUtil.forMatzh(DateUtil.parseDay(userInfo.birthday)));

		// Any sex value other than "man", including null, checks the women button, so one button
		// is always checked after loading.
		if ("man".equals(userInfo.sex)) {
			rbtn_man.setChecked(true);
		} else {
			rbtn_women.setChecked(true);
		}
		tvw_signature.setText(userInfo.signname == null ? "" : userInfo.signname);

		// isauthen values -1 and 1 show the authenticate button, 0 and 2 hide it, and only 2 adds
		// the verified icon; any other value leaves the layout defaults.
		switch (userInfo.isauthen) {
		case -1:
			tv_user_authenticate.setText("未认证");
			tv_authenticate_btn.setVisibility(View.VISIBLE);
			break;
		case 0:
			tv_user_authenticate.setText("认证中");
			tv_authenticate_btn.setVisibility(View.GONE);
			break;
		case 1:
			tv_user_authenticate.setText("认证失败");
			tv_authenticate_btn.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_user_authenticate.setText("已认证");
			tv_user_authenticate
					.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									R.drawable.ic_activity_authenticate), null,
							null, null);
			tv_authenticate_btn.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	public void initView() {
		ll_change_bg = (LinearLayout) findViewById(R.id.ll_change_bg);
		actionBarWidget = (ActionBarWidget) findViewById(R.id.actionbar);
		actionBarWidget.setBackgroundColors(Color.TRANSPARENT);
		actionBarWidget.setLeftButtonTextColor(Color.WHITE);
		actionBarWidget.setRightButtonTextColor(Color.WHITE);
		actionBarWidget.setTitleTextColor(Color.WHITE);
		actionBarWidget.setTitleLine(false);
		// The system bar is transparent, so the action bar is pushed down by the status bar
		// height; if that lookup throws, the error is logged and the bar keeps its zero top
		// margin.
		lp = (RelativeLayout.LayoutParams) actionBarWidget.getLayoutParams();
		try {
			lp.setMargins(0, ImageUtils.getStatusHeight(context), 0, 0);
		} catch (Exception e) {
			Logger.e(e);
		}
		actionBarWidget.setLayoutParams(lp);

		// Needs ll_change_bg and actionBarWidget, which are bound above; the remaining views are
		// bound after this call.
		setActionBar(false);

		pbUser = (ProgressBar) findViewById(R.id.pb);
		pbBg = (ProgressBar) findViewById(R.id.pbBg);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		rbtn_man = (RadioButton) findViewById(R.id.rbtn_man);
		rbtn_women = (RadioButton) findViewById(R.id.rbtn_woman);
		tvw_address = (TextView) findViewById(R.id.tvw_address);
		et_user_name = (TextView) findViewById(R.id.et_user_name);
		tvw_birthday = (TextView) findViewById(R.id.tvw_birthday);
		tvw_signature = (TextView) findViewById(R.id.tvw_signature);
		rlt_bg = (ImageView) findViewById(R.id.rlt_bg);
		tv_user_authenticate = (TextView) findViewById(R.id.tv_user_authenticate);
		tv_authenticate_btn = (TextView) findViewById(R.id.tv_authenticate_btn);
		gr_home_bg = (GridView) findViewById(R.id.gr_home_bg);
		ll_home_bg = (LinearLayout) findViewById(R.id.ll_home_bg);
		ll_modify_img = (LinearLayout) findViewById(R.id.ll_modify_img);

		findViewById(R.id.tvw_update_user_img).setOnClickListener(this);
		findViewById(R.id.tvw_update_bg).setOnClickListener(this);
		findViewById(R.id.rl_address).setOnClickListener(this);
		findViewById(R.id.rlt_birthday).setOnClickListener(this);
		findViewById(R.id.rl_user_name).setOnClickListener(this);
		findViewById(R.id.rlt_signature).setOnClickListener(this);
		findViewById(R.id.tv_authenticate_btn).setOnClickListener(this);
		findViewById(R.id.iv_avatar).setOnClickListener(this);
		findViewById(R.id.btn_photo).setOnClickListener(this);
		findViewById(R.id.btn_camera).setOnClickListener(this);

		// The picker opens on today's date, and the max date stops a future birthday from being
		// picked.
		datePickerDialog = new DatePickerDialog(context, DateSet,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.getDatePicker()
				.setMaxDate(DateUtil.getMillis(new Date()));

		avatar_dialog = new ActionSheetDialog(context);
		avatar_dialog.builder().addSheetItem(getString(R.string.photograph),
				ActionSheetDialog.SheetItemColor.Red,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Camera option of the action sheet; the camera starts only when a target
						// file could be created.
						mFileTmp = ImageUtils.initCameraPath(context);
						if (mFileTmp != null) {
							ImageUtils.startCamera(context, mFileTmp);
						}
					}
				}).addSheetItem(getString(R.string.photo_select),
				ActionSheetDialog.SheetItemColor.Red,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						ImageUtils.startGallery(context);
					}
				}).create();

		dialogIOS = new AlertDialogIOS(context).builder().setTitle("提示")
				.setMsg("您的信息还未保存,是否退出?")
				.setPositiveButton("是", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).setNegativeButton("否", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).setLayout();

		// GridView显示内容
		list = new ArrayList<Integer>();
		list.add(R.drawable.tu1);
		list.add(R.drawable.tu2);
		list.add(R.drawable.tu3);
		list.add(R.drawable.tu4);
		list.add(R.drawable.tu5);
		list.add(R.drawable.tu6);
		// 图片的名字list
		imgUrl = new ArrayList<String>();
		imgUrl.add("files/user/homebg/xingxingpai_1aa86803262f4391a6bfaa12b9d432bc.png");
		imgUrl.add("files/user/homebg/xingxingpai_5af7e512b9104de3b70d9b645505148f.png");
		imgUrl.add("files/user/homebg/xingxingpai_95581e250f3b41d988e0735bcdea478d.png");
		imgUrl.add("files/user/homebg/xingxingpai_73d09c0668ec4091941cb6c77cface18.png");
		imgUrl.add("files/user/homebg/xingxingpai_d838c50012ab4ef881098c7647b18bd0.png");
		imgUrl.add("files/user/homebg/xingxingpai_ad645d887a0a4bbca1248c1837611810.png");
		// 数据适配器
		gr_home_bg.setAdapter(new MyAdapter(context, list));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			// Tapping the avatar opens a zoomed view of the saved avatar, not one uploaded in this
			// session.
			UIhelper.showZoomPicutre(context,
					URLs.getImgUrl(userInfo.avatar), userInfo.nickname);
			break;

		case R.id.rl_address:
			// The picked city comes back through onActivityResult as
			// CitySelectActivity.RESULT_CITY.
			UIhelper.showCitySelect(context, 2);
			break;
		case R.id.tvw_update_user_img:
			// Switches into background-editing mode: the preset grid is shown and the rest of the
			// form is hidden.
			setActionBar(true);
			ll_home_bg.setVisibility(View.VISIBLE);
			ll_modify_img.setVisibility(View.INVISIBLE);
			break;
		case R.id.tvw_update_bg:
			// Type 1 makes the photo taken or picked from this sheet go through cropping and the
			// avatar upload.
			imgSelectType = 1;
			avatar_dialog.show();
			break;

		case R.id.btn_photo:
			// Type 2 makes the gallery photo be blurred and uploaded as the background.
			imgSelectType = 2;
			ImageUtils.startGallery(context);
			break;

		case R.id.btn_camera:
			imgSelectType = 2;
			mFileTmp = ImageUtils.initCameraPath(context);
			if (mFileTmp != null) {
				ImageUtils.startCamera(context, mFileTmp);
			}
			break;
		case R.id.tv_authenticate_btn:
			UIhelper.showUserAuthenticate(context);
			break;
		case R.id.rl_user_name:
			UIhelper.showUserName(context,
					userInfo.nickname == null ? "" : userInfo.nickname);
			break;
		case R.id.rlt_birthday:
			datePickerDialog.show();
			break;
		case R.id.rlt_signature:
			UIhelper.showUserSign(context,
					userInfo.signname == null ? "" : userInfo.signname);
			break;

		default:
			break;
		}
	}

	/**
	 * true shows the background grid with Confirm/Cancel buttons; false restores the profile title
	 * with Save/Back.
	 */
	public void setActionBar(boolean isSwitch) {
		if (isSwitch) {
			ll_change_bg.setVisibility(View.VISIBLE);
			actionBarWidget.setTitle("修改封面")
					.setRightButton("确定",
							new ActionBarWidget.OnRightButtonClickListener() {

								@Override
								public void onClick(View button) {

									// Confirm keeps whatever bgpath the grid or an upload set and
									// just leaves the grid mode.
									ll_home_bg.setVisibility(View.GONE);
									ll_modify_img.setVisibility(View.VISIBLE);
									setActionBar(false);

								}
							})
					.setLeftButton("取消", new ActionBarWidget.OnLeftButtonClickListener() {

						@Override
						public void onClick(View button) {
							ll_home_bg.setVisibility(View.GONE);
							ll_modify_img.setVisibility(View.VISIBLE);
							setActionBar(false);
							// Cancel drops the chosen background, reloads both images from
							// userInfo, and rebuilds the adapter so the grid selection again
							// matches userInfo.bgpath.
							bgpath = null;
							initData();
							gr_home_bg.setAdapter(new MyAdapter(context, list));
						}
					});
		} else {
			ll_change_bg.setVisibility(View.GONE);
			actionBarWidget.setTitle("个人信息")
					.setRightButton("保存", new ActionBarWidget.OnRightButtonClickListener() {
						@Override
						public void onClick(View button) {
							saveUserInfo();
						}
					}).setLeftButton("返回", new ActionBarWidget.OnLeftButtonClickListener() {
						@Override
						public void onClick(View button) {
							finish();
						}
					});
		}
	}

	public void saveUserInfo() {
		// Checks run in order nickname, sex, birthday, address, and the first empty one shows its
		// message and stops; the signature may be empty.
		if (StringUtils.isEmpty(et_user_name.getText() + "")) {
			ToastUtils
					.showLongToast(getResources().getString(
							R.string.no_input_nickname));
			return;
		} else if (!rbtn_man.isChecked() && !rbtn_women.isChecked()) {
			ToastUtils.showLongToast(getResources().getString(
					R.string.no_input_sex));
			return;
		} else if (StringUtils.isEmpty(tvw_birthday.getText() + "")) {
			ToastUtils
					.showLongToast(getResources().getString(
							R.string.no_input_birthday));
			return;
		} else if (StringUtils.isEmpty(tvw_address.getText() + "")) {
			ToastUtils.showLongToast(getResources().getString(
					R.string.no_input_address));
			return;
		}
		userInfo.nickname = "" + et_user_name.getText();
		if (rbtn_man.isChecked()) {
			userInfo.sex = "man";
		} else if (rbtn_women.isChecked()) {
			userInfo.sex = "women";
		}
		userInfo.address = tvw_address.getText() + "";
		userInfo.signname = tvw_signature.getText() + "";
		if (!StringUtils.isEmpty(avatar)) {
			userInfo.avatar = avatar + "";
		}
		if (!StringUtils.isEmpty(bgpath)) {
			userInfo.bgpath = bgpath + "";
		}

		// The result comes back on handler; case 5 caches the data, posts the event and closes the
		// screen.
		BaseBus.getInstance().UserInfoUpdate(context, handler, userInfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera case is handled first, since its result carries no data Intent; the second
		// switch covers only gallery and crop.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAPTURE: // 拍摄照片
				if (mFileTmp.exists()) {
					if (imgSelectType == 1) {
						ImageUtils.startPhotoZoom(Uri.fromFile(mFileTmp),
								 context);
					} else if (imgSelectType == 2) {
						bitmapTmp = ImageUtils.getBitmapFromFile(
								mFileTmp.getAbsolutePath(), context);
						// The camera photo is blurred with the default radius before being saved
						// to a timestamped jpg and uploaded; the blurred bitmap is shown at once.
						bitmapTmp = new GaussianBlurUtil(context).render(
								bitmapTmp, true);
						BaseBus.getInstance()
								.uploadHomeBg(
										context,
										handler,
										new File(
												ImageUtils
														.saveBitmap(
																bitmapTmp,
																System.currentTimeMillis()
																		+ ".jpg")),
										pbBg);
						rlt_bg.setImageBitmap(bitmapTmp);
					}
				}
				break;
			}
			if (null != data) {
				switch (requestCode) {
				case REQUEST_PICK_IMAGE:
					final String file = ImageUtils.getAbsoluteImagePath(this,
							data.getData());
					if (imgSelectType == 1) {
						ImageUtils.startPhotoZoom(Uri.fromFile(new File(file)),
								context);
					} else if (imgSelectType == 2) {
						bitmapTmp = ImageUtils.getBitmapFromFile(file, context);
						// Gallery photos use radius 10 instead of the default.
						bitmapTmp = new GaussianBlurUtil(context).setRadius(10)
								.render(bitmapTmp, true);
						BaseBus.getInstance()
								.uploadHomeBg(
										context,
										handler,
										new File(
												ImageUtils
														.saveBitmap(
																bitmapTmp,
																System.currentTimeMillis()
																		+ ".jpg")),
										pbBg);
						rlt_bg.setImageBitmap(bitmapTmp);
					}
					break;
				case REQUEST_CROP_PHOTO:
					// The crop result arrives as a bitmap in the "data" extra, is saved to a
					// timestamped jpg, and uploaded as the avatar; handler case 4 then receives
					// the path.
					bitmapTmp = (Bitmap) data.getExtras().getParcelable("data");
					mfilePath = ImageUtils.saveBitmap(bitmapTmp,
							System.currentTimeMillis() + ".jpg");
					BaseBus.getInstance().avatar(context, handler, mfilePath,
							pbUser);
					break;
				default:
					break;
				}
			}
		} else if (resultCode == CitySelectActivity.RESULT_CITY) { // the city picker (UIhelper.showCitySelect) answers 100, as SpaceHomeActivity reads it
			city = (City) data.getSerializableExtra("city");
			tvw_address.setText(city.getProvince() + " " + city.getCity() + " "
					+ city.getDistrict());
		} else if (resultCode == 106) {
			et_user_name.setText(data.getStringExtra("txt"));
		} else if (resultCode == 107) {
			tvw_signature.setText(data.getStringExtra("txt"));
		} else if (resultCode == 109) {
			tv_user_authenticate.setText("认证中");
			tv_authenticate_btn.setVisibility(View.GONE);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Frees the last decoded or blurred bitmap, which is still shown in rlt_bg when the screen
		// is destroyed.
		ImageUtils.RecycledBitmap(bitmapTmp);
		super.onDestroy();
	}

	DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based, so 0 is written as month 1; the label uses Chinese date
			// units.
			tvw_birthday.setText(new StringBuilder().append(year).append("年")
					.append(monthOfYear + 1).append("月").append(dayOfMonth)
					.append("日").toString());
			// Stored without zero padding as year-month-day, e.g. month index 2 and day 7 give
			// "…-3-7".
			userInfo.birthday =  new StringBuilder().append(year).append("-")
			.append(monthOfYear + 1).append("-").append(dayOfMonth).toString();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes at once and does not show the unsaved-changes dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	private GridView gr_home_bg;
	List<Integer> list;

	/** 背景图适配器，支持单选和多选 */
	private class MyAdapter extends SimpleBaseAdapter<Integer> {
		/**
		 * One selection flag per thumbnail, kept in grid order.
		 */
		private Vector<Boolean> mImage_bs = new Vector<Boolean>();
		private int lastPosition = -1;
		/**
		 * multiChoose stays false in this code, so changeState always uses its single-choice
		 * branch.
		 */
		private boolean multiChoose = false;

		public MyAdapter(Context context, List<Integer> data) {
			super(context, data);
			// Marks as selected the preset whose imgUrl equals the saved bgpath; if none matches,
			// lastPosition stays -1 and nothing is marked.
			for (int i = 0; i < data.size(); i++) {
				if (imgUrl.get(i).equals(userInfo.bgpath)) {
					mImage_bs.add(true);
					lastPosition = i;
				} else {
					mImage_bs.add(false);
				}
			}
		}

		@Override
		public int getItemResource() {
			return R.layout.list_item_user_info_bg;
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewHolder holder) {
			SquareImageView ic_square_iv = (SquareImageView) holder
					.getView(R.id.ic_square_iv);
			ImageView ic_select = (ImageView) holder.getView(R.id.iv_select);

			ic_square_iv.setImageResource(data.get(position));
			if (mImage_bs.elementAt(position)) {
				ic_select.setImageResource(R.drawable.ic_select_bg_press);
			} else {
				ic_select.setImageResource(R.drawable.ic_select_bg_unpress);
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeState(position);
					// Selecting a tile sets bgpath at once, and the preview uses the tile's own
					// drawable as both the loading and the failure image.
					bgpath = imgUrl.get(position);
					ImageLoader.getInstance().displayImage(URLs.getAva(imgUrl.get(position)), 
							rlt_bg,AppContext.getImageOptions(data.get(position),data.get(position)));
				}
			});
			return convertView;
		}

		/** 点击之后改变状态并进行刷新 */
		public void changeState(int position) {
			if (multiChoose) {
				mImage_bs.setElementAt(!mImage_bs.elementAt(position),
						position);
			} else {
				// Clears the previous choice, then flips the clicked tile. Example: lastPosition
				// 2, click 4: tile 2 becomes false, tile 4 becomes true. Clicking 4 again clears
				// it and then flips it back to true, so it stays selected.
				if (lastPosition != -1) {
					mImage_bs.setElementAt(false, lastPosition);
				}
				mImage_bs.setElementAt(
						!mImage_bs.elementAt(position) ? true : false,
						position);
				lastPosition = position;
			}
			notifyDataSetChanged();
		}
	}
}
