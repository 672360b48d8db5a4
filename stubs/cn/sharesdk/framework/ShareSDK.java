/*
 * Stand-in for cn.sharesdk.framework.ShareSDK (entry of a social-sharing SDK), which the registry
 * doesn't serve. Written for the app's sharing (widget/ShareDialog names SinaWeibo, QZone and
 * WechatMoments): hands out the platforms by name and keeps the last share of each for tests.
 */
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享入口。
 */
public class ShareSDK {

	private static final Map<String, Platform.ShareParams> lastShares = new HashMap<String, Platform.ShareParams>();

	private ShareSDK() {
	}

	/** 按名字（SinaWeibo.NAME、QZone.NAME、WechatMoments.NAME）取平台，不认识的名字返回 null。 */
	public static Platform getPlatform(String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo();
		} else if (QZone.NAME.equals(name)) {
			return new QZone();
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments();
		}
		return null;
	}

	/** 该平台最近一次成功分享的内容，没有时为 null（测试用）。 */
	public static Platform.ShareParams lastShare(String platformName) {
		synchronized (lastShares) {
			return lastShares.get(platformName);
		}
	}

	static void recordShare(String platformName, Platform.ShareParams params) {
		synchronized (lastShares) {
			lastShares.put(platformName, params);
		}
	}
}
