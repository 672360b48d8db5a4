/*
 * Shows a phone-and-password login screen with an animated start image, prefilled with the cached
 * username. Tapping login checks both fields and passes them, together with this activity's
 * handler, to BaseBus. The handler records each message code in msgId and shows a toast or the
 * progress dialog. A later PostedEvent reports the outcome, and the recorded msgId decides whether
 * a success opens the main screen or the register editor.
 */
package com.obsafen.starsshoot.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.CustomProgressDialog;
import com.obsafen.starsshoot.widget.SceneAnimation;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_tel_del;
	private ImageView iv_tel_dell;
	private EditText edt_tel, edt_pwd;
	private TextView left_btn;

	private String tel, pwd;
	private RelativeLayout actionbar;
	private ImageView iv_start;
	private CustomProgressDialog progressDialog;
	private int msgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so the flag is already set while the base class runs its
		// own onCreate.
		setUserEvent(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Lets the root layout reach under the status bar; onWindowFocusChanged then moves the
		// back button down by the offset from ImageUtils.getZhuangTaiTop.
		fwRootLayout.setFitsSystemWindows(false);
		tintManager.setStatusBarTintResource(R.drawable.tou_ming_bg);
		initView();
	}

	public void initView() {

		iv_start = (ImageView) findViewById(R.id.iv_start);

		left_btn = (TextView) findViewById(R.id.left_btn);
		TextView tv_login_Code = (TextView) findViewById(R.id.login_verCode);
		
		
		left_btn.setOnClickListener(this);

		edt_tel = (EditText) findViewById(R.id.edt_tel);
		edt_pwd = (EditText) findViewById(R.id.edt_pwd);

		iv_tel_del = (ImageView) findViewById(R.id.ed_tel_del);
		iv_tel_dell = (ImageView) findViewById(R.id.ed_tel_dell);

		iv_tel_del.setOnClickListener(this);
		iv_tel_dell.setOnClickListener(this);

		findViewById(R.id.tvw_login).setOnClickListener(this);
		// 忘记密码
		findViewById(R.id.tvw_get_pwd).setOnClickListener(this);
		// The label is the version code after a "V", so version code 12 shows "V12".
		tv_login_Code.setText("V" + getVersionCode());
		
		// The clear icon is visible whenever the phone field has at least one character. INVISIBLE
		// rather than GONE keeps its space in the layout.
		edt_tel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					iv_tel_del.setVisibility(View.VISIBLE);
				} else {
					iv_tel_del.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Same rule for the password field, driving its clear icon iv_tel_dell.
		edt_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					iv_tel_dell.setVisibility(View.VISIBLE);
				} else {
					iv_tel_dell.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Prefills only when cached info exists and its username is non-empty; otherwise the phone
		// field stays blank.
		LoginInfo loginInfo = CacheUtil.getInstance().getLoginInfo();
		if (loginInfo != null) {
			if (!StringUtils.isEmpty(loginInfo.username)) {
				edt_tel.setText(loginInfo.username + "");
			}
		}

		// Seven start frames, handed to SceneAnimation for iv_start together with 200.
		int[] res = new int[] { R.drawable.start_1, R.drawable.start_2, R.drawable.start_3, R.drawable.start_4,
				R.drawable.start_5, R.drawable.start_6, R.drawable.start_7 };
		new SceneAnimation(iv_start, res, 200);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus change and replaces left_btn's params with fresh WRAP_CONTENT ones.
		// Any margins set in the layout file are dropped, leaving only the status-bar top offset.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.setMargins(0, ImageUtils.getZhuangTaiTop(context).top, 0, 0);
		left_btn.setLayoutParams(rl);
		super.onWindowFocusChanged(hasFocus);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 登录按钮
		case R.id.tvw_login:
			loginPhone();
			break;

		// 注册按钮
		case R.id.tvw_reg:
			UIhelper.showReg(context);
			break;

		// 忘记密码
		case R.id.tvw_get_pwd:
			UIhelper.showForgotReg(context);
			break;
		case R.id.left_btn:

			// Both the back button and the hardware back key go to the guide screen and close this
			// one.
			UIhelper.showGuide(context);
			finish();
			break;
		case R.id.ed_tel_del:
			edt_tel.getText().clear();
			break;
		case R.id.ed_tel_dell:
			edt_pwd.getText().clear();
			break;
		}

	}

	// 登录
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stored for every message, including code 0, so onEventMainThread sees whichever code
			// arrived last.
			msgId = msg.what;
			switch (msg.what) {
			case 0:
				ToastUtils.showLongToast("" + msg.obj);
				break;

			// Codes 2 and 6 show the same dialog. They differ only in where a later success
			// navigates to.
			case 2:
				progressDialog = UIUtils.progressDialog(context, "正在登录中....");
				break;

			case 6:
				progressDialog = UIUtils.progressDialog(context, "正在登录中....");
				break;
			}
		}
	};

	public void loginPhone() {

		// Appending "" turns the Editable into a String.
		tel = edt_tel.getText() + "";
		pwd = edt_pwd.getText() + "";

		// The phone is checked first, so if both fields are empty only the phone prompt appears.
		if (StringUtils.isEmpty(tel)) {
			ToastUtils.showLongToast(getString(R.string.login_phone));
		} else if (StringUtils.isEmpty(pwd)) {
			ToastUtils.showLongToast(getString(R.string.pwd_error));
		} else {
			BaseBus.getInstance().login(context, handler, tel, pwd, false);
		}

	}

	// 接收事件
	public void onEventMainThread(PostedEvent postedEvent) {

		// Events without the "is_login_success" flag are ignored.
		if (postedEvent.getEvent("is_login_success")) {

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Unboxing the Boolean needs the "isLoginSuccess" value to be present; a missing value
			// would throw NullPointerException.
			boolean isLoginSuccess = (Boolean) postedEvent.get("isLoginSuccess");

			if (isLoginSuccess) { // 成功
				// For example, msgId 2 opens the main screen and 6 opens the register editor. Any
				// other last code, such as 0 after a toast, keeps this screen open even on
				// success.
				if (msgId == 2) {
					UIhelper.showMain(context);
					finish();
				} else if (msgId == 6) {
					UIhelper.showRegisterEditor(context);
					finish();
				}

			} else {
				ToastUtils.showLongToast("" + postedEvent.get("errorTxt"));
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not close normally: it routes to the guide screen and finishes. The method
		// returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回键
			UIhelper.showGuide(context);
			finish();
			return false;
		}
		return false;
	}
}
