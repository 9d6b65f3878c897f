package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a payment transaction has been paid.
 */
public class PaymentStatus {
    @SerializedName("success")
    private boolean mSuccess;

    public boolean isSuccess() {
        return mSuccess;
    }
}
