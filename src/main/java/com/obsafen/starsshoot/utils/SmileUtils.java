/*
 * Turns emoji codes in text into ImageSpans showing same-named drawables, and can also colour
 * every case-insensitive occurrence of a keyword. getSmiledText copies the input into a new
 * Spannable, keeping its spans. addSmiles then scans that Spannable with SMILE and resolves each
 * code to a drawable id by name at run time.
 */
package com.obsafen.starsshoot.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字转图：文字里的表情码 "[f000]" 到 "[f095]" 换成同名的表情图片 R.drawable.f000 … f095。
 * 图片按名字在运行时查找，应用里没有该图片时表情码保持原样显示。原文字已有的样式（如话题高亮）保留
 */
public class SmileUtils {
	/**
	 * Group 1 is the code without brackets, limited to f000 through f095, so "[f096]" and "[F001]"
	 * do not match.
	 */
	private static final Pattern SMILE = Pattern.compile("\\[(f0(?:[0-8]\\d|9[0-5]))\\]");
	/** 表情图片边长，dp */
	private static final int SMILE_SIZE_DP = 20;

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/**
	 * 把 text 里的表情码换成图片，text 为 null 时得到空文字
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
		addSmiles(context, spannable);
		return spannable;
	}

	/**
	 * 换表情图片，并把 text 中每处 keyword（不分大小写）标成 color 色，如搜索结果里标出搜索词
	 */
	public static Spannable getSmiledTextAndColor(Context context, CharSequence text, String keyword, int color) {
		Spannable spannable = getSmiledText(context, text);
		if (keyword == null || keyword.trim().length() == 0) {
			return spannable;
		}
		// Both text and keyword are lowercased, and the indices found in the lowercased copy are
		// applied to the spannable.
		String source = spannable.toString().toLowerCase(Locale.getDefault());
		String key = keyword.trim().toLowerCase(Locale.getDefault());
		// Each search resumes after the last match, so hits never overlap: keyword "aa" in "aaaa"
		// marks 0-2 and 2-4.
		int start = source.indexOf(key);
		while (start >= 0) {
			spannable.setSpan(new ForegroundColorSpan(color), start, start + key.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = source.indexOf(key, start + key.length());
		}
		return spannable;
	}

	private static void addSmiles(Context context, Spannable spannable) {
		Matcher matcher = SMILE.matcher(spannable);
		// 20dp is converted to pixels with rounding, e.g. 60px at density 3, and every emoji uses
		// this square size.
		int size = (int) (SMILE_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		while (matcher.find()) {
			int resId = context.getResources().getIdentifier(matcher.group(1), "drawable", context.getPackageName());
			// A code with no drawable in the package is skipped and stays as plain text.
			if (resId == 0) {
				continue;
			}
			// 已换成图片的位置不再重复处理
			ImageSpan[] spans = spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
			if (spans.length > 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, size, size);
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
