/*
 * Edits an activity address configured through setTextlenght(300), with tvw_word_limit attached as
 * its counter view, and hands it back to the caller as the "txt" extra under result code 103 when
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

// 地点
public class SelectActivityLocation extends BaseActivity {

	private EdittextWordlimit et_lanuch_location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_location);
		initView();
	}

	public void initView() {
		actionBar("活动地址选择", false).setRightButton(R.string.ok, new ActionBarWidget.OnRightButtonClickListener() {
			@Override
			public void onClick(View button) {
				// Result code 103 tells this page apart from its sibling pages (102, 104, 105),
				// which return their text under the same "txt" key; empty text is returned as
				// well.
				setResult(103, new Intent().putExtra("txt", et_lanuch_location.getText() + ""));
				finish();
			}
		});
		et_lanuch_location = (EdittextWordlimit) findViewById(R.id.et_lanuch_location);
		et_lanuch_location.setTextlenght(300);
		TextView tvw_word_limit = (TextView) findViewById(R.id.tvw_word_limit);
		et_lanuch_location.setTextView(tvw_word_limit);
	}
}
