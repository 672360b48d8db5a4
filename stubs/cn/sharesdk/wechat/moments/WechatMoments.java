/*
 * Stand-in for cn.sharesdk.wechat.moments.WechatMoments (the WeChat Moments target of a
 * social-sharing SDK), which the registry doesn't serve. Written from the app's calls
 * (widget/ShareDialog reads NAME).
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * 微信朋友圈：分享需要标题，以及链接或图片（imageUrl / imagePath）之一。
 */
public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected String checkParams(ShareParams params) {
		if (isEmpty(params.getTitle())) {
			return "朋友圈分享需要标题";
		}
		if (isEmpty(params.getUrl()) && isEmpty(params.getImageUrl()) && isEmpty(params.getImagePath())) {
			return "朋友圈分享需要链接或图片";
		}
		return null;
	}
}
