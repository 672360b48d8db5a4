/*
 * Converts dp to pixels by multiplying by the screen density and adding 0.5 before truncating, so
 * 10 dp at density 2.75 gives 28.
 */
package com.obsafen.starsshoot.utils;

import android.content.Context;

/**
 * 单位换算
 */
public class ConvertToUtils {

	/**
	 * dp 换算成像素，四舍五入
	 */
	public static int dipToPX(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
