/*
 * Splash screen that fades its root in over 500 ms and then either logs in automatically with
 * cached credentials or opens the guide. A login reports back in two ways: a Handler message,
 * whose code is stored in msgId and where code 0 means failure, and a PostedEvent
 * "is_login_success" from EventBus. onEventMainThread reads msgId to choose between the main
 * screen and the register editor, so it depends on the handler having stored the code first.
 */
package com.obsafen.starsshoot.ui.start;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.db.preference.SharePreferenceHelp;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;

public class StartActivity extends BaseActivity {
	private int msgId;//判断登录自动登录标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setUserEvent(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		fwRootLayout.setFitsSystemWindows(false);
		tintManager.setStatusBarTintResource(R.drawable.tou_ming_bg);
		initView();
	}

	public void initView() {
		AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f); 
		anim.setDuration(500);//设置动画显示时间 
		findViewById(R.id.start_rl).startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				 // Only logged; the choice below depends only on the cached LoginInfo.
				 Boolean isFirstLogin = SharePreferenceHelp.getInstance(context).getBooleanValue("isfirstlogin");
				 Logger.d("登录"+isFirstLogin);
				LoginInfo loginInfo=CacheUtil.getInstance().getLoginInfo();
				// Auto-login runs only when the cached info exists and both username and pwd are
				// non-empty; otherwise the guide opens at once.
				if(loginInfo!=null&&!StringUtils.isEmpty(loginInfo.username)&&!StringUtils.isEmpty(loginInfo.pwd)){
					BaseBus.getInstance().login(context, handler, loginInfo.username,loginInfo.pwd,true);//自动登录
				}else{
				
					UIhelper.showGuiDe(context);
					finish();
				}
			}
		});
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message code is stored, even ones the switch ignores, because the event
			// handler branches on it.
			msgId = msg.what;
			Logger.d("自动登录"+msg.what);
			switch (msg.what) {

				case 0://登录失败
					// Appending "" turns the message into text; a null obj shows as "null".
					ToastUtils.showLongToast(msg.obj + "");
					UIhelper.showGuiDe(context);
					finish();
					
					break;
				default:
					break;
			}
		}
	};

//接收EventBus线程
	public void onEventMainThread(PostedEvent postedEvent) {
		if (postedEvent.getEvent("is_login_success")) {
			Boolean isLoginSuccess = (Boolean) postedEvent.get("isLoginSuccess");
			if (isLoginSuccess) {
				// Code 2 goes to the main screen and 6 to the register editor; with any other code
				// the splash stays open.
				if (msgId==2) {//登录
					ToastUtils.showLongToast("登录成功");
					UIhelper.showMain(context);
					finish();
				}else if (msgId==6) {
					UIhelper.showRegisterEditor(context);
					finish();
				}
			} else {
				// A failed login shows errorTxt and goes back to the guide, as handler code 0
				// does.
				ToastUtils.showLongToast(postedEvent.get("errorTxt") + "");
				UIhelper.showGuiDe(context);
				finish();
			}
		}
	}
}
