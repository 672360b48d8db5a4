/*
 * Forwards notification requests as Messages to one shared NotificationHandler, so callers on any
 * thread get notifications built on that handler's thread.
 */
package com.obsafen.starsshoot.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.entity.ChatMessage;

public class NotificationUtil {
    private final static String TAG = "NotificationUtil.class";

    /**
     * Stays null until init runs; a call made before then throws NullPointerException inside the
     * try and is only logged.
     */
    private static NotificationHandler handler;

    /**
     * Call this on a thread with a Looper, such as the main thread; calling it again replaces the
     * handler.
     */
    public static void init(Context context) {
        handler = new NotificationHandler(context);
    }

    @SuppressLint("UseValueOf")
    public static void imNotification(ChatMessage chatMessage) {
        // The what code picks the chat branch in handleMessage, which casts obj to ChatMessage.
        Message msg = new Message();
        msg.what = NotificationHandler.IM_NOTIFICATION_ID;
        try {
            msg.obj = chatMessage;
            handler.sendMessage(msg);
        } catch (Exception e) {
            Logger.e("imNotification()" + e);
        }
    }

    public static void friendRequestNotification(String tickerText) {
        Message msg = new Message();
        msg.what = NotificationHandler.FRIEND_REQUEST_NOTIFICATION_ID;
        try {
            msg.obj = tickerText;
            handler.sendMessage(msg);
        } catch (Exception e) {
            Logger.e("friendRequestNotification()" + e);
        }
    }
}
