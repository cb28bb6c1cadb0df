/*
 * Compresses a bitmap to PNG bytes and can recycle the bitmap afterwards.
 */
package cn.com.torvania.network.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

/**
 * 微信分享用的工具
 */
public class WeiXinUtils {

	/**
	 * 位图转为 PNG 字节（分享的缩略图）
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the platform ignores the quality value of 100.
		bmp.compress(CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycling comes after compress. With needRecycle true, the caller must not use the
			// bitmap afterwards.
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
