/*
 * Decodes image files and scales bitmaps to one shared width set beforehand, keeping their aspect
 * ratio.
 */
package com.ixtavio.android.children.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Reads statement images and scales them to the width set with setMaxWidth, keeping their ratio.
 */
public final class BitmapUtil {

	/**
	 * Shared by every caller; setMaxWidth must run before scaleToWidth.
	 */
	private static int maxWidth;

	private BitmapUtil() {
	}

	/**
	 * Returns null when the file is not a readable image.
	 */
	public static Bitmap decodeFile(File file) {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public static void setMaxWidth(int width) {
		maxWidth = width;
	}

	/**
	 * E.g. 200x100 with a max width of 600 gives 600x300.
	 */
	public static Bitmap scaleToWidth(Bitmap bitmap) {
		// The height uses integer division, which drops the remainder, and is raised to at least
		// 1. For example, 300x1 scaled to width 100 gives 100/300 = 0, which becomes 1.
		int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
	}
}
