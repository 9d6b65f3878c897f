/*
 * Carries the loyalty card terms text, which Gson fills from the "terms" key.
 */
package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

public class LoyaltyCardSettings {
    @SerializedName("terms")
    private String mTerms;

    public String getTerms() {
        return mTerms;
    }
}
