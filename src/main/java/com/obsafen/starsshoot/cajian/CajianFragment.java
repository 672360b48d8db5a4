/*
 * Shows a swipeable stack of user cards that are fetched page by page through
 * BaseBus.RubShoulders, filtered by the sex field. Every reply comes back through the shared
 * handler: message 258 replaces arrs, which is the same list the CardAdapter displays, and
 * messages 0 and 34 show their text as a toast. Swiping a card removes it from arrs, and a right
 * swipe also sends a follow request through BaseBus.addention. The gender popup and the refresh
 * button reset the list and request data again, and the page number num is shared by all of these
 * paths.
 */
package com.obsafen.starsshoot.cajian;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.LoginInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 擦肩
 */
public class CajianFragment extends BaseFragment implements View.OnClickListener{

	private View cajianView;
	private SwipeFlingAdapterView flingContainer;
	private LoginInfo loginInfo;
	private UserInfo myInfo;
	private String sex;
	//弹出层
	private PopupWindow popwindow;
	private TextView popMm;
	private TextView popShuai;
	private TextView popAll;
	//性别
	private TextView tv_gender;
	//刷新
	private ImageView im_cajian_refresh;
	private ImageView im_cajian_title;
	
	/**
	 * The list delivered by the last message 258. setData hands this same list to the adapter, so
	 * removing items here changes what the cards show. It is null until the first reply arrives.
	 */
	private ArrayList<UserInfo> arrs;
	/**
	 * Page number sent with each request. It starts at 1, rises when the adapter is about to run
	 * empty, and is reset to 1 only by getRefreshData.
	 */
	private int num=1;
	/**
	 * Number of users requested per page.
	 */
	private int size=25;
	private CardAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		cajianView = createView(inflater, container, R.layout.fragment_cajian);
		return cajianView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters. initIntent fills myInfo and sex, initView reads myInfo.sex for the
		// gender label, and initData sends sex with the first request.
		initIntent();
		initView();
		initData();
	}

	private void initIntent() {
		//获取个人信息
		loginInfo = CacheUtil.getInstance().getLoginInfo();
		myInfo = loginInfo.userinfoids;
		System.out.println("用户信息："+myInfo);
		
		// "man" and "women" are sent unchanged as the filter; any other stored value becomes a
		// single space.
		if(myInfo.sex.equals("man")){
			sex = "man";
		}else if(myInfo.sex.equals("women")){
			sex = "women";
		}else{
			sex=" ";
		}
	}

	private void initData() {
		BaseBus.getInstance().RubShoulders(context,handler, num, size, sex);
	}
	private ImageView left, info, right;
	private void initView() {
		flingContainer = (SwipeFlingAdapterView) cajianView.findViewById(R.id.swipeflingview);
		tv_gender = (TextView) cajianView.findViewById(R.id.tv_gender);
		im_cajian_refresh = (ImageView) cajianView.findViewById(R.id.cajian_refresh);
		im_cajian_title = (ImageView) cajianView.findViewById(R.id.cajian_title);
		tv_gender.setOnClickListener(this);
		im_cajian_refresh.setOnClickListener(this);
		
		//初始化性别
		if(myInfo.sex.equals("man")){
			tv_gender.setText("美女");
		}else if(myInfo.sex.equals("women")){
			tv_gender.setText("帅哥");
		}
		//左滑
		left = (ImageView) cajianView.findViewById(R.id.left);
		//详细信息
		info = (ImageView) cajianView.findViewById(R.id.info);
		//右滑
		right = (ImageView) cajianView.findViewById(R.id.right);
		
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				left();
			}
		});

		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});

		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				right();
			}
		});
		
		// The adapter starts with an empty list, and message 258 swaps in the fetched users.
		adapter = new CardAdapter(context, new ArrayList<UserInfo>());
		flingContainer.setAdapter(adapter);
		flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
					@Override
					public void removeFirstObjectInAdapter() {
						// 此处移除使listview发生变化
						arrs.remove(0);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onLeftCardExit(Object dataObject) {
						// remove(Object) looks the user up with equals; if it is already gone, the
						// list stays as it is.
						arrs.remove(dataObject);
					}

					@Override
					public void onRightCardExit(Object dataObject) {
						// 右滑关注
						arrs.remove(dataObject);
						// Follows the swiped user by ids with the arguments 1 and 0. Any reply is
						// posted to the same handler.
						BaseBus.getInstance().addention(context, handler, ((UserInfo)dataObject).ids, 1, 0);
						adapter.notifyDataSetChanged();
						
					}
					@Override
					public void onAdapterAboutToEmpty(int itemsInAdapter) {
						// 当listview快为空时，此处获取下一页数据
						num++;
						// The next page arrives as message 258, which replaces arrs instead of
						// appending to it.
						initData();
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onScroll(float scrollProgressPercent) {
						try {
							// A negative progress fades in the right indicator and a positive
							// progress fades in the left one. For example, -0.4 gives right 0.4
							// and left 0. Any exception, such as having no selected view, is
							// printed and the scroll goes on.
							View view = flingContainer.getSelectedView();

							view.findViewById(R.id.item_swipe_right_indicator).setAlpha(
									scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
							view.findViewById(R.id.item_swipe_left_indicator).setAlpha(
									scrollProgressPercent > 0 ? scrollProgressPercent : 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
					@Override
					public void onItemClicked(int itemPosition, Object dataObject) {
						//此处处理item点击事件(跳转用户详情)
						UIhelper.showSpaceHome(context, ((UserInfo) dataObject).ids);
					}
				});
	}

	// 右滑关注
	public void right() {
		flingContainer.getTopCardListener().selectRight();
	}

	// 左滑跳过
	public void left() {
		flingContainer.getTopCardListener().selectLeft();
	}

	/**
	 * Bound to the looper of the thread that creates the fragment. msg.what picks the reply: 0 and
	 * 34 carry text for a toast, and 258 carries the user list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showLongToast("" + msg.obj);
				break;
			case 34:
				ToastUtils.showLongToast("" + msg.obj);
				break;
			case 258:
				// msg.obj must be an ArrayList<UserInfo>; any other type fails the cast with a
				// ClassCastException.
				arrs = (ArrayList<UserInfo>) msg.obj;
				adapter.setData(arrs);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gender:
			showdialog();
			break;
		case R.id.cajian_refresh:
			// Both branches send the same request. Clearing first empties the shared list, so no
			// cards show until the reply arrives. num is left unchanged, so the current page is
			// fetched again.
			if(arrs != null && !arrs.isEmpty()){
				arrs.clear();
				initData();
			}else{
				initData();
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	//弹出层
	@SuppressWarnings("deprecation")
	private void showdialog(){
		 // A new popup is built on every tap. It is as wide as the screen and one third of its
		 // height, so a 1920-pixel-tall display gives 640.
		 popwindow = new PopupWindow(context);
		//得到当前屏幕信息
			DisplayMetrics outMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			int widthPixel = outMetrics.widthPixels;
			int heighPixel = outMetrics.heightPixels;
			//设置PopupWindow的宽度和高度
			popwindow.setWidth(widthPixel);
			popwindow.setHeight(heighPixel/3);
		
		View contentView = getActivity().getLayoutInflater().inflate(R.layout.popwindow_cajian, null);
		//初始化控件
		popMm = (TextView) contentView.findViewById(R.id.pop_mm);
		popShuai = (TextView) contentView.findViewById(R.id.pop_shuai);
		popAll = (TextView) contentView.findViewById(R.id.pop_all);
		//设置PopuWindow的View
		popwindow.setContentView(contentView);
		//设置PopuWindow以外部分的背景
		popwindow.setOutsideTouchable(true);
		// Color 0 is transparent. With outside touches enabled, the background lets a tap outside
		// the popup dismiss it.
		popwindow.setBackgroundDrawable(new ColorDrawable(0));
		//设置背景出现位置
		popwindow.showAtLocation(getView(), Gravity.TOP, 0, 0);
		//点击监听
		popMm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getRefreshData("man", "美女");
			}
		});
		popShuai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getRefreshData("women", "帅哥");
			}
		});
		popAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// "All" sends an empty string, which differs from the single space that initIntent
				// uses for an unknown sex.
				getRefreshData("", "全部");
			}
		});
	}

	/**
	 * 按所选性别重新获取数据
	 * @param msex
	 * @param msexText
	 */
	protected void getRefreshData(String msex, String msexText) {
		// The new filter starts again from page 1.
		sex = msex;
		num = 1;
		//设定menu的text
		tv_gender.setText(msexText);
		// arrs is still null if no page has arrived yet.
		if (arrs != null)
			arrs.clear();
		BaseBus.getInstance().RubShoulders(context,handler, num, size, sex);
		adapter.notifyDataSetChanged();
		// This dismisses the popup created by the most recent showdialog call.
		popwindow.dismiss();
	}
	
}
