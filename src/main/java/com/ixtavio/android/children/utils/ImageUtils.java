/*
 * Decodes image files and scales bitmaps to an exact width and height, without keeping their
 * ratio.
 */
package com.ixtavio.android.children.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes task images and scales them to the size of their view.
 */
public final class ImageUtils {

	private ImageUtils() {
	}

	/**
	 * Returns null when the file is not a readable image.
	 */
	public static Bitmap decodeFile(File file) {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		// Each side is raised to at least 1, since a bitmap cannot have a size of 0. A view
		// measured at 0x120 gives 1x120.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
	}
}
