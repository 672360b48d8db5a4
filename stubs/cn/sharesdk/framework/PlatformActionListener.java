/*
 * Stand-in for cn.sharesdk.framework.PlatformActionListener (callback of a social-sharing SDK),
 * which the registry doesn't serve. Written for the app's sharing (widget/ShareDialog passes the
 * platform name to UIhelper.ShowShareAssign, which shares through Platform).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 分享结果，在主线程调用。action 为 Platform.ACTION_SHARE。
 */
public interface PlatformActionListener {

	/** 分享成功；res 含 "id"（本次分享的编号）。 */
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	/** 分享失败（平台未授权或分享内容不全），throwable 的 message 说明原因。 */
	void onError(Platform platform, int action, Throwable throwable);
}
