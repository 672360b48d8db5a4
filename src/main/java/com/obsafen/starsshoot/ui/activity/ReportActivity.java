/*
 * Collects a free-text reason for reporting the object whose id, type and status arrive as intent
 * extras, asks for confirmation in a dialog, and sends the report through BaseBus. The action-bar
 * confirm button only opens the dialog when the text is non-empty. The dialog's positive button
 * makes the request, and the reply comes back to handler, which shows the message and closes the
 * page on what 69.
 */
package com.obsafen.starsshoot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.AlertDialogIOS;

// 举报页面
public class ReportActivity extends BaseActivity {
	// 被举报对象
	private String reportedids;
	// 被举报类型
	private String reportedtype;
	private String status;
	private EditText et_report;
	private String reason;
	private AlertDialogIOS dialogIOS;
	
	/**
	 * Receives the report result from BaseBus: what 0 only shows msg.obj as a toast, what 69 shows
	 * it and finishes the page, and any other code is ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showLongToast(msg.obj + "");
				break;
			case 69:
				ToastUtils.showLongToast(msg.obj + "");
				finish();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		initIntent();
		initView();
	}

	public void initIntent() {
		Intent intent = getIntent();
		reportedids = intent.getStringExtra("reportedids");
		reportedtype = intent.getStringExtra("reportedtype");
		status = intent.getStringExtra("status");
	}

	public void initView() {
		actionBar("填写举报原因", false).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new)).setRightButtonTextColor(getResources().getColor(R.color.title_text_color_new))
				.setRightButton("确定", new ActionBarWidget.OnRightButtonClickListener() {
					@Override
					public void onClick(View button) {
						// Appending an empty string turns the Editable into a String, stored in
						// the field that the dialog's positive button later sends.
						reason = et_report.getText() + "";
						if (!StringUtils.isEmpty(reason)) {
							dialogIOS.show();
						} else {
							ToastUtils.showLongToast("举报内容不能为空");
						}
					}
				});
		et_report = (EditText) findViewById(R.id.et_report);
		// Built once and shown again on each confirm tap, so the request always carries the reason
		// read at the latest tap.
		dialogIOS = new AlertDialogIOS(context).builder().setTitle("提示").setMsg("恶意举报会被惩罚,要提交举报吗?").setPositiveButton("是", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseBus.getInstance().reportActivity(context, handler, reportedids, reportedtype, reason, status);
			}
		}).setNegativeButton("否", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).setLayout();
	}

}
