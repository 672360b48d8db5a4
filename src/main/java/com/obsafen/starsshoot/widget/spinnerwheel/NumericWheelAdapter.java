/*
 * Maps item index i to the integer minValue + i over an inclusive range. The value is shown either
 * in plain decimal or through the optional String.format pattern.
 */
package com.obsafen.starsshoot.widget.spinnerwheel;

import android.content.Context;

/**
 * 数字滚轮适配器：显示 minValue 到 maxValue（含）的整数，可给出 String.format 格式，如 "%02d"。
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	protected CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// Example: minValue 5 and index 3 give 8, shown as "08" with the pattern "%02d".
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The range includes both ends. Example: 0 to 59 gives 60 items.
		return maxValue - minValue + 1;
	}
}
