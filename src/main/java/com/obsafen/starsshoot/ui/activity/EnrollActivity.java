/*
 * Collects sign-up details for the ActivityInfo passed as the "aInfo" extra and submits them
 * through BaseBus when the right title button is pressed. The phone number is checked with an SMS
 * code. Tapping the get-code view validates the number, asks SMSSDK to send a code to country code
 * 86 and starts a 60-second lockout timer. SMSSDK results arrive on eventHandler, which is
 * registered in onResume and unregistered in onPause, and each result is posted to the UI thread
 * before a toast is shown. The school field is refilled from shared preferences whenever a result
 * returns to this screen.
 */
package com.obsafen.starsshoot.ui.activity;

import android.content.Intent;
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
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.CustomProgressDialog;

import org.json.JSONObject;

public class EnrollActivity extends BaseActivity implements View.OnClickListener{

	private ActivityInfo actInfo;
	private EditText et_setUname;
	private EditText et_setphone;
	private EditText et_setCode;
	private TextView tv_getCode;
	private CountDownTimer timer;
	private EventHandler eventHandler;
	private String et_school;
	private EditText et_setSchool;
	private EditText et_setClass;
	// 定义等待提示框
	private CustomProgressDialog dialogGetCode = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enroll);
		initIntent();
		initView();
	}

	/**
	 * Registering here and removing in onPause means SMS callbacks are only received while the
	 * screen is in the foreground.
	 */
	@Override
	protected void onResume() {
		// 注册SMS短信回调接口
		SMSSDK.registerEventHandler(eventHandler);
		super.onResume();
	}

	@Override
	public void onPause() {
		// 注销SMS短信回调
		SMSSDK.unregisterEventHandler(eventHandler);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// timer is built in initView during onCreate, so it exists here; cancelling it stops
		// onTick from touching views after the screen is gone.
		timer.cancel();
		super.onDestroy();
	}

	private void initIntent(){
		actInfo = (ActivityInfo) this.getIntent().getSerializableExtra("aInfo");
	}

	

	private void initView() {
		actionBar("报名", false).setLeftButton("报名", new ActionBarWidget.OnLeftButtonClickListener() {
			@Override
			public void onClick(View button) {
				finish();
			}
		}).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new))
		.setRightButton("提交", new ActionBarWidget.OnRightButtonClickListener() {
			@Override
			public void onClick(View button) {
				// Sends whatever the fields hold right now, with no local checks; the reply comes
				// back to mhandler.
				BaseBus.getInstance().submitActivity(context, mhandler, actInfo.ids, et_setUname.getText().toString(), "YOUR_SMSSDK_APP_KEY", et_setphone.getText().toString(), "86", et_setCode.getText().toString(), et_setSchool.getText().toString(), "", et_setClass.getText().toString());
			}
		}).setRightButtonTextColor(getResources().getColor(R.color.title_text_color_new));
		et_setUname = (EditText)findViewById(R.id.et_setUsername);
		et_setphone = (EditText)findViewById(R.id.et_setphoneNumber);
		et_setCode = (EditText)findViewById(R.id.et_setcode);
		et_setSchool=(EditText) findViewById(R.id.et_setSchool);
		et_setClass=(EditText) findViewById(R.id.et_setclass);
		tv_getCode = (TextView)findViewById(R.id.btn_getcode);
		// Tapping the school field opens the department screen; onActivityResult later reads the
		// school from shared preferences.
		et_setSchool.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIhelper.showdepartment(context);
			}
		});
		// 等待提示框
		dialogGetCode = UIUtils.progressDialog(context, "获取验证码中", false);
		// Counts down 60000 ms in 1000 ms steps; integer division means a tick with 42500 ms left
		// shows (42). The view stays disabled until onFinish restores its label and colors.
		timer=new CountDownTimer(60000,1000) {
		
			@Override
			public void onTick(long millisUntilFinished) {
				tv_getCode.setEnabled(false);
				tv_getCode.setText("("+(millisUntilFinished/1000)+")秒重新获取");
				tv_getCode.setTextColor(Color.parseColor("#bf2725"));
				tv_getCode.setBackgroundResource(R.drawable.border_radius_c0c0c0);
			}
			
			@Override
			public void onFinish() {
				tv_getCode.setEnabled(true);
				tv_getCode.setText("获取验证码");
				tv_getCode.setTextColor(Color.WHITE);
				tv_getCode.setBackgroundResource(R.drawable.border_radius_f08200);
			}
		};
		eventHandler = new EventHandler() {
			@Override
			public void afterEvent(final int event, final int result, final Object data) {
				runOnUiThread(new Runnable() {
					public void run() {
						if (result == SMSSDK.RESULT_COMPLETE) {
							if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
								ToastUtils.showLongToast("验证验证码成功");
							}else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
								ToastUtils.showLongToast("验证码已发送");
							}
						} else {
							// On failure, data is cast to a Throwable. Its message is parsed as
							// JSON and the "status" value is mapped through ErrorCode. If parsing
							// fails, the raw message is shown instead.
							Throwable throwable = (Throwable) data;
							try {
								JSONObject object = new JSONObject(throwable.getMessage());
								ToastUtils.showLongToast(""+ErrorCode.getInstance().getErrMsg(object.optString("status")));
							} catch (Exception e) {
								ToastUtils.showLongToast(throwable.getMessage());
							}
						}
						// Runs after both success and failure.
						dialogGetCode.dismiss();
					}
				});
			}
		};
		tv_getCode.setOnClickListener(EnrollActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores requestCode and resultCode, so any returning result re-reads the saved school;
		// an empty saved value leaves the field unchanged.
		et_school = getSharedPreferences("loginUser", 0).getString("et_school", "");
		if (!et_school.isEmpty()) {
			et_setSchool.setTextColor(getResources().getColor(R.color.black));
			et_setSchool.setText(et_school);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getcode:
			// Appending an empty string turns the Editable into a String. The number is trimmed
			// only when it is sent, not when it is validated.
			if (StringUtils.phoneValidate(et_setphone.getText()+"")) {
				SMSSDK.getVerificationCode("86", ((et_setphone.getText()+"").trim()));
				this.timer.start();
	
			}else{
				ToastUtils.showLongToast("手机号输入格式有误");
			}
			break;
	
		default:
			break;
		}
	}

	/**
	 * Only code 264 is handled, by showing the reply object as a toast; other codes are ignored.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 264:
					ToastUtils.showLongToast(msg.obj);
					break;
				default:
					break;
			}
		}
	};
}
