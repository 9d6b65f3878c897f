/*
 * Carries the sign-in answer as Gson reads it. When authorized is false, the caller gets only the
 * phone hash, which goes back with the SMS code. When it is true, the account fields are filled
 * in. Every field is read-only from outside.
 */
package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The sign-in answer: unconfirmed (with the phone hash the SMS code belongs to) or the account.
 */
public class AccountDto {
    /**
     * False until the SMS code is confirmed; the account fields are read once this is true.
     */
    @SerializedName("authorized")
    private boolean mAuthorized;
    /**
     * Kept so the next authorize call can send it back as the confirmation hash together with the
     * code.
     */
    @SerializedName("phone_hash")
    private String mPhoneHash;
    @SerializedName("new_account")
    private boolean mNewAccount;
    @SerializedName("account_uid")
    private String mAccountUid;
    @SerializedName("name")
    private String mName;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("birthday")
    private Date mBirthday;
    /**
     * Boxed, so a gender the server leaves out is null, not 0; unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("gender")
    private Integer mGender;
    @SerializedName("additional")
    private String mAdditional;

    public boolean isAuthorized() {
        return mAuthorized;
    }

    public String getPhoneHash() {
        return mPhoneHash;
    }

    public boolean isNewAccount() {
        return mNewAccount;
    }

    public String getAccountUid() {
        return mAccountUid;
    }

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getEmail() {
        return mEmail;
    }

    public Date getBirthday() {
        return mBirthday;
    }

    public Integer getGender() {
        return mGender;
    }

    /**
     * The number of the account's discount card, if it has one.
     */
    public String getAdditional() {
        return mAdditional;
    }
}
