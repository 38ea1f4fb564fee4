/*
 * A two-value enum; code that switches on it has only FOLDER and COURSE to handle.
 */
package com.ixtavio.android.children.application;

/**
 * What the application was generated from: a folder of courses or a single course.
 */
public enum ContentType {
	FOLDER, COURSE
}
