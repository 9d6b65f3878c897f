/*
 * Gson-mapped privacy consent flags, where each Allowed flag has a matching Show flag under its
 * show_ key. Expose is on every field, and it matters only when Gson is built to skip fields that
 * lack it.
 */
package com.norradex.inforino.core.api.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivacySettingsDto {
    @SerializedName("privacy_email")
    @Expose
    public boolean PrivacyEmailAllowed;

    @SerializedName("show_privacy_email")
    @Expose
    public boolean ShowPrivacyEmail;

    @SerializedName("privacy_sms")
    @Expose
    public boolean PrivacySMSAllowed;

    @SerializedName("show_privacy_sms")
    @Expose
    public boolean ShowPrivacySMS;

    @SerializedName("privacy_calls")
    @Expose
    public boolean PrivacyCallsAllowed;

    @SerializedName("show_privacy_calls")
    @Expose
    public boolean ShowPrivacyCalls;

    @SerializedName("privacy_notifications")
    @Expose
    public boolean PrivacyNotificationsAllowed;

    @SerializedName("show_privacy_notifications")
    @Expose
    public boolean ShowPrivacyNotifications;

    /**
     * Maps the short keys sms, email, call and push to their Allowed flags. Any other key reads as
     * false, and the Show flags are never returned here.
     */
    public boolean getState(String key) {
        switch(key)
        {
            case "sms": return PrivacySMSAllowed;
            case "email": return PrivacyEmailAllowed;
            case "call": return PrivacyCallsAllowed;
            case "push": return PrivacyNotificationsAllowed;
            default: return false;
        }
    }

    /**
     * Takes the same four keys as getState, and an unknown key changes nothing.
     */
    public void setState(String key, boolean state) {
        switch(key)
        {
            case "sms": PrivacySMSAllowed = state;                break;
            case "email": PrivacyEmailAllowed = state;                break;
            case "call": PrivacyCallsAllowed = state;                break;
            case "push": PrivacyNotificationsAllowed = state;                break;
        }
    }

}
