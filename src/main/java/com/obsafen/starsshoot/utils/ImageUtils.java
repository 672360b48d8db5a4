/*
 * Gathers screen-size helpers, launchers for the camera, gallery, crop and video pickers,
 * conversion of picked Uris into file paths, and bitmap decode, render and save routines. Each
 * launcher passes its own request code through start, which turns a missing handler app into a
 * toast. All decoding goes through decode, which samples by powers of two. Saved images go to the
 * app's pictures directory. Temporary video download paths go into FileUtils' video cache folder,
 * so clearing the cache removes them too.
 */
package com.obsafen.starsshoot.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：尺寸换算、屏幕与状态栏大小、拍照/相册/裁剪/选视频、图片读写
 * <p>
 * 请求码：相册 1，拍照 2，裁剪 3，选本地视频 4，与各界面 onActivityResult 对应。
 */
public class ImageUtils {
	private static final int REQUEST_PICK_IMAGE = 1;
	private static final int REQUEST_CAPTURE = 2;
	private static final int REQUEST_CROP_PHOTO = 3;
	private static final int REQUEST_PICK_VIDEO = 4;

	/** 拍照临时文件，放在外部存储根目录 */
	private static final String CAMERA_FILE_NAME = "temp_photo.jpg";

	// ------------------------------------------------------------------ 尺寸

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
		// which becomes 28.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 28px at density 2.75 is about 10.18, which gives 10.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 屏幕宽高（像素），[0] 为宽，[1] 为高
	 */
	public static int[] getDisplayWH(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 系统状态栏高度（像素），取不到时按 25dp 算
	 */
	public static int getStatusHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			int height = context.getResources().getDimensionPixelSize(resId);
			if (height > 0) {
				return height;
			}
		}
		// Example: at density 3 the 25dp fallback is 75px.
		return dip2px(context, 25);
	}

	/**
	 * 界面可见区域，top 即状态栏占去的高度。界面尚未布局（top 为 0）或不是界面时，top 取状态栏高度
	 */
	public static Rect getZhuangTaiTop(Context context) {
		Rect rect = new Rect();
		// A non-Activity context leaves every edge of rect at 0, so only top gets filled in below.
		if (context instanceof Activity) {
			((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		}
		if (rect.top <= 0) {
			rect.top = getStatusHeight(context);
		}
		return rect;
	}

	// ------------------------------------------------------------------ 拍照、相册、裁剪、视频

	/**
	 * 拍照要写入的文件：外部存储根目录下的 temp_photo.jpg。没有存储卡时提示并返回 null
	 */
	public static File initCameraPath(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			ToastUtils.showLongToast("未找到存储卡，无法存储照片！");
			return null;
		}
		File file = new File(Environment.getExternalStorageDirectory(), CAMERA_FILE_NAME);
		// An old photo is deleted first so that a leftover file is never mistaken for the new
		// capture.
		if (file.exists()) {
			file.delete();
		}
		return file;
	}

	/**
	 * 打开相机，照片写入 file，结果以请求码 2 返回
	 */
	public static void startCamera(Activity activity, File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the image to this file rather than returning a
		// thumbnail in the result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		start(activity, intent, REQUEST_CAPTURE, "没有可用的相机");
	}

	/**
	 * 打开相册选图，结果以请求码 1 返回
	 */
	public static void startGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		start(activity, intent, REQUEST_PICK_IMAGE, "没有可用的相册");
	}

	/**
	 * 选本地视频，结果以请求码 4 返回
	 */
	public static void startVideo(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
		start(activity, intent, REQUEST_PICK_VIDEO, "没有可用的视频库");
	}

	/**
	 * 裁剪成 1:1、250x250 的 JPEG，位图放在结果的 "data" 里，以请求码 3 返回
	 */
	public static void startPhotoZoom(Uri uri, Activity activity) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		// return-data puts the cropped bitmap inside the result Intent rather than in a file.
		intent.putExtra("return-data", true);
		start(activity, intent, REQUEST_CROP_PHOTO, "没有可用的裁剪程序");
	}

	/**
	 * An exception from startActivityForResult is logged and replaced by failMsg in a long toast.
	 * In that case the caller never gets a result callback.
	 */
	private static void start(Activity activity, Intent intent, int requestCode, String failMsg) {
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			// 没有能处理该 Intent 的应用
			Logger.e(e);
			ToastUtils.showLongToast(failMsg);
		}
	}

	/**
	 * 由相册或视频库返回的 Uri 得到文件路径；file:// 直接取路径，content:// 查媒体库，查不到为 null
	 */
	public static String getAbsoluteImagePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Only the first row is read. If the DATA column is missing, getColumnIndexOrThrow
				// throws, and the catch turns that into a null path.
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			Logger.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	// ------------------------------------------------------------------ 位图

	/**
	 * 读图片文件，缩到不大于屏幕的尺寸；文件不存在或读不出时为 null
	 */
	public static Bitmap getBitmapFromFile(String path, Context context) {
		int[] wh = getDisplayWH(context);
		// The screen's width and height are the target, so a large photo is sampled down to
		// roughly screen size while decoding.
		return decode(path, wh[0], wh[1], Bitmap.Config.ARGB_8888);
	}

	/**
	 * 读图片文件，按 2 的幂缩小到接近 width x height，用给定的像素格式
	 */
	public static Bitmap getResizeBitmapByPath(String path, int width, int height, Bitmap.Config config) {
		return decode(path, width, height, config);
	}

	private static Bitmap decode(String path, int reqWidth, int reqHeight, Bitmap.Config config) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels. An
		// unreadable file leaves them at -1, so the loop below does not run.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// Doubles the sample size while the next halving still meets both targets, so the
			// result never falls below the request. Example: 4000x3000 with a 1000x700 target goes
			// to 2 (2000x1500), then 4 (1000x750), then stops because 500 < 1000.
			while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		options.inPreferredConfig = config;
		// Running out of memory on a large image is caught and returned as null, like any other
		// failure.
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			Logger.e(e);
			return null;
		}
	}

	/**
	 * 把视图当前的样子画成位图
	 */
	public static Bitmap createViewBitmap(View view) {
		// A view that has not been laid out has zero size, and createBitmap rejects zero, hence
		// the 1-pixel minimum.
		int width = Math.max(view.getWidth(), 1);
		int height = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 图片保存目录：应用的外部图片目录，外部存储不可用时为内部文件目录下的 Pictures
	 */
	private static File getImageDir() {
		Context context = AppContext.getInstance();
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		}
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 以 JPEG 质量 100 保存到图片目录，返回完整路径；失败为 null
	 */
	public static String saveBitmap(Bitmap bitmap, String fileName) {
		return saveBitmap(bitmap, fileName, 100);
	}

	/**
	 * 以给定 JPEG 质量保存到图片目录，返回完整路径；位图为空或写入失败为 null
	 */
	public static String saveBitmap(Bitmap bitmap, String fileName, int quality) {
		if (bitmap == null || bitmap.isRecycled() || fileName == null) {
			return null;
		}
		// An existing file with the same name is overwritten.
		File file = new File(getImageDir(), fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			Logger.e(e);
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.e(e);
				}
			}
		}
	}

	/**
	 * 回收位图，null 或已回收的不处理
	 */
	public static void RecycledBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 下载视频时的临时文件路径：视频目录下，原文件名去掉扩展名再加 ".tmp"，
	 * 如 "abc.mp4" 得到 ".../video/abc.tmp"，下载完改名为 ".mp4"
	 */
	public static String getVideoDownloderTmpPath(String fileName) {
		String name = fileName == null ? "" : fileName;
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that only starts with a dot whole, so ".mp4" gives ".mp4.tmp"; a
		// null name gives ".tmp".
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		// getCacheDir creates the video folder if needed, so the temp file lands where clearCache
		// deletes it.
		return new File(FileUtils.getCacheDir(FileUtils.VIDEO_DIR), name + ".tmp").getAbsolutePath();
	}
}
