package com.obsafen.starsshoot.ui;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.cajian.CajianFragment;
import com.obsafen.starsshoot.cajian.MessageFragment;
import com.obsafen.starsshoot.common.Constant;
import com.obsafen.starsshoot.common.EventConstants;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.ui.activity.ActivityFragment;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.ui.contact.ContactsFragment;
import com.obsafen.starsshoot.ui.my.MineFragment;
import com.obsafen.starsshoot.ui.my.MyShowFragment;
import com.obsafen.starsshoot.ui.square.SquareActivityFragment;
import com.obsafen.starsshoot.ui.square.SquareFragment;
import com.obsafen.starsshoot.ui.square.SquareFriendFragment;
import com.obsafen.starsshoot.ui.square.SquarePlazaFragment;
import com.obsafen.starsshoot.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/**
 * 主界面：上面是当前标签页（碎片），下面是标签栏 main_radio，点标签切换。
 * 标签在 initTabs 里按顺序登记，加一个标签就是加一行 addTab(...)。
 * 各标签页只在显示出来后才加载（它们在 setUserVisibleHint 里判断 isVisible()），
 * 所以标签页在界面显示后才加入，切换后再通知它可见。
 */
public class MainActivity extends BaseActivity {
	private static final String TAB_TAG = "main_tab_";
	/** 标签栏一屏最多放几个标签，多了横向滑动 */
	private static final int TABS_PER_SCREEN = 5;

	/** 状态栏高度：API 19 起界面画到状态栏下面，各标签页的标题栏上方留出这个高度 */
	public int statusBarHeight;

