/*
 * Lets the signed-in user change their password. Save checks the three fields locally, then hands
 * the request to BaseBus along with this activity's handler. The reply either forces a fresh login
 * or shows the text it carries.
 */
package com.obsafen.starsshoot.ui.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.AlertDialogIOS;

public class PwdUpdateActivity extends BaseActivity {

	private EditText et_old_pwd, et_new_pwd, et_new_pwd2;
	private String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_update);
		initView();
	}

	public void initView() {
		// Read from the cache once at startup and sent with every change request.
		username = CacheUtil.getInstance().getuserName();
		actionBar("修改密码", false)
				.setLeftButtonTextColor(
						getResources().getColor(R.color.title_text_color_new))
				.setRightButtonTextColor(
						getResources().getColor(R.color.title_text_color_new))
				.setRightButton("保存", new ActionBarWidget.OnRightButtonClickListener() {

					@Override
					public void onClick(View button) {
						savePwd();
					}
				});
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd2 = (EditText) findViewById(R.id.et_new_pwd2);
		findViewById(R.id.rl_pwd_update).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UIhelper.showForgotReg(context);
					}
				});
	}

	public void savePwd() {
		// Checks run in order and stop at the first failure: the old password must be present,
		// both new entries must pass passwordValidate, then the two must match. Appending an empty
		// string turns each Editable into a String.
		if (StringUtils.isEmpty(et_old_pwd.getText() + "")) {
			ToastUtils.showToast("旧密码不能为空");
		} else if (!StringUtils.passwordValidate(et_new_pwd.getText() + "")) {
			ToastUtils.showToast(getString(R.string.pwd_error));
		} else if (!StringUtils.passwordValidate(et_new_pwd2.getText() + "")) {
			ToastUtils.showToast(getString(R.string.pwd_error));
		} else if (!(et_new_pwd.getText() + "").equals(et_new_pwd2.getText()
				+ "")) {
			ToastUtils.showToast(getString(R.string.reg_pwd1_pwd2));
		} else {
			// Sends the second new-password field, which equals the first by this point.
			BaseBus.getInstance().changePassWord(context, handler, username,
					et_old_pwd.getText() + "", et_new_pwd2.getText() + "");

		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 103 is success, and 0 is failure with msg.obj holding the text to show.
			switch (msg.what) {
			case 103:
				// Tapping outside cannot dismiss the dialog, so the confirm button, which logs the
				// user out, is the only way to leave it.
				new AlertDialogIOS(context).builder().setMsg("修改密码成功,请重新登录")
						.setNegativeButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								BaseBus.getInstance().logout(context);
							}
						}).setLayout().setCanceledOnTouchOutside(false).show();
				break;
			case 0:
				ToastUtils.showLongToast(msg.obj + "");
				break;

			default:
				break;
			}
		};
	};
}
