/*
 * Locates a material in the tree. It is filled either through setters or through the nested
 * Builder, which writes the private fields directly. The asset id, the task id and parentsCourses
 * can be set but not read back through this class.
 */
package com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl;

import java.util.List;

/**
 * Where a teaching material sits: its asset, task, course (and parent courses) and folder.
 */
public class TreePathLite {

    private Long assetId;
    private Long taskId;
    private Long courseId;
    private Long folderId;
    private List<Long> parentsCourses;

    public void setAssetId(Long assetId) { this.assetId = assetId; }
    public void setTaskId(Long taskId) { this.taskId = taskId; }
    public Long getCourseId() { return courseId; }
    public void setCourseId(Long courseId) { this.courseId = courseId; }
    public Long getFolderId() { return folderId; }
    public void setFolderId(Long folderId) { this.folderId = folderId; }

    public static class Builder {
        /**
         * The Builder fills one instance, and build returns that same object, so a Builder call
         * made after build, or a second build, changes the path already returned.
         */
        private final TreePathLite path = new TreePathLite();

        public Builder assetId(Long assetId) { path.assetId = assetId; return this; }
        public Builder taskId(Long taskId) { path.taskId = taskId; return this; }
        public Builder courseId(Long courseId) { path.courseId = courseId; return this; }
        public Builder folderId(Long folderId) { path.folderId = folderId; return this; }
        /**
         * The list is kept by reference, so later changes to it show in the path.
         */
        public Builder parentsCourses(List<Long> parentsCourses) { path.parentsCourses = parentsCourses; return this; }

        public TreePathLite build() { return path; }
    }
}
