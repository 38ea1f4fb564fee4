/*
 * Base bean that QuestionLite, PuzzleLite, CourseLite and BilanHistory extend, sharing the id, the
 * training id and the tree path.
 */
package com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl;

/**
 * A playable teaching material (question, puzzle, course) with its place in the tree.
 */
public class TeachingMaterialLite {

    private Long id;
    private String trainingId;
    private TreePathLite treePath;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public void setTrainingId(String trainingId) { this.trainingId = trainingId; }
    public TreePathLite getTreePath() { return treePath; }
    public void setTreePath(TreePathLite treePath) { this.treePath = treePath; }

    @Override
    public String toString() {
        // Uses the runtime subclass name, so a QuestionLite with id 7 prints as
        // QuestionLite[id=7]; a null id prints as null.
        return getClass().getSimpleName() + "[id=" + id + "]";
    }
}
