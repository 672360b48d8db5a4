/*
 * Blurs a bitmap by first shrinking it to at most the screen width and then running a separable
 * Gaussian. One horizontal pass writes into a scratch array and one vertical pass writes back,
 * blurring all four ARGB channels. Each render call builds a normalised kernel from the instance's
 * radius, and convolve clamps samples at the image edges.
 */
package com.obsafen.starsshoot.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 高斯模糊，用于个人主页背景图。
 * 先把图缩到不宽于屏幕（模糊后的背景不需要更高的分辨率），再横竖各做一遍一维高斯卷积，透明度保留
 */
public class GaussianBlurUtil {
	/** 默认模糊半径（像素） */
	private static final int DEFAULT_RADIUS = 20;

	private Context context;
	private int radius = DEFAULT_RADIUS;

	public GaussianBlurUtil(Context context) {
		this.context = context;
	}

	/**
	 * 模糊半径（像素），小于 1 按 1 算
	 */
	public GaussianBlurUtil setRadius(int radius) {
		this.radius = Math.max(1, radius);
		return this;
	}

	/**
	 * 返回模糊后的图；bitmap 为 null 或已回收时返回 null。
	 * canReuseInBitmap 为 true 且图可改、无需缩小时，结果直接写回原图，否则另建一张
	 */
	public Bitmap render(Bitmap bitmap, boolean canReuseInBitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
		Bitmap target;
		if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
			// Keeps the aspect ratio: 2160x1440 on a 1080-wide screen gives 1080x720. The long
			// product avoids int overflow, and max keeps the height at least 1.
			int height = Math.max(1, (int) ((long) bitmap.getHeight() * maxWidth / bitmap.getWidth()));
			target = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
			// The copy ensures the blur never writes into the caller's bitmap if the scaler hands
			// back the source.
			if (target == bitmap) {
				target = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
		} else if (canReuseInBitmap && bitmap.isMutable()) {
			target = bitmap;
		} else {
			target = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		// setPixels needs a mutable bitmap, so an immutable result is copied once more.
		if (!target.isMutable()) {
			target = target.copy(Bitmap.Config.ARGB_8888, true);
		}

		int w = target.getWidth();
		int h = target.getHeight();
		int[] pixels = new int[w * h];
		target.getPixels(pixels, 0, w, 0, 0, w, h);
		float[] kernel = makeKernel(radius);
		int[] temp = new int[w * h];
		// Two 1D passes cost w*h*(2r+1) each, instead of w*h*(2r+1)^2 for a full 2D kernel; temp
		// holds the horizontal result.
		convolve(pixels, temp, w, h, kernel, true);
		convolve(temp, pixels, w, h, kernel, false);
		target.setPixels(pixels, 0, w, 0, 0, w, h);
		return target;
	}

	/**
	 * 一维高斯核，sigma 取半径的三分之一，和为 1
	 */
	private static float[] makeKernel(int radius) {
		float[] kernel = new float[radius * 2 + 1];
		// Radius 20 gives sigma about 6.67 and 41 taps. The 0.5 floor keeps small radii such as 1
		// from getting a near-zero sigma.
		float sigma = Math.max(radius / 3f, 0.5f);
		float sum = 0;
		for (int i = -radius; i <= radius; i++) {
			float v = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
			kernel[i + radius] = v;
			sum += v;
		}
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] /= sum;
		}
		return kernel;
	}

	/**
	 * 沿一个方向卷积，边缘外按边缘像素延伸
	 */
	private static void convolve(int[] in, int[] out, int w, int h, float[] kernel, boolean horizontal) {
		int radius = kernel.length / 2;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float a = 0, r = 0, g = 0, b = 0;
				for (int k = -radius; k <= radius; k++) {
					int sx = horizontal ? clamp(x + k, w) : x;
					int sy = horizontal ? y : clamp(y + k, h);
					int p = in[sy * w + sx];
					float f = kernel[k + radius];
					// The unsigned shift keeps alpha positive for opaque pixels, whose top bit is
					// set.
					a += ((p >>> 24) & 0xff) * f;
					r += ((p >> 16) & 0xff) * f;
					g += ((p >> 8) & 0xff) * f;
					b += (p & 0xff) * f;
				}
				out[y * w + x] = (round(a) << 24) | (round(r) << 16) | (round(g) << 8) | round(b);
			}
		}
	}

	private static int clamp(int v, int size) {
		return v < 0 ? 0 : (v >= size ? size - 1 : v);
	}

	/**
	 * Rounds half up and clamps to 0..255, so float error cannot spill into the bits of a
	 * neighbouring channel.
	 */
	private static int round(float v) {
		int i = (int) (v + 0.5f);
		return i < 0 ? 0 : (i > 255 ? 255 : i);
	}
}
