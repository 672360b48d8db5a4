/*
 * Collects the real-name verification data (name, document type, document number, phone, address)
 * and submits it. initView reads the cached login info, wires the action-bar "提交" button to
 * saveUserInfo and builds a document-type picker that writes the chosen label and its index into
 * et_document_type. saveUserInfo checks the fields in a fixed order and stops at the first empty
 * one with a toast; otherwise it passes a new UserInfo and the handler to BaseBus.UserInfoUpdate.
 * The result returns as a Message: what 0 shows msg.obj as a toast, and what 5 updates the cache,
 * posts "update_userinfo", sets result 109 and finishes.
 */
package com.obsafen.starsshoot.ui.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 用户认证页面
 * 
 */
public class UserAuthenticateActivity extends BaseActivity implements
		View.OnClickListener {

	private LoginInfo loginInfo;// 个人信息
	private UserInfo userInfo;
	private EditText et_user_real_name;
	private EditText et_identification_numbers;
	private EditText et_phone;
	private EditText et_address;
	private TextView et_document_type;
	/**
	 * Kept as a builder, not a dialog, so every tap on the document-type row builds and shows a
	 * fresh dialog.
	 */
	private AlertDialog.Builder alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_authenticate);
		initView();
	}

	/**
	 * 初始化界面
	 */
	public void initView() {
		loginInfo = CacheUtil.getInstance().getLoginInfo();
		userInfo = loginInfo.userinfoids;
		actionBar("用户认证", false).setRightButton("提交",
				new ActionBarWidget.OnRightButtonClickListener() {
					@Override
					public void onClick(View button) {
						saveUserInfo();
					}
				});
		findViewById(R.id.rl_document_type).setOnClickListener(this);
		// The array index is the value sent as idtype, e.g. picking "护照" stores tag 2 and later
		// submits "2".
		final CharSequence[] items = { "身份证", "户口本", "护照" };
		alertDialog = new AlertDialog.Builder(this);
		alertDialog.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				et_document_type.setText(items[item]);
				// The tag holds the index as an Integer; it stays null until the user picks one.
				et_document_type.setTag(item);
			}
		}).create();
		et_user_real_name = (EditText) findViewById(R.id.et_user_real_name);
		et_identification_numbers = (EditText) findViewById(R.id.et_identification_numbers);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_address = (EditText) findViewById(R.id.et_address);
		et_document_type = (TextView) findViewById(R.id.et_document_type);
	}

	/**
	 * 保存用户信息
	 */
	public void saveUserInfo() {
		// A missing tag becomes "", which fails the document-type check below; otherwise the
		// Integer is turned to text, e.g. 0 becomes "0".
		String document_type_id = et_document_type.getTag() == null ? "" : et_document_type.getTag() + "";
		// Appending "" turns each Editable into a String; only StringUtils.isEmpty decides whether
		// a value is rejected.
		String real_name = et_user_real_name.getText() + "";
		String document_number = et_identification_numbers.getText() + "";
		String phone = et_phone.getText() + "";
		String address = et_address.getText() + "";

		// The order of these checks decides which single toast appears when several fields are
		// blank: name, then type, number, phone, address.
		if (StringUtils.isEmpty(real_name)) {
			ToastUtils.showLongToast(getResources().getString(
					R.string.no_input_username));
			return;
		}

		if (StringUtils.isEmpty(document_type_id)) {
			ToastUtils.showLongToast(getResources().getString(
					R.string.no_input_document_type));
			return;
		}

		if (StringUtils.isEmpty(document_number)) {
			ToastUtils.showLongToast(getResources().getString(
					R.string.no_input_document_code));
			return;
		}

		if (StringUtils.isEmpty(phone)) {
			ToastUtils.showLongToast(getResources().getString(
					R.string.no_input_mobile));
			return;
		}

		if (StringUtils.isEmpty(address)) {
			ToastUtils.showLongToast(getResources().getString(
					R.string.no_input_address));
			return;
		}

		// This local object hides the userInfo field and carries only the five fields set below.
		UserInfo userInfo = new UserInfo();
		userInfo.names = real_name; // the real name goes as "names" (UserInfoUpdate); "name" is a phone contact's
		userInfo.mobile = phone;
		userInfo.addressinfo = address;
		userInfo.idnumbers = document_number;
		userInfo.idtype = document_type_id;
		// The outcome arrives later on the handler as a Message, so this method returns before the
		// update completes.
		BaseBus.getInstance().UserInfoUpdate(context, handler, userInfo);
	}

	/**
	 * Created without a Looper argument, so it handles messages on the thread that built the
	 * activity.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showLongToast("" + msg.obj);
				break;
			case 5:
				// update succeeded: UserInfoUpdate has cached the server's copy of the user, which
				// holds the submitted data; mark it in review, cache it and notify listeners
				loginInfo = CacheUtil.getInstance().getLoginInfo();
				userInfo = loginInfo.userinfoids;
				userInfo.isauthen = 0;
				CacheUtil.getInstance().setLoginInfo(loginInfo);
				EventBus.getDefault().post(
						new PostedEvent().putEvent("update_userinfo").add(
								"userInfo", userInfo));
				// Result code 109 is what the calling screen sees in onActivityResult before this
				// screen closes.
				UserAuthenticateActivity.this.setResult(109);
				UserAuthenticateActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_document_type:
			alertDialog.show();
			break;
		default:
			break;
		}
	}
}
