package com.ixtavio.android.children.activity;

import android.app.Activity;

/**
 * Parent of the task screens (WorkToDo).
 */
public abstract class BaseActivity extends Activity {
}
