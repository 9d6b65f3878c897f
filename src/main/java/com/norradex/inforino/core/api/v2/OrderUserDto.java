/*
 * Collects the customer's name, phone, email, birthday and gender for Gson to write under the
 * snake-case keys in the annotations. The class has only setters, each storing its value
 * unchanged, so callers fill an instance and hand it over to be serialized; a field left unset
 * stays null.
 */
package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The customer's contact data sent with orders, cards, enrolments and sign-in.
 */
public class OrderUserDto {
    @SerializedName("name")
    private String mName;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("birthday")
    private Date mBirthday;
    /**
     * 1 male, 2 female.
     */
    @SerializedName("gender")
    private Integer mGender;

    public void setName(String name) {
        mName = name;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setBirthday(Date birthday) {
        mBirthday = birthday;
    }

    public void setGender(Integer gender) {
        mGender = gender;
    }
}
