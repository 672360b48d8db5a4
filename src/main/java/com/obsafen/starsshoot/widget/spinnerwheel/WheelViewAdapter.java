/*
 * Declares what a spinner wheel asks of its data source: how many items there are, a view for each
 * index or for an empty slot, and observer registration for data changes.
 */
package com.obsafen.starsshoot.widget.spinnerwheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据源：条目数、按下标生成条目 View、空白条目（非循环滚轮两端的占位）。
 * 数据变化时通知已注册的 DataSetObserver。
 */
public interface WheelViewAdapter {

	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);

	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
