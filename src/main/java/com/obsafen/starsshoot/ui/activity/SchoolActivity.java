/*
 * Lists the sub-units of the institution named by the "department" extra and saves the user's pick
 * into the "loginUser" preferences before closing. The same extra labels the back button; "首都体育学院"
 * gets four fixed colleges, and any other value gets the single entry "校社团".
 */
package com.obsafen.starsshoot.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.widget.PullListView;

// 院校选择界面
public class SchoolActivity extends BaseActivity {
	private PullListView lv_department;
	private String depart;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depart_activity);
		initView();
	}

	private void initView() {
		depart = getIntent().getStringExtra("department");
		actionBar("选择院校", false).setLeftButton(depart, new ActionBarWidget.OnLeftButtonClickListener() {
			@Override
			public void onClick(View button) {
				finish();
			}
		}).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new));

		// Declared final so the item-click listener can read the chosen name back out of it.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		if (depart.equals("首都体育学院")) {
			adapter.clear();
			adapter.add("管理与传播学院");
			adapter.add("体育教育训练学院");
			adapter.add("武术与表演学院");
			adapter.add("休闲与社会体育学院");
		} else {
			adapter.clear();
			adapter.add("校社团");
		}
		lv_department = (PullListView) findViewById(R.id.lv_department);
		lv_department.setAdapter(adapter);

		lv_department.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences mSharedPreferences = getSharedPreferences("loginUser", 0);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				// 存入数据
				editor.putString("et_school", depart + "/" + adapter.getItem(position - 1));
				editor.commit();
				finish();
			}
		});
	}
}
