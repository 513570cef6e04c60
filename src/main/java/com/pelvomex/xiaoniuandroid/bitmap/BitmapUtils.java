/*
 * Decodes an image file downsampled by a power of two: a first pass reads only the size, then the
 * file is decoded at the chosen sample size.
 */
package com.pelvomex.xiaoniuandroid.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片解码
 */
public class BitmapUtils {

	/** 按不小于 width×height 的最大缩小倍数（2 的幂）解码，不能解码时为 null */
	public static Bitmap getBitmapBySize(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Doubles while the next halving still covers both targets. For 4000×3000 into 1000×700:
		// 2000×1500 fits, so 2; 1000×750 fits, so 4; 500×375 does not, so 4 is used.
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
