/*
 * Edits an activity title configured through setTextlenght(20), with tvw_word_limit attached as
 * its counter view, and hands it back to the caller as the "txt" extra under result code 102 when
 * the action-bar OK button is tapped.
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

// 标题
public class SelectActivityTitle extends BaseActivity {

	private EdittextWordlimit et_lanuch_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_title);
		initView();
	}

	public void initView() {
		actionBar("选择活动标题", false).setRightButton(R.string.ok, new ActionBarWidget.OnRightButtonClickListener() {
			@Override
			public void onClick(View button) {
				// Result code 102 tells this page apart from its sibling pages (103, 104, 105),
				// which return their text under the same "txt" key; empty text is returned as
				// well.
				setResult(102, new Intent().putExtra("txt", et_lanuch_title.getText() + ""));
				finish();
			}
		});
		et_lanuch_title = (EdittextWordlimit) findViewById(R.id.et_lanuch_title);
		et_lanuch_title.setTextlenght(20);
		TextView tvw_word_limit = (TextView) findViewById(R.id.tvw_word_limit);
		et_lanuch_title.setTextView(tvw_word_limit);
	}
}
