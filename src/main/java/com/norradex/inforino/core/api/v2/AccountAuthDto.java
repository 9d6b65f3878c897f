package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

/**
 * A sign-in request: the phone (and personal data), then the same with the SMS code sent for the
 * confirmation hash.
 */
public class AccountAuthDto {
    @SerializedName("action")
    private String mAction;
    @SerializedName("data_user_raw")
    private OrderUserDto mUser;
    @SerializedName("confirmation_hash")
    private String mConfirmationHash;
    @SerializedName("confirmation_code")
    private String mConfirmationCode;

    public void setAction(String action) {
        mAction = action;
    }

    public void setUserDto(OrderUserDto user) {
        mUser = user;
    }

    public void setConfirmationHash(String hash) {
        mConfirmationHash = hash;
    }

    public void setConfirmationCode(String code) {
        mConfirmationCode = code;
    }
}
