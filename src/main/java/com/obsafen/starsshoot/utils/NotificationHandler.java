/*
 * Turns chat messages and friend-request texts into system notifications on the thread that owns
 * this handler's Looper. Messages arrive through handleMessage, and their what code picks the chat
 * path or the friend-request path. Both paths change the same shared Notification and Intent,
 * build a PendingIntent from the Intent, rebuild the Notification with recoverBuilder and post it
 * under a fixed ID.
 */
package com.obsafen.starsshoot.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.db.extend.DBHelper;
import com.obsafen.starsshoot.entity.ChatBody;
import com.obsafen.starsshoot.entity.ChatMessage;
import com.obsafen.starsshoot.ui.contact.ChatActivity;
import com.obsafen.starsshoot.ui.contact.FriendRequestActivity;

import java.io.Serializable;

public class NotificationHandler extends Handler {
    /**
     * These constants are both the Message.what codes and the notification IDs, so each kind of
     * notification has one slot, and a new post replaces the old one.
     */
    public static final int IM_NOTIFICATION_ID = 0x1123;
    public static final int FRIEND_REQUEST_NOTIFICATION_ID = 0x1124;

    private int icon;
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Reused across calls: each post rebuilds from the previous instance, so flags, defaults and
     * the icon set earlier carry into the next notification.
     */
    private Notification notify;
    // 通知跳转
    Intent intent = null;
    PendingIntent pendingIntent = null;
    private boolean sIsMiuiV6 = false;

    /**
     * Uses the no-argument Handler constructor, so it binds to the Looper of the constructing
     * thread, and building it on a thread without a Looper throws.
     */
    public NotificationHandler(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notify = new Notification();
        notify.when = System.currentTimeMillis();
        // 点击后自动清除
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        intent = new Intent();
    }

    /**
     * Messages with other what values are ignored, and msg.obj must have the type its branch casts
     * to or the cast throws.
     */
    @Override
    @SuppressLint("NewApi")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
            if (msg.what == IM_NOTIFICATION_ID) {
                imNotification((ChatMessage) msg.obj);
            } else if (msg.what == FRIEND_REQUEST_NOTIFICATION_ID) {
                friendRequestNotification((String) msg.obj);
            }
        }
    }

    /**
     * 即时通讯消息提醒
     *
     * @param chatMessage
     */
    void imNotification(ChatMessage chatMessage) {
        // Everything runs in one try, so any failure, such as an empty contact lookup, is only
        // logged and nothing is posted.
        try {
            setIcon(R.drawable.ic_launcher);
            setImPendingIntent(chatMessage);
            String content;
            String nickname = "未知联系人";

            // If the body does not parse as a ChatBody, the raw body text becomes the content and
            // the title falls back to the default nickname.
            try {
                ChatBody body = JSON.parseObject(chatMessage.getMsgbody(), ChatBody.class);
                content = body.content;
                nickname = body.fromNickName;
            } catch (Exception e) {
                Logger.e(e);
                content = chatMessage.getMsgbody();
                nickname = "未知联系人";
            }

            notify.tickerText = content;
            // Request code 0 with FLAG_UPDATE_CURRENT makes a matching PendingIntent that already
            // exists take this intent's new extras.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notify = Notification.Builder.recoverBuilder(context, notify).setWhen(System.currentTimeMillis()).setContentTitle(nickname).setContentText(content).setContentIntent(pendingIntent).build();
            // Cancelling first removes the previous chat notification before the new one is posted
            // under the same ID.
            notificationManager.cancel(IM_NOTIFICATION_ID);
            notificationManager.notify(IM_NOTIFICATION_ID, notify);
        } catch (Exception e) {
            Logger.d("" + e);
        }
    }

    void pushNotification(String tickerText) {
    }

    /**
     * 好友请求提醒
     *
     * @param tickerText
     */
    void friendRequestNotification(String tickerText) {
        setIcon(R.drawable.ic_launcher);
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        notify.defaults = Notification.DEFAULT_ALL;
        intent.setClass(context, FriendRequestActivity.class);
        notify.tickerText = tickerText;
        pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The ticker text doubles as the title, and the body text is left empty.
        notify = Notification.Builder.recoverBuilder(context, notify).setWhen(System.currentTimeMillis()).setContentTitle(tickerText).setContentText("").setContentIntent(pendingIntent).build();
        notificationManager.notify(FRIEND_REQUEST_NOTIFICATION_ID, notify);
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Also writes the icon into the shared Notification, so it applies to the next rebuild.
     */
    public void setIcon(int icon) {
        this.icon = icon;
        notify.icon = icon;
    }

    /**
     * Points the shared intent at the chat screen and attaches the first contact found for
     * chatMessage.userids; get(0) throws when none is found, which ends imNotification before it
     * posts anything.
     */
    void setImPendingIntent(ChatMessage chatMessage) {
        notify.defaults = Notification.DEFAULT_ALL;
        intent.setClass(context, ChatActivity.class);
        intent.putExtra("contacts",
                (Serializable) DBHelper.getInstance().getContactsByUserName(chatMessage.userids).get(0));
    }
}
