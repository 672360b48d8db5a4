/*
 * Collects the fields for a new activity and submits them through BaseBus.releaseActivity. Type,
 * time and people count come from full-screen wheel dialogs built in initDialog; title, address,
 * contact and explanation come back from other screens through onActivityResult. Submit validates
 * the fields in order and sends them, and handler reacts to the reply by posting a refresh event
 * and closing the screen. The chosen time is kept in three linked fields: the displayed text, the
 * Date parsed from it, and the formatted string that is sent.
 */
package com.obsafen.starsshoot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.DialogFullScreen;
import com.obsafen.starsshoot.widget.spinnerwheel.AbstractWheelTextAdapter;
import com.obsafen.starsshoot.widget.spinnerwheel.ArrayWheelAdapter;
import com.obsafen.starsshoot.widget.spinnerwheel.NumericWheelAdapter;
import com.obsafen.starsshoot.widget.spinnerwheel.WheelVerticalView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class InitiateNewActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvw_type, tvw_title, tvw_time, tvw_lanuch_people_count, tvw_lanuch_address, tvw_lanuch_contactss, tvw_lanuch_explain;

	/**
	 * activity_timeCache is the text composed from the date wheels, activity_dime is that text
	 * parsed, and activity_time is its DateUtil.format form sent on submit. All three are first
	 * set at the end of initDialog.
	 */
	private String activity_time, activity_timeCache;
	private Date activity_dime;

	private WheelVerticalView wv_People;
	private WheelVerticalView wv_type, wv_date_h, wv_date_m, wv_date_d;
	private DialogFullScreen dialogDate, dialogType, dialogPeopleCount;
	private View dialogPeopleCs, dialogTypeView, dialogDateView;
	/**
	 * windowsWith is the screen width from ImageUtils, used to size wheel rows; typeIndex is the
	 * initial type from the intent.
	 */
	private int windowsWith, typeIndex;
	private String[] typeTxt, countTxt;

	/**
	 * Stay null until the address screen returns result 103, and are passed to releaseActivity as
	 * they are.
	 */
	private String longitude, latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_initiate_new);
		// initView has to run before initDialog, because initDialog writes into tvw_type and
		// tvw_time, which are found in initView.
		initIntent();
		initView();
		initDialog();
	}

	public void initIntent() {

		// Indexes typeTxt, so it has to lie within 0..8; the default 0 selects the first type.
		this.typeIndex = getIntent().getIntExtra("typeIndex", 0);
	}

	public void initDialog() {
		windowsWith = ImageUtils.getDisplayWH(context)[0];
		dialogTypeView = getLayoutInflater().inflate(R.layout.layout_initate_new_dialog_type, null);
		dialogDateView = getLayoutInflater().inflate(R.layout.layout_initate_new_dialog_date, null);
		// The people-count dialog reuses the type layout, so its wheel is looked up by
		// R.id.wv_type inside this separately inflated view.
		dialogPeopleCs = getLayoutInflater().inflate(R.layout.layout_initate_new_dialog_type, null);

		dialogType = new DialogFullScreen(context, dialogTypeView);
		dialogDate = new DialogFullScreen(context, dialogDateView);
		dialogPeopleCount = new DialogFullScreen(context, dialogPeopleCs);

		wv_People = (WheelVerticalView) dialogPeopleCs.findViewById(R.id.wv_type);

		wv_date_d = (WheelVerticalView) dialogDateView.findViewById(R.id.wv_date_d);
		wv_date_h = (WheelVerticalView) dialogDateView.findViewById(R.id.wv_date_h);
		wv_date_m = (WheelVerticalView) dialogDateView.findViewById(R.id.wv_date_m);
		wv_type = (WheelVerticalView) dialogTypeView.findViewById(R.id.wv_type);

		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// The day wheel has 31 rows centred on today at index 15. It offers dates from 15 days
		// back to 15 days ahead and wraps around.
		DayArrayAdapter dayAdapter = new DayArrayAdapter(this, calendar);
		wv_date_d.setViewAdapter(dayAdapter);
		wv_date_d.setCurrentItem(dayAdapter.getToday());
		wv_date_d.setCyclic(true);

		// The hour and minute wheels start at 0, so getCurrentItem equals the chosen value;
		// changing the start would shift the composed time.
		wv_date_h.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		wv_date_h.setCyclic(true);

		wv_date_m.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d").setTextGravity(3).setLp(windowsWith / 3, -2));
		wv_date_m.setCyclic(true);

		typeTxt = new String[] { "聚餐", "酒吧", "电影", "沙龙", "唱歌 ", "演出", "运动", "咖啡", "其它" };
		wv_type.setViewAdapter(new ArrayWheelAdapter(context, typeTxt).setLp(windowsWith, -2));
		wv_type.setCyclic(true);
		// The header text and the wheel start on the same type, so opening the dialog shows the
		// current choice.
		tvw_type.setText(typeTxt[typeIndex]);
		wv_type.setCurrentItem(typeIndex);

		// Wheel index i maps to i+1 people; on submit the selected string is sent, not the index.
		countTxt = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11" };
		wv_People.setViewAdapter(new ArrayWheelAdapter(context, countTxt).setLp(windowsWith, -2));
		wv_People.setCyclic(true);

		dialogTypeView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only OK copies the wheel choice into the field; close leaves the previous text.
				tvw_type.setText(typeTxt[wv_type.getCurrentItem()]);
				dialogType.dismiss();
			}
		});

		dialogTypeView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogType.dismiss();
			}
		});

		dialogDateView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The day row's tag holds the full formatted date even for the today row, so the
				// text can always be parsed. For example, index 15, hour 9 and minute 5 give
				// today's date followed by " 9时5分".
				activity_timeCache = wv_date_d.getItemView(wv_date_d.getCurrentItem()).getTag() + " " + wv_date_h.getCurrentItem() + "时"
						+ wv_date_m.getCurrentItem() + "分";
				tvw_time.setText(activity_timeCache);
				// Parsed back with DateUtil's pattern, so this text layout and that pattern have
				// to stay in step; the formatted Date is what submit sends.
				activity_dime = DateUtil.parse(activity_timeCache, DateUtil.dateFormatYMDHMSEEEHHmm);

				activity_time = DateUtil.format(activity_dime);

				dialogDate.dismiss();
			}
		});

		dialogDateView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDate.dismiss();
			}
		});

		dialogPeopleCs.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvw_lanuch_people_count.setText(countTxt[wv_People.getCurrentItem()] + "人");
				dialogPeopleCount.dismiss();
			}
		});

		dialogPeopleCs.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogPeopleCount.dismiss();
			}
		});

		// The same composition runs once at setup, so activity_dime holds the wheels' initial day,
		// hour and minute before any submit compares it with now.
		activity_timeCache = wv_date_d.getItemView(wv_date_d.getCurrentItem()).getTag() + " " + wv_date_h.getCurrentItem() + "时"
				+ wv_date_m.getCurrentItem() + "分";
		tvw_time.setText(activity_timeCache);
		activity_dime = DateUtil.parse(activity_timeCache, DateUtil.dateFormatYMDHMSEEEHHmm);
		activity_time = DateUtil.format(activity_dime);
	}

	public void initView() {
		actionBar("发起新活动", false);

		this.findViewById(R.id.rl_type).setOnClickListener(this);
		this.findViewById(R.id.rl_lanuch_title).setOnClickListener(this);
		this.findViewById(R.id.rl_time).setOnClickListener(this);
		this.findViewById(R.id.rl_lanuch_people_count).setOnClickListener(this);
		this.findViewById(R.id.rl_lanuch_address).setOnClickListener(this);
		this.findViewById(R.id.rl_lanuch_contact).setOnClickListener(this);
		this.findViewById(R.id.rl_lanuch_explain).setOnClickListener(this);

		this.findViewById(R.id.tvw_lanuch_submit).setOnClickListener(this);

		tvw_type = (TextView) findViewById(R.id.tvw_type);
		tvw_title = (TextView) findViewById(R.id.tvw_title);
		tvw_time = (TextView) findViewById(R.id.tvw_time);
		tvw_lanuch_people_count = (TextView) findViewById(R.id.tvw_lanuch_people_count);
		tvw_lanuch_address = (TextView) findViewById(R.id.tvw_lanuch_address);
		tvw_lanuch_contactss = (TextView) findViewById(R.id.tvw_lanuch_contactss);
		tvw_lanuch_explain = (TextView) findViewById(R.id.tvw_lanuch_explain);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvw_lanuch_submit:
			submitActivity();
			break;
		case R.id.rl_type:
			dialogType.show();
			break;
		case R.id.rl_lanuch_title:
			UIhelper.showSelectActivityTitle(context);
			break;
		case R.id.rl_time:
			dialogDate.show();
			break;
		case R.id.rl_lanuch_people_count:
			dialogPeopleCount.show();
			break;
		case R.id.rl_lanuch_address:
			UIhelper.showMapSelect(context);
			break;
		case R.id.rl_lanuch_contact:
			UIhelper.showSelectActivityContact(context);
			break;
		case R.id.rl_lanuch_explain:
			UIhelper.showSelectActivityExplain(context);
			break;

		default:
			break;
		}
	}

	public void submitActivity() {
		// The checks run in order and only the first failing one is reported; each text is
		// appended to "" to get a String.
		if (StringUtils.isEmpty(tvw_title.getText() + "")) {
			ToastUtils.showLongToast("标题不能为空");
		} else if (StringUtils.isEmpty(tvw_lanuch_address.getText() + "")) {
			ToastUtils.showLongToast("地点不能为空");
		} else if (StringUtils.isEmpty(tvw_lanuch_contactss.getText() + "")) {
			ToastUtils.showLongToast("联系方式不能为空");
		} else if (StringUtils.isEmpty(tvw_lanuch_explain.getText() + "")) {
			ToastUtils.showLongToast("活动说明不能为空");
		} else if (DateUtil.diffDateLong(activity_dime, new Date()) < 0) {
			ToastUtils.showLongToast("时间不能小于当前时间");
		} else {
			// The literal "2" and the people-count string are passed as they stand; the reply
			// comes back on handler.
			BaseBus.getInstance().releaseActivity(context, handler, tvw_title.getText() + "", tvw_type.getText() + "", activity_time,
					tvw_lanuch_address.getText() + "", tvw_lanuch_explain.getText() + "", "2", countTxt[wv_People.getCurrentItem()] + "",
					tvw_lanuch_contactss.getText() + "", longitude, latitude);
		}
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				ToastUtils.showLongToast(msg.obj + "");
				break;
			// Posts the refresh event string for any subscribers, shows the server message, then
			// closes this screen.
			case 53:
				EventBus.getDefault().post(new PostedEvent().putEvent("refersh_my_launch_activity_list"));
				ToastUtils.showLongToast(msg.obj + "");
				InitiateNewActivity.this.finish();
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Keyed on resultCode rather than requestCode: 102 sets the title, 103 the address with
		// its coordinates, 104 the contact and 105 the explanation. Each screen returns its text
		// under "txt".
		if (resultCode == 102) {
			tvw_title.setText(data.getStringExtra("txt"));
		} else if (resultCode == 103) {
			tvw_lanuch_address.setText(data.getStringExtra("txt"));
			latitude = data.getStringExtra("latitude");
			longitude = data.getStringExtra("longitude");
		} else if (resultCode == 104) {
			tvw_lanuch_contactss.setText(data.getStringExtra("txt"));
		} else if (resultCode == 105) {
			tvw_lanuch_explain.setText(data.getStringExtra("txt"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Supplies the day wheel's rows. Each row is built in getItem, which is why getItemText
	 * returns an empty string.
	 */
	private class DayArrayAdapter extends AbstractWheelTextAdapter {
		// Count of days to be shown
		private final int daysCount = 30;

		Calendar calendar;

		protected DayArrayAdapter(Context context, Calendar calendar) {
			super(context, R.layout.list_item_initiate_type, 0);
			this.calendar = calendar;

			setItemTextResource(R.id.tvw_type);
		}

		/**
		 * Index of the today row; it matches the offset of 15 subtracted in getItem.
		 */
		public int getToday() {
			return 7 * 2 + 1;
		};

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年 MM月 dd日 EEE");
			// Maps the index to a day offset: index 0 is 15 days back, 15 is today and 30 is 15
			// days ahead.
			int day = index - 15;
			// Cloned so that adding days never shifts the shared calendar every row is computed
			// from.
			Calendar newCalendar = (Calendar) calendar.clone();
			newCalendar.add(Calendar.DAY_OF_YEAR, day);

			View view = super.getItem(index, cachedView, parent);
			TextView monthday = (TextView) view.findViewById(R.id.tvw_type);
			monthday.setGravity(Gravity.RIGHT);
			monthday.setLayoutParams(new LinearLayout.LayoutParams((int) (windowsWith / 1.5), ViewGroup.LayoutParams.WRAP_CONTENT));

			// Only the label changes for today; the tag below still gets the full date.
			if (day == 0) {
				monthday.setText("今天");
				monthday.setTextColor(0xFF0000F0);
			} else {
				monthday.setText(sdf.format(newCalendar.getTime()));
				monthday.setTextColor(0xFF111111);
			}
			view.setTag(sdf.format(newCalendar.getTime()));
			return view;
		}

		@Override
		public int getItemsCount() {
			// 30 + 1 rows, so the offsets -15..15 sit evenly around today.
			return daysCount + 1;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "";
		}
	}
}
