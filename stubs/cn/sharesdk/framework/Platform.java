/*
 * Stand-in for cn.sharesdk.framework.Platform (one target of a social-sharing SDK), which the
 * registry doesn't serve. Written for the app's sharing (widget/ShareDialog names SinaWeibo, QZone
 * and WechatMoments): nothing leaves the device; share() checks that the content is complete for
 * the platform, records the share, and reports to the PlatformActionListener on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/**
 * 一个分享平台。用 ShareSDK.getPlatform(名字) 取得，setPlatformActionListener 后调用 share。
 */
public abstract class Platform {

	public static final int ACTION_SHARE = 9;

	private static final String TAG = "ShareSDK";
	private static int shareCount = 0;

	private PlatformActionListener mListener;

	/** 分享的内容。 */
	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private String imageUrl;
		private String imagePath;

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		/** 点击分享后打开的链接。 */
		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public String getImagePath() {
			return imagePath;
		}
	}

	/** 平台名，即各子类的 NAME。 */
	public abstract String getName();

	/** 内容对本平台不完整时返回原因，否则 null。 */
	protected abstract String checkParams(ShareParams params);

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/** 分享；结果稍后在主线程交给监听器。 */
	public void share(final ShareParams params) {
		final String error;
		if (params == null) {
			error = "没有分享内容";
		} else {
			error = checkParams(params);
		}
		final HashMap<String, Object> res = new HashMap<String, Object>();
		if (error == null) {
			int id;
			synchronized (Platform.class) {
				id = ++shareCount;
			}
			res.put("id", getName() + "-" + id);
			ShareSDK.recordShare(getName(), params);
			Log.i(TAG, getName() + " shared: " + params.getTitle() + " / " + params.getText() + " / " + params.getUrl());
		} else {
			Log.w(TAG, getName() + " share failed: " + error);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener == null) {
					return;
				}
				if (error == null) {
					mListener.onComplete(Platform.this, ACTION_SHARE, res);
				} else {
					mListener.onError(Platform.this, ACTION_SHARE, new Throwable(error));
				}
			}
		});
	}

	protected static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
