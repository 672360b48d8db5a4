/*
 * Builds the watermark theme list for photo editing from the theme folders under a cache
 * directory, always starting with the original entry. Folder names are sorted alphabetically and
 * then reordered so that names in the orderRes string array come first, in array order. All
 * remaining names follow after them.
 */
package com.obsafen.starsshoot.utils;

import android.content.Context;

import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.entity.POThemeSingle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 照片编辑的水印主题解析。
 * <p>
 * 素材解压后放在 缓存目录/素材名/主题名/ 下，每个主题一个目录：icon.png 为主题图标，
 * watermark.png 为盖在照片上的边框（水印）图。
 * 列表第一项总是 "原图"（不加边框，图标用按钮自带的默认图），其后是各主题：先按 orderRes
 * 数组里的主题名顺序，数组里没有的按目录名排在后面。
 */
public class ThemeHelper {
	/** 不加边框的第一项 */
	private static final String THEME_ORIGINAL = "原图";
	private static final String ICON_FILE = "icon.png";
	private static final String WATERMARK_FILE = "watermark.png";

	public static ArrayList<POThemeSingle> parseTheme(Context context, File themeCacheDir, String assetsName,
			int orderRes) {
		ArrayList<POThemeSingle> list = new ArrayList<POThemeSingle>();
		POThemeSingle original = new POThemeSingle();
		original.themeName = THEME_ORIGINAL;
		list.add(original);

		File root = new File(themeCacheDir, assetsName);
		// listFiles returns null for a missing folder, and the list then holds only the original
		// entry.
		File[] dirs = root.listFiles();
		if (dirs == null) {
			Logger.d("没有主题素材：" + root.getAbsolutePath());
			return list;
		}
		List<String> order = new ArrayList<String>();
		try {
			// A missing or invalid array resource is logged and leaves order empty, which gives
			// plain alphabetical order.
			order.addAll(Arrays.asList(context.getResources().getStringArray(orderRes)));
		} catch (Exception e) {
			Logger.e(e);
		}

		List<String> names = new ArrayList<String>();
		for (File dir : dirs) {
			if (dir.isDirectory() && !dir.getName().startsWith(".")) {
				names.add(dir.getName());
			}
		}
		Collections.sort(names);
		List<String> sorted = new ArrayList<String>();
		for (String name : order) {
			// Array names with no matching folder are ignored, and duplicates are added once.
			// Example: folders c, a, b with the array [b, x, c] give b, c, a.
			if (names.contains(name) && !sorted.contains(name)) {
				sorted.add(name);
			}
		}
		for (String name : names) {
			if (!sorted.contains(name)) {
				sorted.add(name);
			}
		}

		for (String name : sorted) {
			File dir = new File(root, name);
			POThemeSingle theme = new POThemeSingle();
			theme.themeName = name;
			File icon = new File(dir, ICON_FILE);
			// Without icon.png, themeIcon stays unset. A watermark.png sets isMP4 and
			// watermarkPath.
			if (icon.isFile()) {
				theme.themeIcon = icon.getAbsolutePath();
			}
			File watermark = new File(dir, WATERMARK_FILE);
			if (watermark.isFile()) {
				theme.isMP4 = true;
				theme.watermarkPath = watermark.getAbsolutePath();
			}
			list.add(theme);
		}
		return list;
	}
}
