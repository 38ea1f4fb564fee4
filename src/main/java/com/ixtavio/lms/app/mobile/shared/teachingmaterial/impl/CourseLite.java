/*
 * Holds the course's two resources in separate fields; display can be read back, while sono can
 * only be set through this class.
 */
package com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl;

/**
 * A course with its display (PDF) and sound (MP4_AUDIO) resources.
 */
public class CourseLite extends TeachingMaterialLite {

    private ResourceLite display;
    private ResourceLite sono;

    public ResourceLite getDisplay() { return display; }
    public void setDisplay(ResourceLite display) { this.display = display; }
    public void setSono(ResourceLite sono) { this.sono = sono; }
}
