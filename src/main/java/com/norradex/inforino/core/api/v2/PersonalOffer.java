package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.PurchasableHelper;
import com.google.gson.annotations.SerializedName;

/**
 * A personal offer of the server's; an order that takes it sends its id.
 */
public class PersonalOffer {
    @SerializedName("id")
    private Long mId;
    @SerializedName("ordered")
    private boolean mOrdered;

    public Long getId() {
        return mId;
    }

    /**
     * The product given with the offer: the server's offers name none here.
     */
    public PurchasableHelper getPresent() {
        return null;
    }

    public void markAsOrdered() {
        mOrdered = true;
    }
}
