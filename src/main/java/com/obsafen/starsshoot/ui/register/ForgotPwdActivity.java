/*
 * Resets a forgotten password in two steps: the user asks SMSSDK to text a code to a +86 number,
 * then submits the phone number, the new password twice and the code through
 * BaseBus.forgetPassword. SMS results come back on an SDK event handler that is registered in
 * onResume and unregistered in onPause, so events only reach this screen while it is in the
 * foreground. The reset result comes back on the activity's Handler. A 60-second CountDownTimer
 * locks the code button between requests and is cancelled in onDestroy.
 */
package com.obsafen.starsshoot.ui.register;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.api.ErrorCode;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.AlertDialogIOS;
import com.obsafen.starsshoot.widget.CustomProgressDialog;

import org.json.JSONObject;

public class ForgotPwdActivity extends BaseActivity implements View.OnClickListener
{
	private EventHandler	eventHandler;
	private CountDownTimer	timer;
	private CustomProgressDialog dialogGetCode = null;
	private EditText		edt_tel;
	private EditText		edt_pwd;
	private EditText		edt_agen_pwd;
	private EditText		edt_authcode;
	private TextView		btn_get_auth_code;
	private String			tel;
	private String			pwd;
	private String			agepwd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_pwd);
		initView();
	}

	public void initView()
	{
		actionBar("忘记密码", false).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new));
		edt_tel = (EditText) findViewById(R.id.edt_tel);
		edt_pwd = (EditText) findViewById(R.id.edt_pwd);
		edt_agen_pwd = (EditText) findViewById(R.id.edt_agen_pwd);
		edt_authcode = (EditText) findViewById(R.id.edt_authcode);
		btn_get_auth_code = (TextView) findViewById(R.id.btn_get_auth_code);
		findViewById(R.id.btn_get_auth_code).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		dialogGetCode = UIUtils.progressDialog(context, "获取验证码中", false);
		// Runs 60000 ms with a tick every 1000 ms; each tick shows whole seconds left by integer
		// division, e.g. 59400 ms shows 59.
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
		// Event callbacks are moved onto the UI thread with runOnUiThread, since they update
		// toasts and the dialog.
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
								// 回调完成
							}
							else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE)
							{
								// 验证码已发送
								ToastUtils.showLongToast("验证码已发送");
							}
						}
						else
						{// 一些异常处理
							// On failure the Throwable message is parsed as JSON and its status
							// looked up in ErrorCode; if the message is not JSON, the catch shows
							// the raw message instead.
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
						// Runs after every outcome, success or failure, so the dialog is dismissed
						// on each callback.
						dialogGetCode.dismiss();						
					}
				});
			}
		};
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_get_auth_code:
				// Appending an empty string turns the Editable into a String.
				String phone = edt_tel.getText()+"";
				if (!StringUtils.phoneValidate(phone))
					ToastUtils.showLongToast("手机号输入格式有误");
				else
				{
					// 1. 通过规则判断手机号
					// 2. 通过sdk发送短信验证
					SMSSDK.getVerificationCode("86", phone.trim());
					// Starts right after the request, before any result arrives, so the button
					// stays locked for 60 s even if sending fails.
					timer.start();
				}
				break;
			case R.id.btn_register:
				tel = edt_tel.getText() + "";
				pwd = edt_pwd.getText() + "";
				agepwd = edt_agen_pwd.getText() + "";
				// Checks run in order and each failure shows its toast and breaks, so only the
				// first broken rule is reported.
				if (!StringUtils.phoneValidate(tel))
				{
					ToastUtils.showToast(getString(R.string.login_phone));
					break;
				}
				if (!StringUtils.passwordValidate(pwd))
				{
					ToastUtils.showToast(getString(R.string.pwd_error));
					break;
				}
				if (!pwd.equals(agepwd))
				{
					ToastUtils.showToast(getString(R.string.reg_pwd1_pwd2));
					break;
				}
				if (StringUtils.isEmpty((edt_authcode.getText() + "").trim()))
				{
					ToastUtils.showToast(getString(R.string.reg_code));
					break;
				}
					// Passes the phone number twice, country code 86, the trimmed code and the new
					// password; the result comes back through handler.
					BaseBus.getInstance().forgetPassword(context,handler,edt_tel.getText() + "", "YOUR_SMSSDK_APP_KEY", edt_tel.getText()+"", "86", (edt_authcode.getText() + "").trim(), pwd);
				
				break;
		}
	}

	/**
	 * Created as a field using the constructor without a Looper, so it binds to the looper of the
	 * thread that builds the activity. what 104 means the reset succeeded; what 0 shows msg.obj as
	 * a toast; other values are ignored.
	 */
	public Handler	handler	= new Handler()
							{
								public void handleMessage(Message msg)
								{
									switch (msg.what)
									{
										case 104:// 重置密码成功
											// Tapping outside cannot close the dialog, so the only
											// way out is the button, which logs the user out.
											new AlertDialogIOS(context).builder().setMsg("密码修改成功,请重新登录").setNegativeButton("确定",new View.OnClickListener() {
												
												@Override
												public void onClick(View v) {
													BaseBus.getInstance().logout(context);
												}
											}).setLayout().setCanceledOnTouchOutside(false).show();
										
											break;
										case 0:
											ToastUtils.showLongToast(msg.obj + "");
											break;
									}
								};
							};

	@Override
	public void onResume()
	{
		SMSSDK.registerEventHandler(eventHandler);
		super.onResume();
	}

	@Override
	public void onPause()
	{
		SMSSDK.unregisterEventHandler(eventHandler);
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		// Stops pending ticks so they do not update the button after the screen is destroyed.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	/**
	 * Only copies the three fields into strings; the submit path in onClick reads them itself.
	 */
	public void register()
	{
		tel = edt_tel.getText() + "";
		pwd = edt_pwd.getText() + "";
		agepwd = edt_agen_pwd.getText() + "";
	}

}
