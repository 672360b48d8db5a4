/*
 * Edits an activity description configured through setTextlenght(500), with tvw_word_limit
 * attached as its counter view, and hands it back to the caller as the "txt" extra under result
 * code 105 when the action-bar OK button is tapped.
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

// 说明
public class SelectActivityExplain extends BaseActivity {

	private EdittextWordlimit et_lanuch_explain;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_explain);
		initView();
	}

	public void initView() {
		actionBar("活动说明", false).setRightButton(R.string.ok, new ActionBarWidget.OnRightButtonClickListener() {
			@Override
			public void onClick(View button) {
				// Result code 105 tells this page apart from its sibling pages (102, 103, 104),
				// which return their text under the same "txt" key; empty text is returned as
				// well.
				setResult(105, new Intent().putExtra("txt", et_lanuch_explain.getText() + ""));
				finish();
			}
		});
		et_lanuch_explain = (EdittextWordlimit) findViewById(R.id.et_lanuch_explain);
		et_lanuch_explain.setTextlenght(500);
		TextView tvw_word_limit = (TextView) findViewById(R.id.tvw_word_limit);
		et_lanuch_explain.setTextView(tvw_word_limit);
	}
}
