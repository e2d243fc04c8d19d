/*
 * Holds one entry of the list returned by ApiService.postPackageLimit, filled by Gson from the
 * icon, title, desc and link keys and exposed only through getters.
 */
package com.allerex.funnyjokessms.model;

import com.google.gson.annotations.SerializedName;

public class LinkItem {
    @SerializedName("icon")
    String icon;

    @SerializedName("title")
    String title;

    @SerializedName("desc")
    String desc;

    @SerializedName("link")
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
