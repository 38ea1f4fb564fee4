package com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl;

import java.util.List;

/**
 * One answer of a question, right or not, with its resources.
 */
public class AnswerLite {

    private Long id;
    private boolean correct;
    private List<ResourceLite> resources;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public boolean isCorrect() { return correct; }
    public void setCorrect(boolean correct) { this.correct = correct; }
    public List<ResourceLite> getResources() { return resources; }
    public void setResources(List<ResourceLite> resources) { this.resources = resources; }
}
