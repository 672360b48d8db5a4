/*
 * Hosts two child message pages in a ViewPager beneath two tab labels, plus a bottom sheet for
 * clearing chat messages. selectTab keeps the label selection and the pager page in step, whether
 * a page change starts from a label tap or a swipe. Clearing all messages deletes every stored
 * chat message through DBHelper, empties the first page's adapter list and reloads its
 * conversations. The root view is cached across onCreateView calls, but initView builds new child
 * fragments on every onActivityCreated.
 */
package com.obsafen.starsshoot.cajian;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.ui.base.BaseFragment;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.ToastUtils;

/**
 * 消息主页面
 */
public class MessageFragment extends BaseFragment implements
		View.OnClickListener {
	private View messageView;
	/**
	 * Built in initView and read by position in the pager adapter, so the pager has exactly these
	 * two pages.
	 */
	private Fragment[] fragments;
	private MsgFragment msgFragment;
	private MsgLikeFragment msgLikeFragment;
	private TextView tv_message,tv_message_like;
	private ViewPager viewPager_message;
	private ImageView iv_more;
	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = createView(inflater, container, R.layout.fragment_message);
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		iv_more = (ImageView) rootView.findViewById(R.id.message_more);
		tv_message = (TextView) rootView.findViewById(R.id.tvw_message);
		tv_message_like = (TextView) rootView.findViewById(R.id.tvw_message_like);
		viewPager_message = (ViewPager) rootView.findViewById(R.id.message_viewPager);
		
		msgFragment = new MsgFragment();
		msgLikeFragment = new MsgLikeFragment();
		fragments= new Fragment[] {msgFragment, msgLikeFragment} ;
		
		FragmentStatePagerAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
		viewPager_message.setAdapter(adapter);
		// A limit of 2 keeps both pages alive while either one is shown.
		viewPager_message.setOffscreenPageLimit(2);
		viewPager_message.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(final int arg0) {
				// A swipe updates the labels the same way a label tap does.
				selectTab(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		iv_more.setOnClickListener(this);
		tv_message.setOnClickListener(this);
		tv_message_like.setOnClickListener(this);
		selectTab(0);
	}

	// 切换选中的标签
	protected void selectTab(int arg0) {
		// Other positions change no label but are still passed to the pager.
		switch (arg0) {
		case 0:
			tv_message.setSelected(true);
			tv_message_like.setSelected(false);
			break;
		case 1:
			tv_message_like.setSelected(true);
			tv_message.setSelected(false);
			break;
		}
		viewPager_message.setCurrentItem(arg0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvw_message:
			iv_more.setVisibility(View.VISIBLE);
			selectTab(0);
			break;
		case R.id.tvw_message_like:
			iv_more.setVisibility(View.GONE);
			selectTab(1);
			break;
		case R.id.message_more:
			showDialog();
			// showDialog replaces dialog with a newly built sheet each time, so show always opens
			// the latest one.
			dialog.show();
			break;
		}
	}
	
	private Dialog dialog;
	//清除消息
	private void showDialog() {
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_msg_clear, null);
		dialog.setContentView(view);
		// The sheet's minimum width is the first value from ImageUtils.getDisplayWH. Bottom-left
		// gravity with offsets 0 and 0 places it at the bottom-left corner of the screen.
		view.setMinimumWidth(ImageUtils.getDisplayWH(context)[0]);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		
		view.findViewById(R.id.msg_clear_ignoe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.msg_clear_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.msg_clear_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This reads msgFragment.newsAdapter directly, so that page must already have
				// built its adapter. With no items, only a toast is shown.
				if(msgFragment.newsAdapter.getCount()==0){
					ToastUtils.showLongToast("没啥可清理的了");
				}else{
					DBHelper.getInstance().getChatMessageDao().deleteAll();
					// Removing the list from itself empties it before the conversations are loaded
					// again.
					msgFragment.newsAdapter.data.removeAll(msgFragment.newsAdapter.data);
					msgFragment.loadConversationsWithRecentChat();
				}
				dialog.dismiss();
			}
		});
	
	}

	private class TabPageIndicatorAdapter extends  FragmentStatePagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Returns the stored instances, so the pager always reuses these same two fragment
			// objects.
			return fragments[position];
		}
		@Override
		public int getCount() {
			// Returns the array length, which is 2 once initView has run.
			if(fragments.length<=0){
				return 0;
			}
			return fragments.length;
		}
	
	}

}
