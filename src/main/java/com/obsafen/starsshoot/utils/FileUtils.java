/*
 * Finds the app's cache directories, measures and empties the clearable cache, and collects mp4
 * files from a directory tree. getCacheRoot picks external or internal cache storage, and the
 * video and thumbnail folders hang off it. Size counting, clearing and path building therefore
 * agree on the same places. The image loader's disk cache directory is read from the global
 * ImageLoader only once that loader has been initialised. The recursive helpers walk directories
 * depth-first.
 */
package com.obsafen.starsshoot.utils;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.entity.VideoInfos;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具：缓存目录、缓存大小与清理、视频文件查找
 * <p>
 * 可清理的缓存只有三处：图片加载器的磁盘缓存、下载的视频（video 目录）和选封面时截的图（thumbnail 目录）。
 * 登录信息等其他缓存不在其中。
 */
public class FileUtils {
	/** 下载视频的目录名 */
	static final String VIDEO_DIR = "video";
	/** 选封面截图的目录名 */
	static final String THUMBNAIL_DIR = "thumbnail";

	/**
	 * 缓存根目录：外部存储可用时为应用的外部缓存目录，否则为内部缓存目录
	 */
	static File getCacheRoot() {
		Context context = AppContext.getInstance();
		File dir = null;
		// getExternalCacheDir can still return null while storage is mounted, so the null check
		// below covers that case as well.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir;
	}

	/**
	 * 缓存根目录下的子目录，不存在时建立
	 */
	static File getCacheDir(String name) {
		File dir = new File(getCacheRoot(), name);
		if (!dir.exists()) {
			// mkdirs also creates any missing parents, so a folder that clearCache removed comes
			// back on the next request.
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 选封面截图存放目录，以 "/" 结尾，后接文件名即可
	 */
	public static String getVideoSelectThumbnailPath() {
		return getCacheDir(THUMBNAIL_DIR).getAbsolutePath() + File.separator;
	}

	/**
	 * True only for an existing regular file; a directory, a null path or an empty path all give
	 * false.
	 */
	public static boolean isFileExist(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		return new File(path).isFile();
	}

	/**
	 * 删除文件或整个目录，路径为空或不存在时什么也不做
	 */
	public static boolean deleteFile(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		return delete(new File(path));
	}

	/**
	 * Children are deleted first because File.delete fails on a non-empty directory. The return
	 * value reflects only the top-level file, and a missing file gives false.
	 */
	private static boolean delete(File file) {
		if (!file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		return file.delete();
	}

	/**
	 * 是否为 mp4 视频文件（按扩展名）
	 */
	public static boolean isMp4Video(File file) {
		// Lowercasing with the US locale keeps ".MP4" matching no matter what language the device
		// uses.
		return file != null && file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(".mp4");
	}

	/**
	 * 在目录下（含子目录，跳过隐藏目录）找出所有 mp4 视频，加进 list 并返回 list
	 */
	public static List<VideoInfos> getVideoFile(File dir, List<VideoInfos> list) {
		// A null dir, or one that cannot be listed, leaves list unchanged. Hits are appended to
		// the caller's list, so one list gathers results from every level of recursion.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return list;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				if (!file.getName().startsWith(".")) {
					getVideoFile(file, list);
				}
			} else if (isMp4Video(file)) {
				VideoInfos videoInfos = new VideoInfos();
				videoInfos.path = file.getAbsolutePath();
				list.add(videoInfos);
			}
		}
		return list;
	}

	/**
	 * Total bytes of a file or a directory tree. Null or missing paths count as 0, and directories
	 * that cannot be listed add nothing.
	 */
	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static File getImageCacheDir() {
		ImageLoader loader = ImageLoader.getInstance();
		// Returns null when the global loader is not initialised, and sizeOf and delete then treat
		// the image cache as empty.
		if (loader.isInited() && loader.getDiskCache() != null) {
			return loader.getDiskCache().getDirectory();
		}
		return null;
	}

	/**
	 * 可清理缓存的大小，以 M 为单位保留一位小数，如 "12.5M"
	 */
	public static String getCacheSize() {
		long size = sizeOf(getImageCacheDir()) + sizeOf(new File(getCacheRoot(), VIDEO_DIR))
				+ sizeOf(new File(getCacheRoot(), THUMBNAIL_DIR));
		// Example: 13,107,200 bytes / 1024 / 1024 = 12.5, giving "12.5M". The US locale keeps a
		// dot as the decimal mark.
		return String.format(Locale.US, "%.1fM", size / 1024f / 1024f);
	}

	/**
	 * 清理图片缓存（内存与磁盘）、下载的视频和封面截图
	 */
	public static void clearCache() {
		// Failures while clearing the loaders are logged and swallowed so that the file deletions
		// below still run.
		try {
			ImageLoader loader = ImageLoader.getInstance();
			if (loader.isInited()) {
				loader.clearMemoryCache();
				loader.clearDiskCache();
			}
			// The second loader was built with its own LRU memory cache, so it is cleared
			// separately from the global one.
			ImageLoaderUtil.getInstance().clearMemoryCache();
		} catch (Exception e) {
			Logger.e(e);
		}
		File imageDir = getImageCacheDir();
		if (imageDir != null) {
			// Only the contents are removed; the image cache directory itself stays where the
			// loader can keep writing.
			File[] children = imageDir.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		// The video and thumbnail folders are removed whole, and getCacheDir recreates them the
		// next time a path inside one is requested.
		delete(new File(getCacheRoot(), VIDEO_DIR));
		delete(new File(getCacheRoot(), THUMBNAIL_DIR));
	}
}
