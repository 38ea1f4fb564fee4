/*
 * Mutable bean for a question material: statement resources, answers and display settings on top
 * of TeachingMaterialLite's id and tree path. Every field starts null, and nothing here checks
 * that the answers include a correct one.
 */
package com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl;

import java.util.List;

/**
 * A multiple-choice question: its statement resources and its answers.
 */
public class QuestionLite extends TeachingMaterialLite {

    private Long labelDisplayTime;
    private List<ResourceLite> resources;
    /**
     * Answers are kept in list order; each AnswerLite has its own correct flag, and nothing here
     * limits how many are set.
     */
    private List<AnswerLite> answers;
    private String layout;
    private Integer horresponseOrder;

    public Long getLabelDisplayTime() { return labelDisplayTime; }
    public void setLabelDisplayTime(Long labelDisplayTime) { this.labelDisplayTime = labelDisplayTime; }
    public List<ResourceLite> getResources() { return resources; }
    public void setResources(List<ResourceLite> resources) { this.resources = resources; }
    public List<AnswerLite> getAnswers() { return answers; }
    public void setAnswers(List<AnswerLite> answers) { this.answers = answers; }
    public String getLayout() { return layout; }
    public void setLayout(String layout) { this.layout = layout; }
    public Integer getHorresponseOrder() { return horresponseOrder; }
    public void setHorresponseOrder(Integer horresponseOrder) { this.horresponseOrder = horresponseOrder; }
}
