/*
 * Converts Resource rows to ResourceLite, one at a time or as a list, copying the six descriptive
 * text columns. The row's foreign keys are left behind.
 */
package com.ixtavio.android.children.data.sql.greenDaoGenerated;

import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.ResourceLite;

import java.util.ArrayList;
import java.util.List;

/**
 * Resource's own methods (the generated Resource extends this class).
 */
public abstract class ResourceBase {

    public abstract String getName();
    public abstract String getFormat();
    public abstract String getText();
    public abstract String getStretch();
    public abstract String getUid();
    public abstract String getUrl();

    public ResourceLite toResourceLite() {
        ResourceLite resourceLite = new ResourceLite();
        resourceLite.setName(getName());
        resourceLite.setFormat(getFormat());
        resourceLite.setText(getText());
        resourceLite.setStretch(getStretch());
        resourceLite.setUid(getUid());
        resourceLite.setUrl(getUrl());
        return resourceLite;
    }

    /**
     * Keeps input order and size: two resources give a two-element list, and an empty list gives
     * an empty one. The argument must not be null.
     */
    public static List<ResourceLite> toResourceLiteList(List<Resource> resources) {
        List<ResourceLite> resourceLites = new ArrayList<ResourceLite>();
        for (Resource resource : resources) {
            resourceLites.add(resource.toResourceLite());
        }
        return resourceLites;
    }
}
