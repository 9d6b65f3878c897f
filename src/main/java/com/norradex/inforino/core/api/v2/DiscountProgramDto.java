package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

/**
 * One program of a discount card. The server also sends its "type" (Percent, FixedSum or Sum).
 */
public class DiscountProgramDto {
    @SerializedName("value")
    public float DiscountValue;
    @SerializedName("title")
    public String DiscountTitle;
    @SerializedName("description")
    public String DiscountDescription;
}
