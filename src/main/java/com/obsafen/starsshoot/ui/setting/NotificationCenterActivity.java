/*
 * Shows the user's notifications in a pull-to-refresh list, fetched page by page through BaseBus,
 * with swipe-to-delete on each row and a bottom sheet that deletes them all. Pulling down resets
 * num to 1 and isFirstData to true; pulling up raises num and sets isFirstData to false; both then
 * call initData, and the page arrives on handler as what 120, where it goes to the adapter's
 * setData with that flag. Each reply on handler also refreshes the empty view and ends the pull
 * animation. Tapping a row opens a screen chosen by the notification's number.
 */
package com.obsafen.starsshoot.ui.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.obsafen.starsshoot.common.Constant;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.entity.PushNotification;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.base.ActionBarWidget;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.DateUtil;
import com.obsafen.starsshoot.utils.ImageLoaderUtil;
import com.obsafen.starsshoot.utils.ImageUtils;
import com.obsafen.starsshoot.utils.ToastUtils;
import com.obsafen.starsshoot.utils.UIUtils;
import com.obsafen.starsshoot.widget.CustomProgressDialog;
import com.obsafen.starsshoot.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
* <br>功能详细描述:通知中心 
*/
public class NotificationCenterActivity extends BaseActivity implements View.OnClickListener{
	
	private PullListView notification_list_lv;
	private MyNotificationAdapter notificationAdapter;
	
	/**
	 * Built by sheetDialog in onCreate and shown by the Clear button; it is dismissed in every
	 * branch of onClick.
	 */
	private Dialog dialog;
	private UserInfo userInfo;
	
