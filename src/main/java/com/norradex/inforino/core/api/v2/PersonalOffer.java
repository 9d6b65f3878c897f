package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

/**
 * A personal offer of the server's; an order that takes it sends its id.
 */
public class PersonalOffer {
    @SerializedName("id")
    private Long mId;

    public Long getId() {
        return mId;
    }
}
