/*
 * Stand-in for com.huewu.pla.lib.MultiColumnListView (a multi-column list library), which the
 * registry doesn't serve. Written from the app's calls (ui/search/SearchActivity declares one and
 * shows/hides it): a GridView whose items fill two columns unless the layout sets numColumns.
 */
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 多列列表：条目从左到右、一行行排在各列里（默认两列，布局的 android:numColumns 可改）。
 */
public class MultiColumnListView extends GridView {

	private static final int DEFAULT_COLUMNS = 2;

	public MultiColumnListView(Context context) {
		super(context);
		setNumColumns(DEFAULT_COLUMNS);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "numColumns") == null) {
			setNumColumns(DEFAULT_COLUMNS);
		}
	}
}