	/**
	 * Page number sent with each request, starting at 1; after two pull-ups it is 3, and a
	 * pull-down sets it back to 1.
	 */
	private int num = 1;
	/**
	 * Page size sent with every list request.
	 */
	private int size = 20;
	/**
	 * Passed to setData with each page: true for a fresh first page, false for pages loaded by
	 * pulling up.
	 */
	private boolean isFirstData = true;
	/**
	 * Created at the end of initView; while it is showing, a what 121 reply empties the list.
	 */
	private CustomProgressDialog progressDialogs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_center);
		loadingWidget();
		initView();
		initData();
		
		sheetDialog();		// 底部清空弹框
	}

	public void initView(){
		actionBar("通知中心", false)				// 设置Ac表题
		.setLeftButtonTextColor(getResources().getColor(R.color.title_text_color_new))
		.setRightButtonTextColor(getResources().getColor(R.color.title_text_color_new))
		.setRightButton("清空", new ActionBarWidget.OnRightButtonClickListener() {

			@Override
			public void onClick(View button) {
				dialog.show();
			}
		});
		
		loadingWidget();
		loadingWidget.setEmptyImg(R.drawable.nostarreport);
		loadingWidget.setEmptyTxt("亲，你怎没有通知，让更多朋友关注你吧！");
		loadingWidget.setVisibility(View.VISIBLE);
		
		// Cached login user; its userids and flowersnum are used by the row click cases below.
		userInfo = CacheUtil.getInstance().getLoginInfo().userinfoids;
		
		notification_list_lv = (PullListView) findViewById(R.id.notification_list_lv);
		// BOTH enables pull-down (reload page 1) and pull-up (next page).
		notification_list_lv.setMode(PullToRefreshBase.Mode.BOTH);
		notification_list_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirstData = true;
				num = 1;
				initData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirstData = false;
				num = num + 1;
				initData();
			}
		});
		// The adapter starts with an empty list, which handler fills when a page arrives.
		notificationAdapter = new MyNotificationAdapter(context, new ArrayList<PushNotification>());
		notification_list_lv.setAdapter(notificationAdapter);
		notification_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PushNotification notification = notificationAdapter.data.get(position - 1);	// 由于添加了头部view，所以使用position要减去1
				// 按通知类型跳转
				switch (notification.number) {
				// Codes 9000 and 9001 open the same main tab and pass their own code along.
				case 9000:
					System.out.println("............text01");
					UIhelper.showMainTag(context,1, R.id.rbtn_tab_my_show,9000);
					break;
				// Codes 2000, 2001 and 2002 all open the same liked-people screen with argument 2.
				case 2000:
					System.out.println("............text02");
					String status = notification.status;
					UIhelper.showMyLikePeople(context, 2);
					break;
				case 2001:
					System.out.println("............text03");
					UIhelper.showMyLikePeople(context, 2);
					break;
				case 2002:
					System.out.println("............text04");
					UIhelper.showMyLikePeople(context, 2);
					break;
				case 9001:
					System.out.println("............text05");
					UIhelper.showMainTag(context,1, R.id.rbtn_tab_my_show,9001);
					break;
				case Constant.PUSH_ADD_FRIEND:
					System.out.println("............text06");
					UIhelper.showDynamicPublic(context, userInfo.userids, 1);
					break;
				case Constant.PUSH_OFFICIAL_EVENTS:
					System.out.println("............text07");
					ToastUtils.showLongToast("［公告内容（简洁的）］，点击查看详情 跳转到官方公告的目标界面（有可能是某些活动的宣传）");
					break;
				case Constant.PUSH_CERTIFIED_BY:
					System.out.println("............text08");
					UIhelper.showUserInfoEdit(context);
					break;
				case Constant.PUSH_CERTIFICATION_NOT_PASS:
					System.out.println("............text09");
					UIhelper.showUserInfoEdit(context);
					break;
				case Constant.PUSH_ACTIVITY_REVIEW:
					System.out.println("............text010");
					// A Contacts object carrying only oids, taken from the notification's userids,
					// is enough to open the chat here.
					Contacts conct = new Contacts();
					conct.oids = notification.userids;		// oids 聊子Id
					if (conct != null) {
						UIhelper.showChat(context, conct, 0);
					}
					break;
				case Constant.PUSH_ACTIVITY_FLOWERS:
					System.out.println("............text011");
					// Sets flowersnum to 0 on the shared userInfo object before it is handed to
					// the draft screen.
					userInfo.flowersnum = 0;
					UIhelper.showDraftInfoHome(context, notification.commonids, userInfo, true);
					break;
				// These activity codes, like unknown codes, only print and open nothing.
				case Constant.PUSH_ACTIVITY_1:
					System.out.println("............text013");
					break;
				case Constant.PUSH_ACTIVITY_2:
					System.out.println("............text014");
					break;
				case Constant.PUSH_ACTIVITY_5:
					System.out.println("............text015");
					break;
				case Constant.PUSH_ACTIVITY_9:
					System.out.println("............text016");
					break;
				case Constant.PUSH_ACTIVITY_0:
					System.out.println("............text012");
					break;
				case Constant.PUSH_VIDEO_ILLEGAL:
					System.out.println("............text017");
					UIhelper.showVideoInfo(context, notification.commonids, true);
					break;
				case Constant.PUSH_ADD_FRIEND_OK:
					System.out.println("............text018");
					// Opens chat only when the local database has a contact for commonids; the
					// first match is used and any exception is logged.
					if (DBHelper.getInstance().getContactsByUserIds(notification.commonids).size() > 0) {
						try {
							Contacts contacts = DBHelper.getInstance().getContactsByUserIds(notification.commonids).get(0);
							if (contacts != null) {
								UIhelper.showChat(context, contacts, 0);
							}
						} catch (Exception e) {
							Logger.e(e);
						}
					}
					break;
				default:
					break;
				}
			}
		});
		
		progressDialogs = UIUtils.progressDialog(context, "正在清空中....", false);
	}
	
	public void sheetDialog() {
		// Action-sheet styled dialog anchored to the bottom edge and stretched to the screen
		// width; both buttons go to this activity's onClick.
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_action_sheet_dialog_notification_clear, null);// 窗体视图
		dialog.setContentView(view);
		view.setMinimumWidth(ImageUtils.getDisplayWH(context)[0]); // 设置dialog的最小宽度

		Window dialogWindow = dialog.getWindow();
		// Bottom and left gravity with x and y set to 0 keeps the sheet flush with the bottom-left
		// corner.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);// 设置窗体位置
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp); // 应用属性值

		View tv_clear = view.findViewById(R.id.tv_clear);
		View tv_cancel = view.findViewById(R.id.tv_cancel);
		
		tv_clear.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}
	
	public void initData(){
		// The reply comes back on handler; what 120 carries the page as a List of
		// PushNotification.
		BaseBus.getInstance().getNotificationCenter(context, handler, num, size);// 获取通知列表
	}
	
	public void deleteMessage(String notificationids){
		// A row delete passes that notification's ids; the Clear sheet passes an empty string.
		BaseBus.getInstance().deleteNotifiCation(context, handler, notificationids);// 删除通知
	}
	
	/**
	 * Created on the main thread, so its messages run there and may touch views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Error replies show msg.obj; the code after the switch still re-checks emptiness
				// and stops the refresh spinner.
				ToastUtils.showLongToast(msg.obj);
				loadingWidget.CloseEmpty();
				break;
			case 120:
				notificationAdapter.setData((List<PushNotification>)msg.obj, isFirstData);
				loadingWidget.JudgeEmpty(notificationAdapter.getCount());
				// The Clear button is disabled while the list is empty and enabled once rows
				// exist.
				if (notificationAdapter.getCount()==0) {
					actionBarWidget.mRightBtn.setEnabled(false);
				} else {
					actionBarWidget.mRightBtn.setEnabled(true);
				}
				break;
			case 121:
				// The list is emptied only while the progress dialog from a clear-all is showing;
				// a what 121 arriving with the dialog hidden changes nothing here.
				if (progressDialogs.isShowing()) {
					progressDialogs.dismiss();
					ToastUtils.showLongToast("清除成功");
					notificationAdapter.data.clear();
					notificationAdapter.notifyDataSetChanged();
					loadingWidget.JudgeEmpty(notificationAdapter.getCount());
				}
				break;
			}
			// Runs for every message, including unknown codes, so the pull animation always ends
			// and the empty view matches the adapter count.
			loadingWidget.CloseEmpty();
			loadingWidget.JudgeEmpty(notificationAdapter.getCount());
			notification_list_lv.onRefreshComplete();
		}
	};
	
	public void goActivity(String ids){
		ActivityInfo activityInfo = new ActivityInfo();
		// The same id string is put in both ids and userids before the activity info screen is
		// opened.
		activityInfo.ids = ids;
		activityInfo.userids = ids;
		UIhelper.showActivityInfo(context, activityInfo);
	}
	
	/**
	 * Binds each notification into a swipeable row with avatar, title, content, relative time and
	 * a delete button.
	 */
	public class MyNotificationAdapter extends SimpleBaseAdapter<PushNotification> {

		/**
		 * Last row that started opening; a new row starting to open closes it, so at most one row
		 * stays swiped open.
		 */
		public SwipeLayout swipeLayout;
		
		public MyNotificationAdapter(Context context, List<PushNotification> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.list_item_notification_center;
		}

		@Override
		public View getItemView(final int position, View convertView, ViewHolder holder) {
			final PushNotification notification = data.get(position);
			
			final SwipeLayout sw_notification_center = (SwipeLayout) holder
					.getView(R.id.sw_notification_center);
			TextView tv_notification_title = (TextView) holder
					.getView(R.id.tv_notification_title);
			TextView tv_notification_content = (TextView) holder
					.getView(R.id.tv_notification_content);
			TextView tv_delete_notification = (TextView) holder
					.getView(R.id.tv_delete_notification);
			TextView tv_notification_time = (TextView) holder
					.getView(R.id.tv_notification_time);
			ImageView avatar = (ImageView) holder.getView(R.id.avatar);
			
			ImageLoaderUtil.getInstance().displayImage(
					URLs.getImgUrl(notification.thumbpath), avatar,
					AppContext.getImageOptions(R.drawable.ic_draft_info_default,0));
			
			tv_notification_title.setText("" + notification.title);
			tv_notification_content.setText("" + notification.content);
			// The server time is parsed and then shown as a relative date.
			tv_notification_time.setText(DateUtil.friendlyDate(DateUtil.parseServerTime(notification.createtime)));
			
			// The tag marks a SwipeLayout that already has the listener, so a recycled view does
			// not collect a new listener on every bind.
			if (sw_notification_center.getTag(R.id.sw_notification_center) == null) {
			sw_notification_center.setTag(R.id.sw_notification_center, Boolean.TRUE);
			sw_notification_center.addSwipeListener(new SwipeLayout.SwipeListener() {
						@Override
						public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
						}
						@Override
						public void onStartOpen(SwipeLayout layout) {
							// 关闭之前打开的条目，只保留当前这一个
							if (swipeLayout != null) {
								swipeLayout.close();
							}
							swipeLayout = layout;
						}
						@Override
						public void onStartClose(SwipeLayout layout) {
						}

						@Override
						public void onOpen(SwipeLayout layout) {
						}

						@Override
						public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
						}

						@Override
						public void onClose(SwipeLayout layout) {
						}
					});
			}
			// Replaced on every bind so it captures the current position and notification; the row
			// is closed and removed locally and the empty view is updated before the server delete
			// is sent.
			tv_delete_notification.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							sw_notification_center.close();
							remove(position);				// 刷新
							loadingWidget.JudgeEmpty(notificationAdapter.getCount());
							deleteMessage(notification.ids);// 删单条消息
						}
					});
			
			// The holder's views were filled in place, so the recycled convertView is returned as
			// the row.
			return convertView;
		}

	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_clear:
			// With nothing listed, Clear only shows a toast and sends no request.
			if (notificationAdapter.getCount()==0) {
				ToastUtils.showLongToast("没啥可清空的了");
			} else {
				// The progress dialog is dismissed first if still showing and then shown again
				// before the delete-all request is sent.
				if(progressDialogs.isShowing()){
					progressDialogs.dismiss();
				}
				progressDialogs.show();
				deleteMessage("");// 删所有消息
			}
			dialog.dismiss();
			break;
		case R.id.tv_cancel:
			dialog.dismiss();
			break;
		}
	}


}
