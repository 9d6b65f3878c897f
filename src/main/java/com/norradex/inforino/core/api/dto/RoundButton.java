/*
 * Describes one home screen button as Gson reads it. Colours stay strings until a getter parses
 * them, so a bad colour fails only when it is read. The icon tint is optional: its presence is
 * checked first, and only then is it parsed.
 */
package com.norradex.inforino.core.api.dto;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

/**
 * A home screen card or tab: its kind, group, route and colours ("#RRGGBB").
 */
public class RoundButton {
    /**
     * Public and read directly; it is 0 when the server sends no kind.
     */
    @SerializedName("kind_id")
    public int KindId;
    /**
     * Public despite its m prefix, so it is read directly; there is no getter.
     */
    @SerializedName("icon_url")
    public String mIconUrl;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("target")
    private String mTarget;
    @SerializedName("argument")
    private String mArgument;
    @SerializedName("background")
    private String mBackground;
    /**
     * An int group id, 0 when absent; ButtonsDto keys its group titles by int id.
     */
    @SerializedName("button_group")
    private int mButtonGroup;
    @SerializedName("background_color")
    private String mBackgroundColor;
    @SerializedName("text_color")
    private String mTextColor;
    @SerializedName("title_background_color")
    private String mTitleBackgroundColor;
    @SerializedName("balance_text_color")
    private String mBalanceTextColor;
    @SerializedName("promo_background_color")
    private String mPromoBackgroundColor;
    @SerializedName("promo_text_color")
    private String mPromoTextColor;
    @SerializedName("icon_tint")
    private String mIconTint;
    /**
     * Defaults to false when the key is absent.
     */
    @SerializedName("icon_right")
    private boolean mIconRight;

    public String getTitle() {
        return mTitle;
    }

    public String getTarget() {
        return mTarget;
    }

    public String getArgument() {
        return mArgument;
    }

    public String getBackground() {
        return mBackground;
    }

    public int getButtonGroup() {
        return mButtonGroup;
    }

    /**
     * Each colour getter parses again on every call and throws IllegalArgumentException for a
     * string Color.parseColor cannot read.
     */
    public int getBackgroundColor() {
        return Color.parseColor(mBackgroundColor);
    }

    public int getTextColor() {
        return Color.parseColor(mTextColor);
    }

    public int getTitleBackgroundColor() {
        return Color.parseColor(mTitleBackgroundColor);
    }

    public int getBalanceTextColor() {
        return Color.parseColor(mBalanceTextColor);
    }

    public int getPromoBackgroundColor() {
        return Color.parseColor(mPromoBackgroundColor);
    }

    public int getPromoTextColor() {
        return Color.parseColor(mPromoTextColor);
    }

    /**
     * The icon is tinted only when the button names a tint.
     */
    public boolean isIconTintEnabled() {
        // Only a missing key counts as no tint; an empty string still counts as a tint and fails
        // when getIconTint parses it.
        return mIconTint != null;
    }

    /**
     * Call only after isIconTintEnabled returns true; otherwise there is no tint string to parse.
     */
    public int getIconTint() {
        return Color.parseColor(mIconTint);
    }

    public boolean isIconRight() {
        return mIconRight;
    }
}
