/*
 * Edits a contact-details text configured through setTextlenght(100), with tvw_word_limit attached
 * as its counter view, and hands it back to the caller as the "txt" extra under result code 104
 * when the action-bar OK button is tapped.
 */
package com.obsafen.starsshoot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.widget.EdittextWordlimit;

//联系方式
public class SelectActivityContact extends BaseActivity {

	private EdittextWordlimit et_lanuch_contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contact);
		initView();
	}

	public void initView() {
		actionBar("选择联系方式", false).setRightButton(R.string.ok, new ActionBarWidget.OnRightButtonClickListener() {
			@Override
			public void onClick(View button) {
				// Result code 104 tells this page apart from its sibling pages (102, 103, 105),
				// which return their text under the same "txt" key; empty text is returned as
				// well.
				setResult(104, new Intent().putExtra("txt", et_lanuch_contact.getText() + ""));
				finish();
			}
		});
		et_lanuch_contact = (EdittextWordlimit) findViewById(R.id.et_lanuch_contact);
		et_lanuch_contact.setTextlenght(100);
		TextView tvw_word_limit = (TextView) findViewById(R.id.tvw_word_limit);
		et_lanuch_contact.setTextView(tvw_word_limit);
	}
}
