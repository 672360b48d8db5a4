/*
 * Shows a paged, pull-to-refresh list of users in one of three follow relations, chosen by three
 * radio buttons, and lets a row be swiped open to unfollow that user. The "likeType" extra picks
 * the starting tab. switchBtn resets paging, restyles the buttons, sets the empty-state text and
 * calls initData. initData asks BaseBus for page num of size rows under the current tag, and the
 * handler passes the returned list to the adapter or shows the error, then always refreshes the
 * empty layout and ends the pull animation. Tabs 1, 2 and 3 map to request tags 1, 3 and 2, and
 * tag also decides which id a row click opens.
 */
package com.obsafen.starsshoot.ui.my;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.api.URLs;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.widget.ButtonCustom;
import com.obsafen.starsshoot.widget.EmptyLayout;
import com.obsafen.starsshoot.widget.PullListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyLikePeopleActivity extends BaseActivity  implements View.OnClickListener{
	private int liketype;
	private PullListView MyLikelv;
	private MyLikePeopleAdapter adapter;
	private RadioButton radioBtn01, radioBtn02, radioBtn03;
	private EmptyLayout emptylayout_likepeople;
	/**
	 * Passed to setData with each result: true on a fresh load from page 1, false when loading a
	 * following page.
	 */
	private boolean isFirstData = true;
	private int tag = 1;
	/**
	 * 1-based page number of the next request.
	 */
	private int num = 1;
	private int size = 15;

	/**
	 * what 146 carries the user list in obj; what 0 carries an error text.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 146:
				adapter.setData( (List<UserInfo>)message.obj, isFirstData);
				break;
			case 0:
				ToastUtils.showLongToast(message.obj + "");
				// A failed next-page load steps num back, so the next pull-up asks for the same
				// page again, e.g. a failure on page 3 leaves num 2 and the next pull-up requests
				// 3.
				if (!isFirstData && num > 1) {
					num--;
				}
				break;
			}

			// Runs after every message, including unknown codes, so the loading view and the
			// refresh indicator never stay on.
			emptylayout_likepeople.CloseEmpty();
			emptylayout_likepeople.JudgeEmpty(adapter.getCount());
			MyLikelv.onRefreshComplete();
			
		};
	};
	
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_my_like_people);
		initIntent();
		initView();

	}

	private void initIntent() {
		//我关注的人，关注我的人还是相互关注
		liketype = getIntent().getIntExtra("likeType", 1);
	}


	public void initView() {

		MyLikelv = (PullListView) findViewById(R.id.lv_my_likePeople);
		adapter = new MyLikePeopleAdapter(context, new ArrayList<UserInfo>());
		MyLikelv.setAdapter(adapter);
		// BOTH lets a pull-down reload from page 1 and a pull-up fetch the next page, as the
		// listener below sets up.
		MyLikelv.setMode(PullToRefreshBase.Mode.BOTH);
		MyLikelv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						num = 1;
						isFirstData = true;
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						num++;
						isFirstData = false;
						initData();

					}
				});
		MyLikelv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
				
					long id) {
					// position is offset by one from the adapter's data. For tag 3, people
					// following me, userids is opened; for the other tabs, oids is used.
					if (tag == 3) {
						UIhelper.showSpaceHome(context, adapter.data.get(position - 1).userids);
					} else {
						UIhelper.showSpaceHome(context, adapter.data.get(position - 1).oids);
					}
				
			}
		});
		emptylayout_likepeople = (EmptyLayout) findViewById(R.id.emptylayout_likePeople);
		radioBtn01 = (RadioButton) findViewById(R.id.myLike);
		radioBtn02 = (RadioButton) findViewById(R.id.likeme);
		radioBtn03 = (RadioButton) findViewById(R.id.mutullike);
		radioBtn01.setOnClickListener(this);
		radioBtn02.setOnClickListener(this);
		radioBtn03.setOnClickListener(this);
		
		// The button index equals liketype, but the tag does not: liketype 3 uses tag 2 and
		// liketype 2 uses tag 3. Any other value sets no title and starts no load.
		switch (liketype) {
		case 1:
			actionBar("我关注的人", false).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new));
			tag = 1;
			switchBtn(1);
			break;
		case 3:
			actionBar("相互关注", false).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new));
			tag = 2;
			switchBtn(3);
			break;
		case 2:
			actionBar("关注我的人", false).setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new));
			tag = 3;
			switchBtn(2);
			break;
		}
	
		
	}

	//三个按钮之间的切换
	public void switchBtn(int index) {

		// Paging restarts so a tab switch replaces the list with page 1 of the new relation.
		num = 1;
		isFirstData = true;

		// Index 1, 2 or 3 marks that button as selected and greys the other two; any other index
		// skips styling but still loads data.
		switch (index) {
		default:
			break;
		case 1:
			radioBtn01.setTextColor(getResources().getColor(
					R.color.title_text_color));
			radioBtn01.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.ic_dynamic_homelike_press), null, null);
			radioBtn02.setTextColor(Color.parseColor("#5E5E5E"));
			radioBtn02.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(
							R.drawable.ic_like_me_unpress), null, null);
			radioBtn03.setTextColor(Color.parseColor("#5E5E5E"));
			radioBtn03.setCompoundDrawablesWithIntrinsicBounds(null, 
					getResources().getDrawable(R.drawable.ic_like_mutual_unpress), null, null);
			emptylayout_likepeople.showLoading();
			emptylayout_likepeople.setEmptyImg(R.drawable.nostarreport);
			emptylayout_likepeople.setEmptyTxt("没有关注的人");
			emptylayout_likepeople.setVisibility(View.VISIBLE);
			break;
		case 2:
			radioBtn02.setTextColor(getResources().getColor(
					R.color.title_text_color));
			radioBtn01.setTextColor(Color.parseColor("#5E5E5E"));
			radioBtn03.setTextColor(Color.parseColor("#5E5E5E"));
			radioBtn01.setCompoundDrawablesWithIntrinsicBounds(null, 
					getResources().getDrawable(R.drawable.ic_dynamic_home_like_unpress), null, null);
			radioBtn03.setCompoundDrawablesWithIntrinsicBounds(null, 
					getResources().getDrawable(R.drawable.ic_like_mutual_unpress), null, null);
			radioBtn02.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(
							R.drawable.ic_like_me_press), null, null);
			emptylayout_likepeople.showLoading();
			emptylayout_likepeople.setEmptyImg(R.drawable.nostarreport);
			emptylayout_likepeople.setEmptyTxt("没有关注我的人");
			emptylayout_likepeople.setVisibility(View.VISIBLE);
			break;
		case 3:
			radioBtn03.setTextColor(getResources().getColor(
					R.color.title_text_color));
			radioBtn01.setTextColor(Color.parseColor("#5E5E5E"));
			radioBtn02.setTextColor(Color.parseColor("#5E5E5E"));
			radioBtn01.setCompoundDrawablesWithIntrinsicBounds(null, 
					getResources().getDrawable(R.drawable.ic_dynamic_home_like_unpress), null, null);
			radioBtn02.setCompoundDrawablesWithIntrinsicBounds(null, 
					getResources().getDrawable(R.drawable.ic_like_me_unpress), null, null);
			radioBtn03.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(
							R.drawable.ic_like_mutual_press), null, null);
			emptylayout_likepeople.showLoading();
			emptylayout_likepeople.setEmptyImg(R.drawable.nostarreport);
			emptylayout_likepeople.setEmptyTxt("没有相互关注的人");
			emptylayout_likepeople.setVisibility(View.VISIBLE);
			break;
		}

		initData();

	}

	public void initData() {
		// Reads tag, size and num at call time, so callers set them first; the reply goes to
		// handler.
		BaseBus.getInstance().getmylikepeople(context, handler, tag,size,num);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		//我关注的人
		case R.id.myLike:
			// tag has to be set before switchBtn, because switchBtn ends by calling initData,
			// which sends the current tag.
			tag = 1;
			switchBtn(1);
			actionBarWidget.setTitle("我关注的人");
			break;
		//关注我的人
		case R.id.likeme:
			tag = 3;
			switchBtn(2);
			actionBarWidget.setTitle("关注我的人");
			break;
		//相互关注的人
		case R.id.mutullike:
			tag = 2;
			switchBtn(3);
			actionBarWidget.setTitle("相互关注");
			break;

		default:
			break;
		}

	}


	public class MyLikePeopleAdapter extends SimpleBaseAdapter<UserInfo> {
		
		/**
		 * The row most recently swiped open. It is shared by all rows, so opening one closes the
		 * previous one.
		 */
		public SwipeLayout swipelayout;

		public MyLikePeopleAdapter(Context context, List<UserInfo> data) {
			super(context, data);
			this.data = data;
		}

		public int getItemResource() {
			return R.layout.list_item_mylike;
		}

		public android.view.View getItemView(final int position, android.view.View convertView,
				com.obsafen.starsshoot.adapter.SimpleBaseAdapter.ViewHolder holder) {
			final UserInfo userInfo = data.get(position);
			ImageView iv_user = (ImageView) holder.getView(R.id.mylike_iv_user);
			TextView tv_user_name = (TextView) holder.getView(R.id.mylike_tv_user_name);
			ButtonCustom btn_age = (ButtonCustom) holder.getView(R.id.mylike_btn_age);
			TextView tv_address = (TextView) holder.getView(R.id.mylike_tv_address);
			textType = (TextView) holder.getView(R.id.mylike_textview);
			likeMeBtn = (Button)holder.getView(R.id.btn_likeme);
			SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.sw_item_mylike);
			
			// Rows are recycled, so listeners from the earlier binding are dropped first;
			// otherwise one row would build up several listeners.
			swipeLayout.removeAllSwipeListener();
			swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {

				@Override
				public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

				}

				@Override
				public void onStartOpen(SwipeLayout swipeLayout) {
					// keep only one item swiped open at a time
					if( swipelayout != null )
					{
						swipelayout.close();
					}
					swipelayout = swipeLayout;
				}

				@Override
				public void onStartClose(SwipeLayout layout) {

				}

				@Override
				public void onOpen(SwipeLayout layout) {

				}

				@Override
				public void onHandRelease(SwipeLayout layout, float xvel,
						float yvel) {

				}

				@Override
				public void onClose(SwipeLayout layout) {

				}
			});

			TextView tv_Del = (TextView) holder.getView(R.id.tvw_likeme_delete);
			tv_Del.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v) {

					boolean likestatus = ( userInfo.likestatus == 1 ) | ( userInfo.attentionstatus != 0 );
					if(likestatus)
					{
						// The reply goes to mhandler, not to the activity's handler, so the list
						// is not reloaded after an unfollow.
						BaseBus.getInstance().addention(context, mhandler, userInfo.oids, 0, 0);
						swipelayout.close();
						MyLikePeopleAdapter.this.remove(position);
					}
				}
				
				// On what 34 both status flags on the removed user are cleared, so the object no
				// longer counts as followed.
				Handler mhandler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) 
						{
							case 34:
								userInfo.likestatus=0;
								userInfo.attentionstatus=0;
								
								break;
								
							default:
								break;
						}
					}
					
				};
			});

			ImageLoader.getInstance().displayImage(URLs.getImgUrl(userInfo.avatar), iv_user, AppContext.getImageOptions(R.drawable.default_avatar, 0));
		
			tv_user_name.setText(userInfo.nickname);
			
			// attentionstatus 1 shows "我关注", 2 shows "相互关注", and any other value clears the label
			// left by a recycled row.
			if(userInfo.attentionstatus==1){
				textType.setText("我关注");
			}else if(userInfo.attentionstatus==2){
				textType.setText("相互关注");
			}else{
				textType.setText("");
			}

			try {
				// An empty sex shows no icon; "man" gets the male icon and any other value the
				// female one.
				if (!StringUtils.isEmpty(userInfo.sex)) {
					btn_age.setCompoundDrawablesWithIntrinsicBounds(
							userInfo.sex.equals("man") ? getResources()
									.getDrawable(R.drawable.ic_dynamic_sex_man)
									: getResources().getDrawable(
											R.drawable.ic_dynamic_sex_woman),
							null, null, null);
				} else {
					btn_age.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, null);
				}
			} catch (Exception e) {
				Logger.e(e);
			}
			
			try {
				// A null sex throws here, and the catch shows "0 岁". The age is the absolute
				// number of years since birthday, and a birthday that cannot be parsed falls back
				// the same way.
				if(userInfo.sex.equals("man")){
					btn_age.setLeftImg( btn_age, Color.parseColor("#4D9AFF") );
				}
				else{
					btn_age.setLeftImg( btn_age, Color.parseColor("#E33B2E") );
				}
				btn_age.setText(Math.abs(DateUtil.ageInYears(DateUtil
						.parseDay(userInfo.birthday))) + "");
			} catch (Exception e) {
				btn_age.setText("0 岁");
				Logger.e("" + e);
			}
			
			try {
				// For "Province City" the second word is shown with 市 stripped, e.g. "广东省 广州市"
				// gives "广州". With no space the whole address is stripped, so "北京市" gives "北京". A
				// null address throws, and the catch clears the text.
				String[] arrays = userInfo.address.split(" ");
				//没有取得省份，将市换掉
				if (!userInfo.address.contains(" ")) {
					tv_address.setText(userInfo.address.replace("市", ""));
				}else{
					tv_address.setText(arrays[1].replace("市", ""));
				}
			} catch (Exception e) {
				tv_address.setText("");
				Logger.e("" + e);
			}
			
			likeMeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			return convertView;
		}
		public Button likeMeBtn;
		public TextView textType;
		

	}

}
