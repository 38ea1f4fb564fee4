/*
 * Caches one Typeface per font name and loads each font from the app's assets on its first
 * request.
 */
package com.ixtavio.android.children.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the fonts bundled in the assets as "fonts/" + name + ".ttf", once each. A name with no such
 * font gives the default typeface.
 */
public final class FontLoader {

	/**
	 * Failures are cached too: a name that fell back to the default typeface is never loaded
	 * again.
	 */
	private static final Map<String, Typeface> TYPEFACES = new HashMap<String, Typeface>();

	private FontLoader() {
	}

	/**
	 * The method is synchronized because the HashMap is not thread-safe, so two threads never fill
	 * the cache at once.
	 */
	public static synchronized Typeface loadTypeface(Context context, String name) {
		Typeface typeface = TYPEFACES.get(name);
		if (typeface == null) {
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
			} catch (RuntimeException e) {
				Log.w("FontLoader", "no font " + name);
				typeface = Typeface.DEFAULT;
			}
			TYPEFACES.put(name, typeface);
		}
		return typeface;
	}
}
