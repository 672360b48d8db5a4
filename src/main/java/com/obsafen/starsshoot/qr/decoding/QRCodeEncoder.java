package com.obsafen.starsshoot.qr.decoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成：把文字编码成正方形二维码图片，中间可叠加一个小图标(如应用图标)
 */
public class QRCodeEncoder {

	/** 图标边长占二维码边长的比例 */
	private static final float LOGO_SCALE = 0.2f;

	/**
	 * 生成二维码图片
	 * 
	 * @param content
	 *            二维码内容
	 * @param size
	 *            图片边长(像素)
	 * @param logo
	 *            中间的图标，可为 null
	 * @return size x size 的图片
	 * @throws WriterException
	 *             内容无法编码时
	 */
	public static Bitmap encodeAsBitmap(String content, int size, Bitmap logo) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// 中间盖了图标，用最高纠错级别才能照样识别
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		if (logo != null) {
			int logoSize = (int) (Math.min(width, height) * LOGO_SCALE);
			int left = (width - logoSize) / 2;
			int top = (height - logoSize) / 2;
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
		}
		return bitmap;
	}
}
