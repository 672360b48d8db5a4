/*
 * Tells the user the account is in use elsewhere. It stops push delivery, shows a dialog whose
 * text depends on the "state" extra, and logs out through BaseBus when the user taps the button.
 */
package com.obsafen.starsshoot.ui.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.widget.AlertDialogIOS;

/**
 * 在其他设备已经登录
 */
public class LogoutActivity extends BaseActivity {
	private int state;
	private String message ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra defaults to 9000, which selects the first message. Codes other than 9000
		// and 9001 leave the message empty.
		state = getIntent().getIntExtra("state", 9000);
		
		JPushInterface.stopPush(context);

		if (state== 9000) {
			message = "您的账号已在其他设备登录，请重新登录";
		} 
		else if(state== 9001){
			message = "您的帐号已经在异地被登陆";
		}
		
		new AlertDialogIOS(this).builder().setTitle("提示")
				.setMsg(message)
				.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseBus.getInstance().logout(context);
					}
				}).setLayout()
				.setCanceledOnTouchOutside(false).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed. With outside touches also disabled, the dialog button is the only way
		// out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
