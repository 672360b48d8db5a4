/*
 * Shows each array element through toString, with null elements shown empty. A null array counts
 * as zero items.
 */
package com.obsafen.starsshoot.widget.spinnerwheel;

import android.content.Context;

/**
 * 数组滚轮适配器：第 i 条显示 items[i] 的 toString()。
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Out-of-range indexes give null, the same as the base class's own bounds check in
		// getItem.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			return item == null ? "" : item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}
}
