/*
 * Settings screen that binds six rows and buttons to one click handler, shows a version line and
 * the cache size, and builds a logout action sheet in advance. onCreate calls initView, then
 * initData, then initShowMenu. initData uses the cache label that initView looks up, and the
 * logout button relies on the sheet that initShowMenu creates. The other rows open the password,
 * feedback or web screens through UIhelper.
 */
package com.obsafen.starsshoot.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.FileUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.ActionSheetDialog;
import com.obsafen.starsshoot.widget.AlertDialogIOS;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_verCode;
	private TextView tvw_clear_cache;
	private ActionSheetDialog sheetDialog; // 退出弹出窗口

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		initData();
		initShowMenu();
	}

	public void initShowMenu() {
		// Built once per activity. Neither cancel nor an outside touch dismisses the sheet, and
		// its single red item calls BaseBus logout with this context.
		sheetDialog = new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem(getResources().getString(R.string.exit), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						BaseBus.getInstance().logout(context); // 退出登录请求
					}
				}).create();
	}

	public void initView() {

		actionBar("设置", false).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new));
		tv_verCode = (TextView) findViewById(R.id.tv_versionCode);
		findViewById(R.id.rl_account_security).setOnClickListener(this);
		findViewById(R.id.rl_feed_back).setOnClickListener(this);
		findViewById(R.id.rl_help).setOnClickListener(this);
		findViewById(R.id.rl_about).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
		findViewById(R.id.rl_clear_cache).setOnClickListener(this);

		tv_verCode.setText("示例公司©2015版权所有\n\nV"+getVersionCode());
		tvw_clear_cache = (TextView) findViewById(R.id.tvw_clear_cache);
	}

	public void initData() {
		// Read once at creation from FileUtils.getCacheSize.
		tvw_clear_cache.setText(FileUtils.getCacheSize());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_account_security:
			UIhelper.showPwdUpdate(context);
			break;
		case R.id.rl_clear_cache:
			// Clearing needs confirmation. The negative button's listener is empty, so that button
			// only closes the dialog.
			new AlertDialogIOS(this).builder().setTitle("提示").setMsg("确定要清除缓存么？").setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).setPositiveButton("清除", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FileUtils.clearCache();
					ToastUtils.showLongToast("清除成功");
					// After clearing, the label is set to a fixed "0.0M" rather than read again
					// from FileUtils.
					tvw_clear_cache.setText("0.0M");
				}
			}).setLayout().setCanceledOnTouchOutside(false).show();
			break;
		case R.id.rl_feed_back:
			UIhelper.showFeedBack(context);
			break;
		case R.id.rl_help:
			UIhelper.showWeb(context, "http://203.0.113.10:8081/sp/article/help");
			break;
		case R.id.rl_about:
			UIhelper.showWeb(context, "http://203.0.113.10:8081/sp/article/about");
			break;
		case R.id.btn_logout:
			// The sheet was built in initShowMenu during onCreate, so it exists before any click
			// arrives.
			sheetDialog.show();
			break;
		default:
			break;
		}
	}
}
