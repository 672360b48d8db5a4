package com.obsafen.starsshoot.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 通讯录好友列表右侧的字母索引条，行为同 {@link Sidebar}。
 */
public class SidebarContactUpload extends Sidebar {

	public SidebarContactUpload(Context context) {
		super(context);
	}

	public SidebarContactUpload(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SidebarContactUpload(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
