/*
 * Lets the user type a document number of at most 18 characters and returns it to the caller,
 * reusing the name-entry layout and its et_user_name field. A counter shows the current length as
 * n/18. The confirm button shows a toast when the field is empty; otherwise it finishes with
 * result code 112 and the text under the extra cerNum, which AuthActivity reads under request code
 * 112.
 */
package com.obsafen.starsshoot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.EdittextWordlimit;

public class CerNumActivity extends BaseActivity {
	
	private EdittextWordlimit et_user_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_user_name);
		initView();
	}

	private void initView() {
		et_user_name = (EdittextWordlimit) this.findViewById(R.id.et_user_name);
		// This 18 must match the 18 in the counter text built below.
		et_user_name.setTextlenght(18);
		TextView tv_word_limit = (TextView) this.findViewById(R.id.tvw_word_limit);
		et_user_name.setTextView(tv_word_limit);
		try {
			// Sets the initial counter, e.g. 0/18字 for an empty field; any exception is only
			// logged.
			tv_word_limit.setText(new StringBuilder()
					.append(et_user_name.getText().length()).append("/")
					.append(18).append("字").toString());
		} catch (Exception e) {
			Logger.e(e);
		}
		actionBar("填写身份证号", false)
		.setLeftButton("返回", 
				new ActionBarWidget.OnLeftButtonClickListener() {
					@Override
					public void onClick(View button) {
						finish();
					}
				})
		.setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new))
		.setRightButtonTextColor(getResources().getColor(R.color.title_text_color_new))
		.setRightButton(R.string.ok, 
				new ActionBarWidget.OnRightButtonClickListener() {
					@Override
					public void onClick(View button) {
						if (StringUtils.isEmpty(et_user_name.getText().toString())) {
							ToastUtils.showLongToast("证件号码不能为空");
						} else {
							// The extra key cerNum is the one AuthActivity reads; result code 112
							// mirrors its request code.
							setResult(112, new Intent().putExtra("cerNum", et_user_name.getText().toString()));
							finish();
						}
					}
				});
	}
	
	
}
