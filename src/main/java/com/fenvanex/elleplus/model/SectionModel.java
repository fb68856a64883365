/*
 * Holds one section item: title, subtitle, URL, thumbnail, description and a published value, each
 * reached through a plain getter and setter. It implements Serializable so whole instances can be
 * written with Java serialization, and it adds no equality rules or checks, so any field may stay
 * null and Published defaults to zero.
 */
package com.fenvanex.elleplus.model;

import java.io.Serializable;

public class SectionModel implements Serializable{

    private String Title;
    private String Subtitle;
    private String URL;
    private String Thumb;
    private String Description;
    private long Published;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubtitle() {
        return Subtitle;
    }

    public void setSubtitle(String subtitle) {
        Subtitle = subtitle;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String uRL) {
        URL = uRL;
    }

    public String getThumb() {
        return Thumb;
    }

    public void setThumb(String thumb) {
        Thumb = thumb;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public long getPublished() {
        return Published;
    }

    public void setPublished(long published) {
        Published = published;
    }
}
