package com.norradex.inforino.core.api.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Pickup settings: the terms text, the minutes needed to serve a meal and the car-plate field.
 */
public class PickupTermsDto {
    @SerializedName("pickup_terms")
    private String mPickupTerms;
    @SerializedName("dinner_serving_time")
    private int mDinnerServingTime;
    @SerializedName("delivery_to_auto")
    private boolean mDeliveryToAuto;

    public String getPickupTerms() {
        return mPickupTerms;
    }

    public int getDinnerServingTime() {
        return mDinnerServingTime;
    }

    public boolean hasDeliveryToAuto() {
        return mDeliveryToAuto;
    }
}
