/*
 * Base holder whose protected static appContext is one slot shared by every subclass.
 */
package com.ixtavio.android.children.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BaseContextHolder {
    protected static Context appContext;

    Map<Class,Integer> classIdMap = new HashMap<Class, Integer>();
}
