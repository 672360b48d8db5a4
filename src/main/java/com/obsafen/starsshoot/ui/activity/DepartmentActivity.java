/*
 * Shows a fixed list of two schools. Tapping one hands its name to UIhelper.showdepartschoolment
 * and finishes. When a result comes back with result code 115, its requestschool extra goes on to
 * this activity's caller as requestdepartt with result code 114.
 */
package com.obsafen.starsshoot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.widget.PullListView;

public class DepartmentActivity extends BaseActivity {

	private ArrayAdapter<String> adapter;

	private PullListView lv_department;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depart_activity);
		initView();
	}

	private void initView() {
		actionBar("选择院校", false)
		.setLeftButton("返回", 
				new ActionBarWidget.OnLeftButtonClickListener() {

					@Override
					public void onClick(View button) {
						finish();
					}
				})
				.setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new));

		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		adapter.add("首都体育学院");
		adapter.add("中国政法大学");

		
		lv_department = (PullListView) findViewById(R.id.lv_department);
		lv_department.setAdapter(adapter);
		lv_department.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is lowered by one before indexing the adapter, so list position 1
				// maps to the first school.
				UIhelper.showdepartschoolment(context, adapter.getItem(position-1));
				finish();
			}
		});
		

	}
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code rather than the request code; any other result code is
		// ignored.
		switch (resultCode) {
		case 115:
			String requestdepart = data.getStringExtra("requestschool");
			setResult(114, new Intent().putExtra("requestdepartt", requestdepart));
			finish();
			break;
		}
		
	};

}
