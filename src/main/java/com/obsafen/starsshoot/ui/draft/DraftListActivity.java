/*
 * Shows a three-tab ranking screen for one category: day, week and overall list fragments in a
 * ViewPager with a styled tab strip. onCreate reads the category id and name from the intent, then
 * sets the title and the back button. initFragment runs before initPagerSliding, so the pager
 * already has its adapter when the strip is attached to it.
 */
package com.obsafen.starsshoot.ui.draft;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.widget.PagerSlidingTabStrip;

public class DraftListActivity extends BaseActivity{
	
	private Fragment[] fragments;
	
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
	public String typeId;
	public String typeName;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draft_list);
		
		initIntent();
		initView();
		
		initFragment();
		initPagerSliding();
	}
	
	public void initIntent(){
		typeId = getIntent().getStringExtra("typeId");
		typeName = getIntent().getStringExtra("typeName");
		
		if(TextUtils.isEmpty(typeId)){
			// finish() does not end onCreate; the rest of setup still runs, with an empty id.
			finish();
		}
	}

	public void initView(){
		actionBar(typeName, false);
		viewPager = (ViewPager) findViewById(R.id.vp_draft);
		
		findViewById(R.id.left_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initPagerSliding() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
		tabStrip.setViewPager(viewPager);
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(Color.TRANSPARENT);
		// An underline height of 0 dp hides the strip's baseline, leaving only the 2 dp indicator;
		// the dp and sp values are converted to pixels for the current screen.
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
						.getDisplayMetrics()));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
						.getDisplayMetrics())); // 底部横线的高度
		tabStrip.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, getResources()
						.getDisplayMetrics()));
		tabStrip.setIndicatorColor(Color.parseColor("#FC972F"));// 底部横线的颜色
		tabStrip.setTextColor(Color.parseColor("#414141"));
		tabStrip.setSelectedTextColor(Color.parseColor("#FC972F"));
		tabStrip.setTabBackground(Color.TRANSPARENT);
		tabStrip.setBackgroundColor(Color.parseColor("#FFFFFF"));
	}
	
	public void initFragment(){
		DraftDayListFragment fragment1=new DraftDayListFragment();
		DraftWeekListFragment fragment2=new DraftWeekListFragment();
		DraftMonthListFragment fragment3=new DraftMonthListFragment();
		// The order here must match the titles in CONTENT: index 0 is daily, 1 is weekly and 2 is
		// overall.
		fragments=new Fragment[]{fragment1,fragment2,fragment3};
		viewPager.setAdapter(new DraftPagerAdapter(getSupportFragmentManager()));
	}
	
	public class DraftPagerAdapter extends FragmentPagerAdapter{
		
		protected final String[] CONTENT = new String[] { "日榜", "周榜", "总榜"};

		public DraftPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The same instances are handed back each time; FragmentPagerAdapter calls getItem
			// only when no fragment exists yet for that position.
			return fragments[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position];
		}

		@Override
		public int getCount() {
			// The tab count follows the fragments array, so adding a fragment also needs a title
			// in CONTENT, or getPageTitle will index past its end.
			return fragments.length;
		}
		
	}
}
