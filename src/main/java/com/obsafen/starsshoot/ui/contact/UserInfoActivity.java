/*
 * Shows a user's profile (avatar, nickname, sex, address, birthday) for the UserInfo passed in the
 * intent under "userInfo". initIntent reads that extra and the cached logged-in user; initView
 * compares their userids to choose between an "编辑" button for one's own profile and a "举报" button
 * for others, then finds the views. updateView fills the views from tUserInfo, and it runs again
 * whenever an "update_userinfo" event brings a new UserInfo.
 */
package com.obsafen.starsshoot.ui.contact;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.widget.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 用户信息页
 */
public class UserInfoActivity extends BaseActivity {

	private ImageView iv_avatar;
	private TextView tvw_user_name; // 姓名
	private TextView  tvw_user_id;
	private TextView tvw_sex;
	private TextView tvw_address;
	private TextView tvw_birthday;
	private UserInfo mUserInfo;
	private UserInfo tUserInfo;
	private LoginInfo loginInfo;
	private ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setUserEvent(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		initIntent();
		initView();
		updateView();
	}

	public void initIntent() {
		// The extra must be a serialized UserInfo; everything below reads from tUserInfo.
		tUserInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		if (tUserInfo == null) {
			finish();
		}
		loginInfo = CacheUtil.getInstance().getLoginInfo();
		mUserInfo = loginInfo.userinfoids;
	}

	/**
	 * 初始化页面
	 */
	public void initView() {

		// Matching userids means the profile is the logged-in user's own.
		if (mUserInfo.userids.equals(tUserInfo.userids)) {
			actionBar("个人信息", false).setRightButton("编辑",
					new ActionBarWidget.OnRightButtonClickListener() {
						@Override
						public void onClick(View button) {
							UIhelper.showUserInfoEdit(context);
						}
					});
			// For one's own profile the cached copy replaces the intent extra, so the page shows
			// cached data.
			tUserInfo = mUserInfo;

		} else {
			actionBar("个人信息", false).setRightButton("举报",
					new ActionBarWidget.OnRightButtonClickListener() {
						@Override
						public void onClick(View button) {

						}
					});
		}

		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		tvw_user_name = (TextView) findViewById(R.id.tvw_user_name);
		tvw_user_id = (TextView) findViewById(R.id.tvw_user_id);
		tvw_sex = (TextView) findViewById(R.id.tvw_sex); // 性别
		tvw_address = (TextView) findViewById(R.id.tvw_address); // 地址
		tvw_birthday = (TextView) findViewById(R.id.tvw_birthday); // 生日

	}

	/**
	 * Named by the greenrobot EventBus convention for events delivered on the main thread.
	 */
	public void onEventMainThread(PostedEvent postedEvent) {
		if (postedEvent.getEvent("update_userinfo")) {
			// The event's payload replaces whichever user the page was showing before the views
			// refresh.
			tUserInfo = (UserInfo) postedEvent.get("userInfo");
			updateView();
		}
	}

	/**
	 * 更新视图
	 */
	public void updateView() {
		ImageLoader.getInstance().displayImage(
				URLs.getImgUrl(tUserInfo.avatar), iv_avatar,
				AppContext.getImageOptions(R.drawable.default_avatar, 0));
		// Null nickname or address shows as empty text instead of "null".
		tvw_user_name.setText(tUserInfo.nickname == null ? "" : tUserInfo.nickname);
		tvw_address.setText(tUserInfo.address == null ? "" :tUserInfo.address);
		// Any sex value other than "man", including null, shows as "女".
		tvw_sex.setText("man".equals(tUserInfo.sex) ? "男" : "女");
		// The stored birthday string is parsed as a day by DateUtil.parseDay, then formatted by
		// DateUtil.forMatzh.
		tvw_birthday.setText(tUserInfo.birthday == null ? "" : DateUtil
				.forMatzh(DateUtil.parseDay(tUserInfo.birthday)));

	}

	private File mFileTmp;
	private ActionSheetDialog avatar_dialog;
	private Dialog nickNameDialog;
	private Bitmap bitmapTmp = null;
	private String mfilePath;
}
