/*
 * Turns a stored Course into the CourseLite the app displays, attaching a tree path and the
 * course's first PDF and MP4_AUDIO resources, found by courseId. It also writes course-related
 * rows received in bulk. Reads go through the read session, so every call queries the database
 * afresh; writes go through the write session and replace rows that have the same key.
 */
package com.ixtavio.android.children.data.sql.dao;

import android.util.Log;

import com.ixtavio.android.children.data.sql.greenDaoGenerated.Course;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.CourseAssetLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.FolderCourseLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Resource;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.CourseDao;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.ResourceDao;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.CourseLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.TreePathLite;

import java.util.List;

/**
 * Reads courses with their display and sound resources, and saves courses and their course and
 * folder links.
 */
public class CourseDaoBase extends BaseDao {

    /**
     * Assigned by the subclass during initialization; null before that.
     */
    FolderManager folderManager;

    /**
     * Returns null for a null id or an unknown course. The tree path carries no folder and a task
     * id of -1.
     */
    public CourseLite getCourse(Long courseId) {
        CourseLite courseL = null;
        Log.i("BRI", "getCourse:" + courseId);
        // A null id skips all queries and returns the initial null.
        if (courseId != null) {
            // The id is the primary key, so unique() sees at most one row and returns null when
            // there is none.
            Course course = getReadDaoSession().getCourseDao().queryBuilder()
                    .where(CourseDao.Properties.Id.eq(courseId)).unique();

            if (course == null) {
                return null;
            }
            Log.i("BRI", "Course:" + course);

            // toCourseLite copies only the id; everything set below comes from separate queries.
            courseL = course.toCourseLite();
            // The asset id is the course's own id: course 7 gets a path with asset 7, course 7 and
            // task -1.
            TreePathLite treePath = new TreePathLite.Builder().assetId(courseL.getId()).taskId(-1L).courseId(courseId).build();
            courseL.setTreePath(treePath);
            // Both conditions must match. Without an ordering, the "first" PDF or MP4_AUDIO
            // resource is whichever the query returns first.
            List<Resource> resourcesPDF = getReadDaoSession().getResourceDao().queryBuilder().where(ResourceDao.Properties.CourseId.eq(courseId), ResourceDao.Properties.Format.eq("PDF")).list();
            // Resources link to a course only through their courseId column, which has no relation
            // in the schema, hence the explicit query.
            List<Resource> resourcesMP4 = getReadDaoSession().getResourceDao().queryBuilder().where(ResourceDao.Properties.CourseId.eq(courseId), ResourceDao.Properties.Format.eq("MP4_AUDIO")).list();
            // Display and sound stay unset when the course has no resource of that format.
            if (resourcesPDF != null && !resourcesPDF.isEmpty()) {

                Log.i("BRI", "resourcesPDF3 :" + resourcesPDF.size());
                Log.i("BRI", "resourcesPDF != null");
                // A course with three PDFs still shows only one: the first in the returned list.
                courseL.setDisplay(resourcesPDF.get(0).toResourceLite());
            }
            if (resourcesMP4 != null && !resourcesMP4.isEmpty()) {
                Log.i("BRI", "resourcesMP4 != null");
                courseL.setSono(resourcesMP4.get(0).toResourceLite());
            }

            Log.i("BRI", "CourseL:" + courseL);
        }
        return courseL;
    }

    /**
     * insertOrReplaceInTx writes the whole list in one transaction; a row with an existing key is
     * replaced.
     */
    public void saveCourses(List<Course> courses) {
        getWriteDaoSession().getCourseDao().insertOrReplaceInTx(courses);
    }


    public void saveCourseAssetLinks(List<CourseAssetLink> courseAssetLinks) {
        // Link rows are keyed by their own _id, so a link sent again with a new id adds a row
        // rather than replacing the old one.
        getWriteDaoSession().getCourseAssetLinkDao().insertOrReplaceInTx(courseAssetLinks);
    }


    public void saveFolderCourseLinks(List<FolderCourseLink> folderCourseLinks) {
        getWriteDaoSession().getFolderCourseLinkDao().insertOrReplaceInTx(folderCourseLinks);
    }


}
