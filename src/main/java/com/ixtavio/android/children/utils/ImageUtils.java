package com.ixtavio.android.children.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes task images at a size memory allows and scales them to the size of their view.
 */
public final class ImageUtils {

	/**
	 * Largest side, in pixels, a decoded image keeps.
	 */
	private static final int MAX_SIDE = 1024;

	private ImageUtils() {
	}

	/**
	 * Decodes every 2nd, 4th... pixel while the image is larger than MAX_SIDE, e.g. a 3000 px wide
	 * image is read at 750 px. Returns null when the file is not a readable image.
	 */
	public static Bitmap decodeFile(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sampleSize = 1;
		while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
	}
}
