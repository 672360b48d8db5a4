/*
 * Builds a search filter screen with sort order, gender, district, verification and an age range,
 * and passes these to UIhelper.showSelectResult when the select button is tapped. Fragment
 * callbacks run in a fixed order: onCreateView keeps the inflated root, onViewCreated loads the
 * cached login user, and onActivityCreated runs initView, which needs both. Listeners keep the
 * fields sort, sex, auth, startage and endage up to date. The nested popup offers two number
 * wheels and writes the chosen range back into the fragment's fields and age label. The district
 * is read from its text view only at search time.
 */
package com.obsafen.starsshoot.ui.search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.datapicker.NumericWheelAdapter;
import com.obsafen.starsshoot.datapicker.WheelView;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchFragment extends BaseFragment implements View.OnClickListener {
	private LoginInfo loginInfo;
	private UserInfo userInfo;
	private RadioGroup  radiogroup1;
	private RadioGroup  radiogroup2;
	private RadioButton search_gender_woman,search_gender_all,search_gender_man;
	private RelativeLayout search_district;
	private RelativeLayout search_age;
	private DatePickerPopWindow popWindow;
	private WindowManager.LayoutParams lp;
	public  TextView tv_search_age;
	public  TextView tvw_search_district;
	private Button select_btn;
	private CheckBox cb_search_auth;
	/**
	 * Root view from createView; initView finds every widget inside it, so this must be set before
	 * onActivityCreated runs.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = createView(inflater, container, R.layout.activity_searchnew);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loginInfo = CacheUtil.getInstance().getLoginInfo();
		// initView reads userInfo.sex to choose the starting gender filter.
		userInfo = loginInfo.userinfoids;// 用户基本信息
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	public void initView() {
		
		//年龄选择拉动框
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		
		// One popup is built here and reused for every tap on the age row.
		popWindow = new DatePickerPopWindow(getActivity(), df.format(date));
		// This is the activity window's attribute object; an age tap sets its alpha to 0.5 to dim
		// the screen, and the popup's dismiss listener sets it back to 1.
		lp = getActivity().getWindow().getAttributes(); 
		
		search_district = (RelativeLayout) view.findViewById(R.id.search_district);
		search_age = (RelativeLayout) view.findViewById(R.id.search_age);
		radiogroup1 = (RadioGroup) view.findViewById(R.id.search_sort);
		radiogroup2 = (RadioGroup) view.findViewById(R.id.search_gender);
		
		search_gender_all = (RadioButton) view.findViewById(R.id.all);
		search_gender_man = (RadioButton) view.findViewById(R.id.nan);
		search_gender_woman = (RadioButton) view.findViewById(R.id.nv);
		tvw_search_district = (TextView) view.findViewById(R.id.search_district_confi);
		cb_search_auth =  (CheckBox) view.findViewById(R.id.search_authentication);
		tv_search_age = (TextView) view.findViewById(R.id.search_age_confi);
		select_btn = (Button) view.findViewById(R.id.select_btn);
		
		// The gender filter starts at the opposite of the user's own: "man" checks the woman
		// button and sets sex to "women", and the reverse for "women"; any other value checks
		// "all". These setChecked calls run before the radiogroup2 listener is attached, so that
		// listener does not change sex here.
		if ("man".equals(userInfo.sex)) {
			search_gender_woman.setChecked(true);
			sex = "women";
		}else if("women".equals(userInfo.sex)){
			search_gender_man.setChecked(true);
			sex = "man";
		}else{
			search_gender_all.setChecked(true);
			sex = " ";
		}
		radiogroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Sort order is chosen by child position: the first child gives 1 and the second
				// gives 2. Any other id leaves sort as it was, so this depends on the order of
				// children in the layout.
				if (checkedId == radiogroup1.getChildAt(0).getId()) {
					sort = 1;
				}else if(checkedId == radiogroup1.getChildAt(1).getId()){
					sort = 2;
				}
			}
		});
		
		radiogroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// By position: the first child ("all") clears sex, the second sets "man" and the
				// third sets "women".
				if (checkedId == radiogroup2.getChildAt(0).getId()) {
					sex = "";
				}else if(checkedId == radiogroup2.getChildAt(1).getId()){
					sex = "man";
				}else if(checkedId == radiogroup2.getChildAt(2).getId()){
					sex = "women";
				}
			}
		});
		
		cb_search_auth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked gives 2 and unchecked gives 3; until the box is toggled, auth keeps the
				// int default of 0.
				if (isChecked) {
					auth = 2;
				}else{
					auth = 3;
				}
			}
		});
		
		search_district.setOnClickListener(this);
		search_age.setOnClickListener(this);
		select_btn.setOnClickListener(this);
	}
	
	private int sort = 1;
	/**
	 * These are the age range used until the popup's confirm button is pressed.
	 */
	private int startage = 15;
	private int endage = 25;
	private String sex = "";
	private int auth;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_district://跳转区域选择
			UIhelper.showCitySelect(context,1);
			break;
		case R.id.search_age://选择年龄
			lp.alpha = 0.5f; 
			getActivity().getWindow().setAttributes(lp); 
			popWindow.showAtLocation((View) getActivity().findViewById(R.id.search_age),Gravity.BOTTOM, 0, 0);
			// A new dismiss listener is set each time the popup opens and replaces the one before
			// it.
			popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					lp.alpha = 1f; 
					getActivity().getWindow().setAttributes(lp); 
				}
			});
			break;
		case R.id.select_btn://搜索结果显示
			// The district is read from the label's current text at the moment of the tap.
			UIhelper.showSelectResult(getActivity(), sort, sex, tvw_search_district.getText().toString(), auth, startage, endage);
			break;

		default:
			break;
		}
	}

	/**
	 * 年龄范围选择弹出框
	 * 
	 */
	public class DatePickerPopWindow extends PopupWindow {
		private Context context;
		private WheelView yearView;
		private WheelView monthView;
		private ImageView selectTrue;
		private ImageView selectFalse;
		private View dateView;
		private LayoutInflater mInflater;
		/**
		 * 46 slots each: firstItem holds 14..59 and secondItem holds 15..60, filled by the two
		 * loops below.
		 */
		private int[] firstItem = new int[46];
		private int[] secondItem = new int[46];
		public Handler mHandler;

		public DatePickerPopWindow(Context context, String startTime) {
			this.context = context;
			initWindow();
		}

		private  void initWindow() {
			int count = 0;
			for (int i = 14; i < 60; i++, count++) {
				firstItem[count] = i;
			}
			count = 0;
			for (int i = 15; i < 61; i++, count++) {
				secondItem[count] = i;
			}

			mInflater = LayoutInflater.from(context);
			dateView = mInflater.inflate(R.layout.wheel_date_picker, null);
			selectTrue = (ImageView) dateView.findViewById(R.id.selectYes);
			selectFalse = (ImageView) dateView.findViewById(R.id.selectNo);
			yearView = (WheelView) dateView.findViewById(R.id.year);
			monthView = (WheelView) dateView.findViewById(R.id.month);
			selectTrue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A wheel index is turned into an age by offset: index 0 is 14 on the first
					// wheel and 15 on the second. For example, indexes 4 and 10 give the label
					// "18-25  " with startage 18 and endage 25.
					String birthday = (yearView.getCurrentItem() + 14)
							+ "-"
							+ (monthView.getCurrentItem() + 15) + "  ";
					tv_search_age.setText(birthday);
					startage = yearView.getCurrentItem() + 14;
					endage = monthView.getCurrentItem() + 15;
					dismiss();
				}
			});
			selectFalse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			initWheel();
		}

		private void initWheel() {
			// Wheel ranges come from the ends of the arrays, 14..59 and 15..60, which match the
			// +14 and +15 offsets in the confirm handler.
			NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
					context, firstItem[0], firstItem[firstItem.length - 1]);
			numericWheelAdapter1.setLabel("");
			yearView.setViewAdapter(numericWheelAdapter1);
			// Cyclic wheels wrap around, so scrolling past 59 returns to 14.
			yearView.setCyclic(true);//是否可循环滑动
			NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
					context, secondItem[0], secondItem[secondItem.length - 1],
					"%02d");
			numericWheelAdapter2.setLabel("");
			monthView.setViewAdapter(numericWheelAdapter2);
			monthView.setCyclic(true);

			yearView.setVisibleItems(7);
			monthView.setVisibleItems(7);

			setContentView(dateView);
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
			ColorDrawable dw = new ColorDrawable(-1);
			setBackgroundDrawable(dw);
			// A focusable popup takes input focus from the window behind it while it is shown.
			setFocusable(true);
		}

	}
	
}
