/*
 * Stand-in for com.yixia.camera.FFMpegUtils (FFmpeg video processing of a video-recording SDK),
 * which the registry doesn't serve. Written from the app's calls
 * (ui/media/VideoSelectThumbnailActivity: captureThumbnails(video, outJpg, "480x480", seconds)):
 * takes the frame that android.media.MediaMetadataRetriever gives at that time and writes it as a
 * JPEG of that size.
 */
package com.yixia.camera;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 视频处理。
 */
public class FFMpegUtils {

	private static final String TAG = "FFMpegUtils";

	private FFMpegUtils() {
	}

	/**
	 * 截取视频某一时刻的画面，缩放成指定大小存成 JPEG。
	 *
	 * @param videoPath  视频文件
	 * @param outputPath 输出的 JPEG 文件（目录不存在时创建）
	 * @param size       "宽x高"，如 "480x480"；为空或格式不对时保持原尺寸
	 * @param time       秒，如 "2.0"
	 * @return 写出了图片时为 true
	 */
	public static boolean captureThumbnails(String videoPath, String outputPath, String size, String time) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap frame = null;
		try {
			retriever.setDataSource(videoPath);
			long timeUs = Math.round(parseSeconds(time) * 1000000d);
			frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			if (frame == null) {
				Log.w(TAG, "no frame at " + time + "s in " + videoPath);
				return false;
			}
			int[] wh = parseSize(size);
			if (wh != null && (frame.getWidth() != wh[0] || frame.getHeight() != wh[1])) {
				Bitmap scaled = Bitmap.createScaledBitmap(frame, wh[0], wh[1], true);
				if (scaled != frame) {
					frame.recycle();
					frame = scaled;
				}
			}
			File out = new File(outputPath);
			File dir = out.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(out);
			try {
				return frame.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "capture failed: " + e);
			return false;
		} catch (RuntimeException e) {
			Log.w(TAG, "capture failed: " + e);
			return false;
		} finally {
			if (frame != null) {
				frame.recycle();
			}
			try {
				retriever.release();
			} catch (Exception e) {
				Log.w(TAG, "release failed: " + e);
			}
		}
	}

	private static double parseSeconds(String time) {
		try {
			double seconds = Double.parseDouble(time.trim());
			return seconds < 0 ? 0 : seconds;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** "480x480" -> {480, 480}，不合格式时为 null。 */
	private static int[] parseSize(String size) {
		if (size == null) {
			return null;
		}
		String[] parts = size.toLowerCase().split("x");
		if (parts.length != 2) {
			return null;
		}
		try {
			int w = Integer.parseInt(parts[0].trim());
			int h = Integer.parseInt(parts[1].trim());
			return w > 0 && h > 0 ? new int[] { w, h } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
