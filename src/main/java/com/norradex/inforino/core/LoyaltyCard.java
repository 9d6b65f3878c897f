package com.norradex.inforino.core;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * The device's loyalty card: its id and the dates of the lunches counted on it.
 */
public class LoyaltyCard {
    @SerializedName("card_id")
    private Long mCardId;
    @SerializedName("actions")
    private List<Date> mActions;

    public Long getCardId() {
        return mCardId;
    }

    public List<Date> getActions() {
        return mActions;
    }
}
