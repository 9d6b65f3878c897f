package com.norradex.inforino.core.api.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A navigation drawer entry: a title, the route it performs and its icon (a URL, or else the name
 * of a themed icon).
 */
public class DrawerButton {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("target")
    private String mTarget;
    @SerializedName("icon_url")
    private String mIconUrl;
    @SerializedName("icon_id")
    private String mIconId;

    public String getTitle() {
        return mTitle;
    }

    public String getTarget() {
        return mTarget;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getIconId() {
        return mIconId;
    }
}
