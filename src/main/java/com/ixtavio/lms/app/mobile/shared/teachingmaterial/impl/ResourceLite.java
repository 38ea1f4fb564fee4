/*
 * Mutable bean for one resource: six independent Strings with no check between them, so nothing
 * here stops both text and a file name being set. Per the class comment, which fields matter
 * depends on format.
 */
package com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl;

/**
 * A resource of a material: a file (name, format such as PNG, MP3, PDF, MP4_AUDIO) or a TEXT.
 */
public class ResourceLite {

    private String name;
    private String format;
    private String text;
    private String stretch;
    private String uid;
    /**
     * Stored as given; nothing here builds it from name or uid.
     */
    private String url;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getStretch() { return stretch; }
    public void setStretch(String stretch) { this.stretch = stretch; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
