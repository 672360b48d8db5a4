/*
 * Creates an account in two steps: an SMS code is requested for a +86 number, then register()
 * submits that code to SMSSDK. Only when the SDK reports the submit event as complete does the
 * event handler call BaseBus.register with the phone, password and invitation code that register()
 * saved. Because of this, register() must fill those fields before the callback reads them. The
 * SDK handler stays registered from onCreate to onDestroy. The account result comes back on the
 * Handler: what 1 opens the register editor and closes this screen, and what 0 shows an error
 * toast. The back key and the left button both open the guide screen and finish.
 */
package com.obsafen.starsshoot.ui.register;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.ErrorCode;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.CustomProgressDialog;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener
{

	private EventHandler		eventHandler;
	private TextView			btn_get_auth_code;
	private TextView			tvw_terms_service;			// 服务条款
	private TextView			tvw_privacy_policy;			// 隐私政策
	private TextView 			left_btn;					//返回按钮
	private EditText			edt_tel;
	private EditText			edt_pwd;
	private EditText			edt_authcode;
	private EditText			edt_code_invitation;		// 邀请号
	/**
	 * Saved by register() and read later in the SMS callback, so edits made to the fields after
	 * submitting do not change the data that is registered.
	 */
	private String				tel;
	private String				pwd;
	private String				invitation;
	private TextView			tvw_register;				// 创建账号
	private CustomProgressDialog dialogGetCode = null;
	private CustomProgressDialog dialogVerification = null;
	private CountDownTimer		timer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// fwRootLayout and tintManager come from BaseActivity; with fitsSystemWindows off the
		// layout can run under the status bar, which is why onWindowFocusChanged moves left_btn
		// down.
		fwRootLayout.setFitsSystemWindows(false);
		tintManager.setStatusBarTintResource(R.drawable.tou_ming_bg);
		initView();
		// Must come after initView, because eventHandler is only created there and would still be
		// null before it.
		SMSSDK.registerEventHandler(eventHandler);
	}
	public void initView()
	{
		edt_tel = (EditText) findViewById(R.id.edt_tel);
		edt_pwd = (EditText) findViewById(R.id.edt_pwd);
		btn_get_auth_code = (TextView) findViewById(R.id.btn_get_auth_code);
		edt_authcode = (EditText) findViewById(R.id.edt_authcode);
		tvw_register = (TextView) findViewById(R.id.tvw_register);
		left_btn = (TextView)findViewById(R.id.left_btn);
		edt_code_invitation = (EditText)findViewById(R.id.code_invitation);
		left_btn.setOnClickListener(this);
		//设置下划线
		tvw_terms_service = (TextView)findViewById(R.id.tvw_terms_service);
		tvw_terms_service.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvw_terms_service.getPaint().setAntiAlias(true);//抗锯齿
		tvw_privacy_policy = (TextView)findViewById(R.id.tvw_privacy_policy);
		tvw_privacy_policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvw_privacy_policy.getPaint().setAntiAlias(true);//抗锯齿
		tvw_privacy_policy.setOnClickListener(this);
		tvw_terms_service.setOnClickListener(this);
		tvw_register.setOnClickListener(this);
		dialogGetCode = UIUtils.progressDialog(context, "获取验证码中", false);
		dialogVerification = UIUtils.progressDialog(context , "验证验证码中" , false);
		eventHandler = new EventHandler()
		{
			@Override
			public void afterEvent(final int event, final int result, final Object data)
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (result == SMSSDK.RESULT_COMPLETE)
						{
							if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)
							{
								// 验证码验证成功后调用注册接口
								ToastUtils.showLongToast("验证验证码成功");
								// Registration starts only after the code has been verified, using
								// the values saved when register() ran.
								BaseBus.getInstance().register(context, handler, tel, pwd, invitation);

							}
							else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE)
							{
								// 验证码已发送
								ToastUtils.showLongToast("验证码已发送");	
							}
						}
						else
						{// 一些异常处理
							// A failure message in JSON form is mapped through ErrorCode by its
							// status; any other message goes to the catch and is shown unchanged.
							Throwable throwable = (Throwable) data;
							try
							{
								JSONObject object = new JSONObject(throwable.getMessage());
								ToastUtils.showLongToast(ErrorCode.getInstance().getErrMsg(object.optString("status"))
										+ "");
							}
							catch (Exception e)
							{
								ToastUtils.showLongToast(throwable.getMessage());
							}
						}
						// Both dialogs are dismissed on every callback, whichever of them was
						// shown.
						dialogGetCode.dismiss();
						dialogVerification.dismiss();
					}
				});
			}
		};
		// 60 s countdown in 1 s steps; e.g. 42700 ms remaining shows 42 on the button.
		timer = new CountDownTimer(60000, 1000)
		{

			@Override
			public void onTick(long millisUntilFinished)
			{
				btn_get_auth_code.setEnabled(false);
				btn_get_auth_code.setText("(" + millisUntilFinished / 1000 + ")秒重新获取");
				btn_get_auth_code.setTextColor(Color.parseColor("#bf2725"));
				btn_get_auth_code.setBackgroundResource(R.drawable.border_radius_c0c0c0);

			}

			@Override
			public void onFinish()
			{
				btn_get_auth_code.setEnabled(true);
				btn_get_auth_code.setText("获取验证码");
				btn_get_auth_code.setTextColor(Color.WHITE);
				btn_get_auth_code.setBackgroundResource(R.drawable.border_radius_f08200);
			}
		};
		// The code button has its own listener instead of going through the onClick switch; the
		// progress dialog is shown before the request, and the timer starts without waiting for
		// the result.
		btn_get_auth_code.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String phone = edt_tel.getText()+ "";
				if (!StringUtils.phoneValidate(phone))
					ToastUtils.showLongToast("手机号输入格式有误");
				else
				{// 1. 通过规则判断手机号
					// 2. 通过sdk发送短信验证
					dialogGetCode.show();
					SMSSDK.getVerificationCode("86", phone.trim());
					timer.start();
				}
			}
		});

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tvw_login:
				UIhelper.showLogin(context);
				break;
			case R.id.tvw_register:
				register();
				break;
			case R.id.tvw_cancel:
				finish();
				break;
			case R.id.left_btn:
				UIhelper.showGuide(context);
				finish();
				break;
			case R.id.tvw_terms_service:
				UIhelper.showWeb(context, "http://203.0.113.10:8081/sp/article/terms");
				break;
			case R.id.tvw_privacy_policy:
				UIhelper.showWeb(context, "http://203.0.113.10:8081/sp/article/privacy");
				break;
			default:
				break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		  RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
			        RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		  // Sets only the top margin, using the top value from ImageUtils.getZhuangTaiTop, so the
		  // button sits below the status bar; the layout params are rebuilt on every focus change.
		  rl.setMargins(0, ImageUtils.getZhuangTaiTop(context).top, 0, 0);
		  left_btn.setLayoutParams(rl);
		super.onWindowFocusChanged(hasFocus);
	}

	public void register()
	{
		tel = edt_tel.getText() + "";
		pwd = edt_pwd.getText() + "";
		invitation = edt_code_invitation.getText()+"";
		// The else-if chain shows a toast only for the first rule that fails; only when all rules
		// pass is the verification dialog shown and the code submitted.
		if (!StringUtils.phoneValidate(tel))
		{
			ToastUtils.showToast(getString(R.string.login_phone));
		}
		else if (!StringUtils.passwordValidate(pwd))
		{
			ToastUtils.showToast(getString(R.string.pwd_error));
		}
		else if (StringUtils.isEmpty((edt_authcode.getText() + "").trim()))
		{
			ToastUtils.showToast(getString(R.string.reg_code));
		}
		else
		{
			dialogVerification.show();
			// 3.提交验证码
			SMSSDK.submitVerificationCode("86", (edt_tel.getText() + "").trim(), (edt_authcode.getText() + "").trim());
		}

	}
	

	/**
	 * Bound to the looper of the thread that creates the activity. what 1 means registration
	 * succeeded, what 0 shows msg.obj as an error, and other values are ignored.
	 */
	public Handler	handler	= new Handler()
							{
								public void handleMessage(Message msg)
								{
									switch (msg.what)
									{
										case 1:// 注册成功
											ToastUtils.showLongToast("注册成功");
											UIhelper.showRegisterEditor(context);
											
											finish();
                                           
											break;
										case 0:
											ToastUtils.showLongToast(msg.obj + "");
											break;
									}
								};
							};

	@Override
	public void onDestroy()
	{
		// Unregistering here matches the registration in onCreate, so the callback stops before
		// views and dialogs are gone.
		SMSSDK.unregisterEventHandler(eventHandler);
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if(keyCode == KeyEvent.KEYCODE_BACK){
			 UIhelper.showGuide(context);
			 finish();
	        }

		// Returns false for every key; the back key is handled only by the navigation above.
		return false;
	}
}
