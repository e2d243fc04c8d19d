package com.allerex.funnyjokessms.model;

/**
 * Getters only. The package-private fields can be set only from this package or by reflection.
 */
public class LinkItem {
    @com.google.a.a.c_2(a = "icon")
    String icon;

    @com.google.a.a.c_2(a = "title")
    String title;

    @com.google.a.a.c_2(a = "desc")
    String desc;

    @com.google.a.a.c_2(a = "link")
    String link;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }
}
