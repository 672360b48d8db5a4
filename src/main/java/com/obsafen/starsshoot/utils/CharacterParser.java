package com.obsafen.starsshoot.utils;

import android.os.Build;

import com.obsafen.starsshoot.application.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * 汉字转拼音，通讯录按首字母分组用。
 * <p>
 * Android 10 起用系统自带的 ICU 音译（Han-Latin）得到完整拼音，如 "李小龙" 得到 "lixiaolong"。
 * 更早的系统没有音译，改用国标码（GB2312）一级汉字按拼音排序的特点：一级汉字的区位码落在哪两个
 * 首字母分界字之间，就是哪个声母，此时每个汉字只给出拼音首字母，如 "李小龙" 得到 "lxl"。
 * 非汉字原样保留；查不出的汉字（如二级汉字）也原样保留，调用方据此归入 "#"。
 */
public class CharacterParser {
	/**
	 * 一级汉字中每个首字母的第一个字，依次为 a b c d e f g h j k l m n o p q r s t w x y z
	 * （拼音没有以 i、u、v 开头的音节）
	 */
	private static final String BOUNDARY_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
	private static final String BOUNDARY_LETTERS = "abcdefghjklmnopqrstwxyz";
	/** 一级汉字的最后一个区位码（0xD7F9） */
	private static final int LEVEL1_END = 0xD7F9;

	private static CharacterParser instance;

	private int[] boundaryCodes;
	private Object transliterator;

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	private CharacterParser() {
		if (Build.VERSION.SDK_INT >= 29) {
			try {
				transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
			} catch (Exception e) {
				Logger.e(e);
			}
		}
		if (transliterator == null) {
			boundaryCodes = new int[BOUNDARY_CHARS.length()];
			for (int i = 0; i < BOUNDARY_CHARS.length(); i++) {
				boundaryCodes[i] = gbCode(BOUNDARY_CHARS.charAt(i));
			}
		}
	}

	/**
	 * 整段文字的拼音（小写、不带声调、字间无空格），null 得到空串
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		if (transliterator != null) {
			String spelling = ((android.icu.text.Transliterator) transliterator).transliterate(chs);
			return spelling.replace(" ", "");
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			if (c < 0x80) {
				sb.append(Character.toLowerCase(c));
			} else {
				char letter = initialOf(c);
				sb.append(letter != 0 ? letter : c);
			}
		}
		return sb.toString().toLowerCase(Locale.US);
	}

	/**
	 * 一级汉字的拼音首字母，其他字为 0
	 */
	private char initialOf(char c) {
		int code = gbCode(c);
		if (code < boundaryCodes[0] || code > LEVEL1_END) {
			return 0;
		}
		for (int i = boundaryCodes.length - 1; i >= 0; i--) {
			if (code >= boundaryCodes[i]) {
				return BOUNDARY_LETTERS.charAt(i);
			}
		}
		return 0;
	}

	/**
	 * 字的国标双字节码，如 "啊" 为 0xB0A1；不是双字节的为 0
	 */
	private static int gbCode(char c) {
		try {
			byte[] bytes = String.valueOf(c).getBytes("GBK");
			if (bytes.length != 2) {
				return 0;
			}
			return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		} catch (UnsupportedEncodingException e) {
			return 0;
		}
	}
}
