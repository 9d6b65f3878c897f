/*
 * Tells the registration forms which personal fields to show and which agreements to ask for.
 * Every switch is a primitive boolean, so a key the server leaves out reads as false and that
 * field stays hidden.
 */
package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

/**
 * Which personal fields the registration forms show, and whether the privacy and terms
 * agreements are asked for.
 */
public class ClientFields {
    /**
     * The two agreement switches are public and read directly; the field switches below are read
     * through getters.
     */
    @SerializedName("privacy_enabled")
    public boolean PrivacyEnabled;

    @SerializedName("terms_enabled")
    public boolean TermsEnabled;

    /**
     * The name comes as three separate switches: first, last and father's name.
     */
    @SerializedName("name_first")
    private boolean mNameFirstEnabled;

    @SerializedName("name_last")
    private boolean mNameLastEnabled;

    @SerializedName("name_father")
    private boolean mNameFatherEnabled;

    @SerializedName("phone")
    private boolean mPhoneEnabled;

    @SerializedName("email")
    private boolean mEmailEnabled;

    /**
     * The birthday switch, under the key bday.
     */
    @SerializedName("bday")
    private boolean mBDayEnabled;

    @SerializedName("gender")
    private boolean mGenderEnabled;

    public boolean isNameFirstEnabled() {
        return mNameFirstEnabled;
    }

    public boolean isNameLastEnabled() {
        return mNameLastEnabled;
    }

    public boolean isNameFatherEnabled() {
        return mNameFatherEnabled;
    }

    public boolean isPhoneEnabled() {
        return mPhoneEnabled;
    }

    public boolean isEmailEnabled() {
        return mEmailEnabled;
    }

    public boolean isBDayEnabled() {
        return mBDayEnabled;
    }

    public boolean isGenderEnabled() {
        return mGenderEnabled;
    }
}
