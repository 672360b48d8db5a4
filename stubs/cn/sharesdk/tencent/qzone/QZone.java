/*
 * Stand-in for cn.sharesdk.tencent.qzone.QZone (the QZone target of a social-sharing SDK), which
 * the registry doesn't serve. Written from the app's calls (widget/ShareDialog reads NAME).
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/**
 * QQ 空间：分享需要标题和链接。
 */
public class QZone extends Platform {

	public static final String NAME = "QZone";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected String checkParams(ShareParams params) {
		if (isEmpty(params.getTitle())) {
			return "QQ空间分享需要标题";
		}
		return isEmpty(params.getUrl()) ? "QQ空间分享需要链接" : null;
	}
}
