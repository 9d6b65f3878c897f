package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

/**
 * The customer's contact data sent with orders, cards, enrolments and sign-in.
 */
public class OrderUserDto {
    @SerializedName("phone")
    private String mPhone;

    public void setPhone(String phone) {
        mPhone = phone;
    }
}
