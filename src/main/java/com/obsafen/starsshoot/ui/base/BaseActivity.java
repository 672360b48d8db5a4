package com.obsafen.starsshoot.ui.base;

import android.graphics.Color;
import android.os.Build;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.ui.login.LogoutActivity;
import com.obsafen.starsshoot.widget.EmptyLayout;

import de.greenrobot.event.EventBus;

/**
 * 界面基类：根布局与标题栏、通知栏着色、加载中视图、EventBus 注册
 */
public class BaseActivity extends FragmentActivity {
	public BaseActivity context;
	public FWRootLayout fwRootLayout;
	public SystemBarTintManager tintManager;
	public EmptyLayout loadingWidget;
	/** actionBar(...) 最近加上的标题栏 */
	public ActionBarWidget actionBarWidget;
	private boolean isUserEvent;

	/** 全局处理：-1 表示账号在其他设备登录，提示后重新登录 */
	public static Handler Basehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -1) {
				Intent intent = new Intent(AppContext.getInstance(), LogoutActivity.class);
				intent.putExtra("state", 9000);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppContext.getInstance().startActivity(intent);
			}
		}
	};

	/** 在 onCreate 之前调用：是否接收 EventBus 事件 */
	public void setUserEvent(boolean isUserEvent) {
		this.isUserEvent = isUserEvent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppContext.getInstance().addActivity(this);
		fwRootLayout = new FWRootLayout(this);
		super.setContentView(fwRootLayout);
		tintManager = new SystemBarTintManager(this);
		if (isUserEvent) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		fwRootLayout.content.removeAllViews();
		getLayoutInflater().inflate(layoutResID, fwRootLayout.content, true);
	}

	@Override
	public void setContentView(View view) {
		fwRootLayout.content.removeAllViews();
		fwRootLayout.content.addView(view);
	}

	public ActionBarWidget actionBar(String title, boolean isShowRightPb) {
		return actionBar(title, true, isShowRightPb, true);
	}

	public ActionBarWidget actionBar(int title, boolean isShowRightPb) {
		return actionBar(getString(title), isShowRightPb);
	}

	public ActionBarWidget actionBar(String title, boolean isShowBackBt, boolean isShowRightPb, boolean isClickable) {
		actionBarWidget = ActionBarUtil.initActionBar(this, title, isShowBackBt, isShowRightPb, isClickable);
		return actionBarWidget;
	}

	/** API 19 起界面画到状态栏下面，API 21 起状态栏透明（布局自己在顶部留出状态栏高度） */
	public void setSystemBarTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			fwRootLayout.setFitsSystemWindows(false);
			tintManager.setStatusBarTintColor(Color.TRANSPARENT);
		}
	}

	/** 在内容区上方显示加载中视图 */
	public EmptyLayout loadingWidget() {
		if (loadingWidget == null) {
			loadingWidget = new EmptyLayout(this);
			fwRootLayout.content.addView(loadingWidget, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		loadingWidget.setVisibility(View.VISIBLE);
		loadingWidget.showLoading();
		return loadingWidget;
	}

	/** 当前版本名，取自清单 */
	public String getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** 收起 token 所在窗口的软键盘 */
	public void hideSoftInput(android.os.IBinder token) {
		((android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, 0);
	}

	/** 数据返回后关闭加载中视图 */
	public void refreshUI() {
		if (loadingWidget != null) {
			loadingWidget.CloseEmpty();
		}
	}

	@Override
	protected void onDestroy() {
		if (isUserEvent) {
			EventBus.getDefault().unregister(this);
		}
		AppContext.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
