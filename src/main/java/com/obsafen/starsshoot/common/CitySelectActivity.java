/*
 * Shows a two-step list, provinces and then cities, read once from a raw resource into an ordered
 * map. The province field holds the current step: null means the list shows provinces and a click
 * opens that province's cities; otherwise a click returns the chosen city and closes the screen.
 * Tapping the province tab goes back to the first step.
 */
package com.obsafen.starsshoot.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.entity.City;
import com.obsafen.starsshoot.ui.base.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 地区选择：先选省份，再选城市。选好后以结果码 RESULT_CITY 返回：
 * "myCity" 为 "省 市"（如 "广东省 广州市"），"city" 为 City。省市表在 res/raw/city，一行 "省:市,市"。
 */
public class CitySelectActivity extends BaseActivity {
	/** 打开本界面的请求码，也是返回的结果码 */
	public static final int RESULT_CITY = 100;

	/**
	 * LinkedHashMap keeps provinces in file order for the list; a repeated province name replaces
	 * its earlier city list.
	 */
	private final Map<String, List<String>> provinces = new LinkedHashMap<String, List<String>>();
	private ListView lv_city;
	private RadioButton rb_province, rb_city;
	private String province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select);
		actionBar("选择地区", false);
		rb_province = (RadioButton) findViewById(R.id.rb_province);
		rb_city = (RadioButton) findViewById(R.id.rb_city);
		lv_city = (ListView) findViewById(R.id.lv_city);
		loadCities();
		rb_province.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProvinces();
			}
		});
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = (String) parent.getItemAtPosition(position);
				if (province == null) {
					showCities(name);
				} else {
					select(name);
				}
			}
		});
		showProvinces();
	}

	private void loadCities() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					getResources().openRawResource(R.raw.city), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// A line without exactly one colon is skipped, such as a blank line or
					// "A:x:y"; "A: x , y " becomes province A with cities x and y.
					String[] parts = line.trim().split(":");
					if (parts.length == 2) {
						List<String> cities = new ArrayList<String>();
						for (String city : parts[1].split(",")) {
							cities.add(city.trim());
						}
						provinces.put(parts[0].trim(), cities);
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// A read failure is only logged, leaving whatever provinces were loaded before it; an
			// empty map gives an empty list.
			Logger.e(e);
		}
	}

	private void showProvinces() {
		province = null;
		rb_province.setChecked(true);
		// The city tab stays disabled until a province is picked, so it cannot be used to skip the
		// first step.
		rb_city.setEnabled(false);
		lv_city.setAdapter(new ArrayAdapter<String>(this, R.layout.city_item, new ArrayList<String>(provinces.keySet())));
	}

	private void showCities(String name) {
		province = name;
		rb_city.setEnabled(true);
		rb_city.setChecked(true);
		// The name always comes from the province list shown from the map's keys, so the lookup
		// finds a city list.
		lv_city.setAdapter(new ArrayAdapter<String>(this, R.layout.city_item, provinces.get(name)));
	}

	private void select(String cityName) {
		City city = new City();
		city.province = province;
		city.city = cityName;
		// No district is chosen on this screen, so it is set to an empty string.
		city.district = "";
		Intent data = new Intent();
		data.putExtra("myCity", province + " " + cityName);
		data.putExtra("city", city);
		// The result code equals the request code constant RESULT_CITY, so callers can check
		// either one.
		setResult(RESULT_CITY, data);
		finish();
	}
}
