/*
 * Gson-read pair of a phone number and its confirmation_hash, exposed only through getters because
 * nothing in the code sets them.
 */
package com.norradex.inforino.core.api.dto;

import com.google.gson.annotations.SerializedName;

public class PhoneVerifyDto {

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("confirmation_hash")
    private String mConfirmationHash;

    public String getPhone() {
        return mPhone;
    }

    public String getConfirmationHash() {
        return mConfirmationHash;
    }
}
