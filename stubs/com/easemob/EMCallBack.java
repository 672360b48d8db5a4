/*
 * Stand-in for com.easemob.EMCallBack (callback of a chat-service SDK), which the registry doesn't
 * serve. Written from the app's calls (bus/BaseBus passes one to EMChatManager.login).
 */
package com.easemob;

/**
 * 聊天服务请求的结果，在主线程调用。
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
