/*
 * Handles JPush broadcasts. Every broadcast first posts "update_news_list" on EventBus, then
 * branches on the intent action. Received notifications and custom messages parse a two-level JSON
 * payload whose inner "number" code decides which SharedPreferences flag is set and which EventBus
 * event is posted. Most of those codes also call NotificationCenter, which marks the home red dot.
 * Opened notifications route to screens through UIhelper, and any exception there falls back to
 * defaultActivity.
 */
package com.obsafen.starsshoot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.application.UIhelper;
import com.obsafen.starsshoot.common.Constant;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.db.file.CacheUtil;
import com.obsafen.starsshoot.db.preference.SharePreferenceHelp;
import com.obsafen.starsshoot.entity.ActivityInfo;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.ui.MainActivity;

import de.greenrobot.event.EventBus;

public class JpushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Overwritten with the code parsed from each received or opened notification; it lives only
	 * for the switch that follows.
	 */
	private int notificationNumber;
	private int messageNumber;

	/**
	 * Filled from the cached login info when a flowers or review notification is opened.
	 */
	private UserInfo userInfo;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));

		// Posted before the action is inspected, so subscribers refresh on every JPush broadcast,
		// including registration and connection changes.
		EventBus.getDefault().post(new PostedEvent().putEvent("update_news_list"));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			try{
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			// EXTRA_EXTRA holds JSON whose "extra" key is itself a JSON string, e.g.
			// {"extra":"{\"number\":2000}"}, so it is parsed twice; fastjson's getIntValue yields
			// 0 when "number" is absent.
			JSONObject jsonExtras = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA));//拿到extras的内容
			JSONObject json = JSON.parseObject(jsonExtras.getString("extra"));
			notificationNumber = json.getIntValue("number");
			bundle.getString(JPushInterface.EXTRA_ALERT);
	
			// Codes not listed here fall through with no action beyond the news-list event already
			// posted.
			switch (notificationNumber) {
			// Only this activity code sets flag "3000" and posts "3000"; the other activity codes
			// only raise the home red dot.
			case Constant.PUSH_ACTIVITY_0:
				SharePreferenceHelp.getInstance(context).setBooleanValue("3000", true);
				EventBus.getDefault().post(new PostedEvent().putEvent("3000"));
				NotificationCenter(context);//发起通知中心
				break;

			case Constant.PUSH_ACTIVITY_1:
			case Constant.PUSH_ACTIVITY_2:
			case Constant.PUSH_ACTIVITY_3:
			case Constant.PUSH_ACTIVITY_4:
			case Constant.PUSH_ACTIVITY_5:
			case Constant.PUSH_ACTIVITY_6:
			case Constant.PUSH_ACTIVITY_7:
				NotificationCenter(context);//发起通知中心
				break;
				
			case Constant.PUSH_VIDEO_ILLEGAL:
				NotificationCenter(context);//发起通知中心
				break;
				
				
			// Sets flag "1000" and posts its own red-dot event but skips NotificationCenter, so
			// the home red dot flag "30000" is left as it was.
			case Constant.PUSH_ADD_FRIEND://好友请求
				SharePreferenceHelp.getInstance(context).setBooleanValue("1000", true);
				EventBus.getDefault().post(new PostedEvent().putEvent("friend_request_red_dot"));
				break;
				
				
				
			case Constant.PUSH_ACTIVITY_FLOWERS:
				SharePreferenceHelp.getInstance(context).setBooleanValue("4000", true);
				
				EventBus.getDefault().post(new PostedEvent().putEvent("4000"));
				NotificationCenter(context);//发起通知中心
				break;
				
			// Sets no preference flag; it only hands the friend's userids to subscribers so they
			// can load that profile.
			case Constant.PUSH_ADD_FRIEND_OK:
				String userids = json.getString("userids");
				EventBus.getDefault().post(new PostedEvent().putEvent("load_userinfo").add("userids", userids));
				break;
			}
			 }catch(Exception e){
			Logger.e("JpushReceiver"+e);
			}
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			try{
			JSONObject jsonExtras = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA));//拿到extras的内容
			JSONObject json = JSON.parseObject(jsonExtras.getString("extra"));
			notificationNumber = json.getIntValue("number");
			
			// PUSH_ACTIVITY_8 is routed here although the received-notification switch has no case
			// for it.
			switch (notificationNumber) { 
			case Constant.PUSH_ACTIVITY_0:
			case Constant.PUSH_ACTIVITY_1:
			case Constant.PUSH_ACTIVITY_2:
			case Constant.PUSH_ACTIVITY_3:
			case Constant.PUSH_ACTIVITY_4:
			case Constant.PUSH_ACTIVITY_5:
			case Constant.PUSH_ACTIVITY_6:
			case Constant.PUSH_ACTIVITY_7:
			case Constant.PUSH_ACTIVITY_8:
				
				ActivityInfo activityInfo=new ActivityInfo();
				// The activity id is read from the JSON key "1", while the user id comes from
				// "userids".
				activityInfo.ids = json.getString("1");
				activityInfo.userids = json.getString("userids");
				UIhelper.showActivityInfo(context, activityInfo);
				break;
				
				
			case Constant.PUSH_OFFICIAL_EVENTS:
				
				UIhelper.showMainTags(context, 1,R.id.rbtn_tab_contacts);//显示通讯录界面
				break;
				
			case Constant.PUSH_ADD_FRIEND:
				UIhelper.showFriendRequest(context);//好友请求
				break;
				
			case Constant.PUSH_ACTIVITY_FLOWERS:
				
				
				// flowersnum is set to 0 on the object the login cache returns before the draft
				// screen opens with the extra true argument.
				userInfo = CacheUtil.getInstance().getLoginInfo().userinfoids;
				userInfo.flowersnum = 0L;
				UIhelper.showDraftInfoHome(context, json.getString("draftids"), userInfo, true);
				
				break;
				
				
			case Constant.PUSH_ACTIVITY_REVIEW:
			
				userInfo=CacheUtil.getInstance().getLoginInfo().userinfoids;
				
				UIhelper.showDraftInfoHome(context, json.getString("draftids"), userInfo);//草稿
				
				break;
				
			case Constant.PUSH_ADD_FRIEND_OK:
				
				
				UIhelper.showMainTags(context, 1,R.id.rbtn_tab_contacts);//显示通讯录界面
				break;
			}
			
			}catch(Exception e){
				Logger.e("JpushReceiver"+e);
				// Falls back to a default screen, so tapping a notification with a malformed
				// payload still brings the app forward.
				defaultActivity(context);//加入默认的打开界面
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is missing.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Parses the same nested payload as the notification branches but has no try/catch, so a
	 * malformed payload throws out of onReceive.
	 */
	private void processCustomMessage(Context context, Bundle bundle) {

		JSONObject jsonExtras = JSON.parseObject(bundle
				.getString(JPushInterface.EXTRA_EXTRA));// 拿到extras的内容
		JSONObject json = JSON.parseObject(jsonExtras.getString("extra"));

		messageNumber = json.getIntValue("number");
		switch (messageNumber) {
		case 2000:

			String userids = json.getString("userids");
			String username = json.getString("username");
			
			NotificationCenter(context);//发起通知中心
			
			break;

			

		// Sets flag "3009" and posts event "3009" before raising the home red dot.
		case Constant.PUSH_ACTIVITY_9:

			SharePreferenceHelp.getInstance(context).setBooleanValue("3009", true);
			
			EventBus.getDefault().post(new PostedEvent().putEvent("3009"));
			
			NotificationCenter(context);//发起通知中心
			break;

		case Constant.PUSH_ACTIVITY_FLOWERS:
			
			SharePreferenceHelp.getInstance(context).setBooleanValue("4000", true);
			EventBus.getDefault().post(new PostedEvent().putEvent("4000"));
			
			NotificationCenter(context);//发起通知中心
			break;

		case Constant.PUSH_CERTIFIED_BY:

			NotificationCenter(context);//发起通知中心
			break;

		case Constant.PUSH_CERTIFICATION_NOT_PASS:

			NotificationCenter(context);//发起通知中心

			break;

			

		case 2001:

			NotificationCenter(context);//发起通知中心
			break;

		case 2002:

			NotificationCenter(context);//发起通知中心
			break;

		case Constant.PUSH_ACTIVITY_REVIEW:

			NotificationCenter(context);//发起通知中心
			break;

		case Constant.PUSH_ADD_FRIEND_DELETE://删除好友

			// Reuses the userids and username locals declared under case 2000, which is legal
			// because all cases share one switch scope.
			userids = json.getString("userids");
			username = json.getString("username");
			// Local contacts and chat history are deleted before "delete_friend" is posted, so
			// subscribers that reload see the friend already gone.
			DBHelper.getInstance().deleteContacts(userids);
			DBHelper.getInstance().deleteChatMessageByUserAll(username);
			
			EventBus.getDefault().post(new PostedEvent().putEvent("delete_friend").add("userids", userids));

			break;
			
		case 9000:

			NotificationCenter(context);//发起通知中心
			break;
		case 9001:

			// Flag "9001" persists the follow/fans dot, and the event updates any screen that is
			// already showing.
			SharePreferenceHelp.getInstance(context).setBooleanValue("9001", true);

			EventBus.getDefault().post(new PostedEvent().putEvent("follow_fans_dot"));
			
			NotificationCenter(context);//发起通知中心
			break;

		// Unknown message codes are ignored.
		default:
			
			break;
		}
	}
	
	/**
	 * Shared red-dot trigger: the "30000" preference keeps the mark across restarts, and the event
	 * updates the live UI.
	 */
	public void NotificationCenter(Context context) {//发起通知中心
		
		SharePreferenceHelp.getInstance(context).setBooleanValue("30000", true);
		
		EventBus.getDefault().post(new PostedEvent().putEvent("push_home_red_dot"));
		
	
	}
	
	public void defaultActivity(Context context){
		
		if (AppContext.getInstance().getActivty(MainActivity.class)) { //应用在前台
			Intent i = new Intent(context, MainActivity.class);  
			// NEW_TASK is needed because a receiver's context is not an Activity; CLEAR_TOP brings
			// an existing MainActivity forward and finishes the activities above it.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
		
		else {//启动应用
		
			// Otherwise the app's start screen is shown through UIhelper.
			UIhelper.showStart(context);
		}
	}
}
