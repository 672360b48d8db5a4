/*
 * Listens for connectivity changes, boot completion and screen unlock. Only a connectivity change
 * posts an EventBus event, "net_change", whose network_state is the current network type, or
 * "not_connect" when no network is connected; the other two actions are only logged.
 */
package com.obsafen.starsshoot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.utils.CommonUtils;

import de.greenrobot.event.EventBus;

/**
 * 广播接收器
 */
public class PhoneStatusReceiver extends BroadcastReceiver{
	private static final String tag = "PhoneStatusReceiver";
    private final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	private final String ACTION_BOOT_COMPLETED="android.intent.action.BOOT_COMPLETED";//开机自启广播
	private final String ACTION_USER_PRESENT = Intent.ACTION_USER_PRESENT;

	private boolean NetWorkState;
	@Override
	public void onReceive(Context context, Intent intent) {

		if (CONNECTIVITY_ACTION.equals(intent.getAction())) {
		
			Logger.i(tag,"网络状态改变"+CommonUtils.getCurrentNetType(context));
			
			NetWorkState = CommonUtils.isConnected(context);
			// The network type is read again here, after isConnected, so the value sent reflects
			// the moment of posting.
			EventBus.getDefault().post(new PostedEvent().putEvent("net_change").add("network_state", NetWorkState ? CommonUtils.getCurrentNetType(context) : "not_connect"));

			
		}else if(ACTION_BOOT_COMPLETED.equals(intent.getAction())){
		
			Logger.i(tag, "开机自启");
			
		}else if (ACTION_USER_PRESENT.equals(intent.getAction())) {
            Logger.i(tag, "屏幕已经解锁");

				
		}
	}

}
