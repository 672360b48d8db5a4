/*
 * Stand-in for cn.sharesdk.sina.weibo.SinaWeibo (the Weibo target of a social-sharing SDK), which
 * the registry doesn't serve. Written from the app's calls (widget/ShareDialog reads NAME).
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * 新浪微博：分享需要正文（text）。
 */
public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected String checkParams(ShareParams params) {
		return isEmpty(params.getText()) ? "微博分享需要正文" : null;
	}
}
