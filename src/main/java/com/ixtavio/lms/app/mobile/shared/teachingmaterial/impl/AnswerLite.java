/*
 * Mutable bean filled through setters; correct defaults to false and resources to null until set,
 * so readers must allow for a null list.
 */
package com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl;

import java.util.List;

/**
 * One answer of a question, right or not, with its resources.
 */
public class AnswerLite {

    private boolean correct;
    private List<ResourceLite> resources;

    public boolean isCorrect() { return correct; }
    public void setCorrect(boolean correct) { this.correct = correct; }
    public List<ResourceLite> getResources() { return resources; }
    public void setResources(List<ResourceLite> resources) { this.resources = resources; }
}
