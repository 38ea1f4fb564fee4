/*
 * String helpers for URLs: replacing certain characters with '-', taking the last path segment,
 * and checking whether a string parses as a java.net.URL.
 */
package com.ixtavio.android.children.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public final class UrlUtils {
    private UrlUtils() {
    }

    public static String replaceUnsafeChars(String url) {
        return url.replaceAll("[?/:+']", "-");
    }

    /**
     * String.split drops trailing empty parts, so "a/b/" gives "b". A string without '/' is
     * returned whole.
     */
    public static String lastPathSegment(String url){
        String[] arr = url.split("/");
        return arr[arr.length - 1];
    }

    /**
     * Spaces become %20 first, and strings containing '%' are URL-decoded before the check. A
     * malformed URL, or a '%' not followed by two hex digits, returns false.
     */
    public static boolean isValidUrl(String uid) {
        boolean is_valid = true;

        try {
            if(uid.contains(" ")) {
                uid = uid.replaceAll(" ", "%20");
            }
            if(uid.contains("%")) {
                try {
                    new URL(URLDecoder.decode(uid, "UTF-8"));
                }
                catch(UnsupportedEncodingException e1) {
                    // This path only logs, so the result stays true.
                    Log.d("WebResourceUtils", "UID : "+uid);
                }
            }
            else {
                new URL(uid);
            }
        }
        catch(MalformedURLException | IllegalArgumentException ex) {
            Log.d("WebResourceUtils", "UID : "+uid);
            is_valid = false;
        }

        return is_valid;
    }
}
