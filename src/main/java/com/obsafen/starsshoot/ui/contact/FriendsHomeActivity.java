/*
 * Hosts one HomeFragment that fills the screen and marks it visible once the window is attached.
 */
package com.obsafen.starsshoot.ui.contact;

import android.os.Bundle;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.base.BaseActivity;

/**
 * 用户主页（UIhelper.showFriendsHome）：整屏是一个 HomeFragment，它从本界面的 Intent 读 "userInfo"。
 * HomeFragment 只在自己可见时加载（setUserVisibleHint 里判断 isVisible()），所以界面挂到窗口上之后
 * 再告诉它可见。删除好友后 HomeFragment 用 AppContext.finishActivity 关掉本界面。
 */
public class FriendsHomeActivity extends BaseActivity {
	private static final String TAG_HOME = "friends_home";
	private HomeFragment homeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 主页的标题栏盖在封面上，画到状态栏下面
		setSystemBarTransparent();
		setContentView(R.layout.activity_friends_home);
		// Reusing the fragment found by tag after recreation keeps the manager from adding a
		// second copy.
		homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(TAG_HOME);
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fl_friends_home, homeFragment, TAG_HOME).commit();
		}
		// 挂到窗口上之后才执行
		fwRootLayout.post(new Runnable() {
			@Override
			public void run() {
				// The posted task may run after the screen has started finishing, or before the
				// commit has attached the fragment, so both are checked first.
				if (!isFinishing() && homeFragment.isAdded()) {
					homeFragment.setUserVisibleHint(true);
				}
			}
		});
	}
}
