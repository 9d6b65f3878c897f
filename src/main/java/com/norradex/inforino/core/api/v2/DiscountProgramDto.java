/*
 * Holds one discount program: a type read into DiscountProgramView.Type, plus a value, title and
 * description that are public and read directly.
 */
package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.ui.DiscountProgramView;
import com.google.gson.annotations.SerializedName;

/**
 * One program of a discount card.
 */
public class DiscountProgramDto {
    /**
     * Gson matches the string to a constant; an unknown value leaves this null.
     */
    @SerializedName("type")
    private DiscountProgramView.Type mType;
    @SerializedName("value")
    public float DiscountValue;
    @SerializedName("title")
    public String DiscountTitle;
    @SerializedName("description")
    public String DiscountDescription;

    public DiscountProgramView.Type getType() {
        return mType;
    }
}
