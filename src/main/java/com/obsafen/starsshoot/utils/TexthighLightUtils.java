/*
 * Wraps text in a SpannableString and colours each case-sensitive, non-overlapping occurrence of a
 * keyword with one fixed colour.
 */
package com.obsafen.starsshoot.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字高亮：把文字里每处关键词（如话题 "#主持人大赛#"）标成醒目色
 */
public class TexthighLightUtils {
	/** 高亮色，与搜索结果标记同色 */
	private static final int HIGHLIGHT_COLOR = Color.parseColor("#df6548");

	/**
	 * text 中每处 keyword 标成高亮色；text 为 null 时得到空文字，keyword 为空时原样返回
	 */
	public static SpannableString highlight(String text, String keyword) {
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		if (text == null || keyword == null || keyword.length() == 0) {
			return spannable;
		}
		int start = text.indexOf(keyword);
		while (start >= 0) {
			spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + keyword.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Each search resumes after the last match, so spans never overlap: "##" in "###"
			// marks only 0-2.
			start = text.indexOf(keyword, start + keyword.length());
		}
		return spannable;
	}
}