	private RadioGroup main_radio;
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private final List<RadioButton> buttons = new ArrayList<RadioButton>();
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			fwRootLayout.setFitsSystemWindows(false);
			tintManager.setStatusBarTintResource(R.drawable.tou_ming_bg);
			statusBarHeight = ImageUtils.getStatusHeight(this);
		}
		setContentView(R.layout.activity_main);
		// 打开主界面时已登录：恢复接收推送（退出登录时 BaseBus.logout 停止推送）
		JPushInterface.resumePush(this);
		// 我秀页里的 HomeFragment 从宿主界面的 Intent 读要显示的用户（"userInfo"）：主界面上是自己
		LoginInfo login = CacheUtil.getInstance().getLoginInfo();
		if (getIntent().getSerializableExtra("userInfo") == null && login != null) {
			getIntent().putExtra("userInfo", login.userinfoids);
		}
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		initTabs();
		main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View button = group.findViewById(checkedId);
				if (button != null && ((RadioButton) button).isChecked()) {
					showTab((Integer) button.getTag());
				}
			}
		});
		// 界面挂到窗口上之后再显示标签：Intent 指定的，否则第一个
		main_radio.post(new Runnable() {
			@Override
			public void run() {
				if (!selectTab(getIntent()) && currentTab < 0 && !buttons.isEmpty()) {
					buttons.get(0).setChecked(true);
				}
			}
		});
	}

	/**
	 * 标签表：按显示顺序，一行一个标签（按钮 id、标题、选中与未选中的图标、标签页）。
	 * 没有对应 R.id.rbtn_tab_* 的标签用 View.NO_ID。
	 */
	private void initTabs() {
		addTab(R.id.rbtn_tab_home, "首页", R.drawable.tab_home_press, R.drawable.tab_home_unpress, new SquareActivityFragment());
		addTab(R.id.rbtn_tab_square, "广场", R.drawable.tab_app_press, R.drawable.tab_app_unpress, new SquareFragment());
		addTab(View.NO_ID, "视频", R.drawable.tab_app_press, R.drawable.tab_app_unpress, new SquarePlazaFragment());
		addTab(View.NO_ID, "关注", R.drawable.tab_im_press, R.drawable.tab_im_unpress, new SquareFriendFragment());
		addTab(View.NO_ID, "活动", R.drawable.tab_acitivty_press, R.drawable.tab_acitivty_unpress, new ActivityFragment());
		addTab(R.id.rbtn_tab_cajian, "擦肩", R.drawable.tab_cajian_press, R.drawable.tab_cajian_unpress, new CajianFragment());
		addTab(R.id.rbtn_tab_message, "消息", R.drawable.tab_message_press, R.drawable.tab_message_unpress, new MessageFragment());
		addTab(R.id.rbtn_tab_contacts, "通讯录", R.drawable.tab_im_press, R.drawable.tab_im_unpress, new ContactsFragment());
		addTab(R.id.rbtn_tab_my_show, "我秀", R.drawable.tab_app_press, R.drawable.tab_app_unpress, new MyShowFragment());
		addTab(R.id.rbtn_tab_setting, "我的", R.drawable.tab_user_press, R.drawable.tab_user_unpress, new MineFragment());
	}

	/**
	 * 登记一个标签。界面重建时沿用系统恢复的同一位置的标签页。
	 */
	private void addTab(int buttonId, String title, int pressIcon, int unpressIcon, Fragment fragment) {
		int index = fragments.size();
		Fragment restored = getSupportFragmentManager().findFragmentByTag(TAB_TAG + index);
		fragments.add(restored != null ? restored : fragment);

		StateListDrawable icon = new StateListDrawable();
		icon.addState(new int[] { android.R.attr.state_checked }, getResources().getDrawable(pressIcon));
		icon.addState(new int[] {}, getResources().getDrawable(unpressIcon));

		RadioButton button = new RadioButton(this);
		button.setId(buttonId);
		button.setTag(index);
		button.setButtonDrawable(null);
		button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, ImageUtils.dip2px(this, 4), 0, ImageUtils.dip2px(this, 2));
		button.setTextSize(11);
		button.setTextColor(getResources().getColorStateList(R.color.tab_main_txt));
		button.setText(title);
		int width = ImageUtils.getDisplayWH(this)[0] / TABS_PER_SCREEN;
		main_radio.addView(button, new RadioGroup.LayoutParams(width, RadioGroup.LayoutParams.MATCH_PARENT));
		buttons.add(button);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		selectTab(intent);
	}

	/**
	 * 按 Intent 切换标签（UIhelper.showMainTag / showMainTags）：type 为 Constant.SWITCH_MAIN_TAB 时
	 * 切到按钮 id 为 tabId 的标签。切换了返回 true。
	 */
	private boolean selectTab(Intent intent) {
		if (intent == null || intent.getIntExtra("type", 0) != Constant.SWITCH_MAIN_TAB) {
			return false;
		}
		int tabId = intent.getIntExtra("tabId", View.NO_ID);
		for (RadioButton button : buttons) {
			if (tabId != View.NO_ID && button.getId() == tabId) {
				button.setChecked(true);
				return true;
			}
		}
		return false;
	}

	/** 显示第 index 个标签页，隐藏其余的，并告诉各标签页是否可见 */
	private void showTab(int index) {
		if (index == currentTab) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (i == index) {
				if (fragment.isAdded()) {
					ft.show(fragment);
				} else {
					ft.add(R.id.vp_containers, fragment, TAB_TAG + i);
				}
			} else if (fragment.isAdded()) {
				ft.hide(fragment);
			}
		}
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
		currentTab = index;
		for (int i = 0; i < fragments.size(); i++) {
			if (i != index && fragments.get(i).isAdded()) {
				fragments.get(i).setUserVisibleHint(false);
			}
		}
		fragments.get(index).setUserVisibleHint(true);
	}

	/**
	 * 更新未读消息数：数出本地库里的未读聊天消息，发 updete_message_count 事件（count）。
	 */
	public static void updateUnreadLabel() {
		int count = (int) DBHelper.getInstance().getImUnread();
		EventBus.getDefault().post(new PostedEvent().putEvent(EventConstants.UPDETE_MESSAGE_COUNT).add("count", count));
	}
}
