/*
 * Stand-in for com.baidu.mapapi.map.BitmapDescriptor (a map SDK's icon), which the registry
 * doesn't serve. Written from the app's calls (common/MapSelectActivity: made by
 * BitmapDescriptorFactory.fromResource, recycle()).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图标：记住资源 id，第一次画时用 MapView 的 Context 解码。
 */
public final class BitmapDescriptor {

	private final int resId;
	private Bitmap bitmap;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	/** 解码后的图片；资源不是位图（如 XML 图形）时为 null。 */
	Bitmap getBitmap(Context context) {
		if (bitmap == null && resId != 0) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		}
		return bitmap;
	}

	/** 释放解码出的图片（之后再画会重新解码）。 */
	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
