/*
 * Gives the generated Course its conversion to CourseLite. Only the id is copied, and callers fill
 * in the rest.
 */
package com.ixtavio.android.children.data.sql.greenDaoGenerated;

import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.CourseLite;

/**
 * Course's own methods (the generated Course extends this class).
 */
public abstract class CourseBase {

    public abstract Long getId();

    public CourseLite toCourseLite() {
        CourseLite courseLite = new CourseLite();
        courseLite.setId(getId());
        return courseLite;
    }
}
