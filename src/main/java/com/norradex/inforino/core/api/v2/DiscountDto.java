package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

/**
 * The device's discount state: how many orders it has made.
 */
public class DiscountDto {
    @SerializedName("order_count")
    private int mOrderCount;

    public int getOrderCount() {
        return mOrderCount;
    }
}
