package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

/**
 * A card registration: the customer, the notification channel (a listed one, or a typed title and
 * subtitle at an address) and, on the second send, the SMS code for the confirmation hash.
 */
public class LoyaltyCardCreationDto {
    @SerializedName("data_user_raw")
    private OrderUserDto mUser;
    @SerializedName("address_id")
    private Long mAddressId;
    @SerializedName("notification_channel_id")
    private Long mNotificationChannelId;
    @SerializedName("notification_channel_title")
    private String mNotificationChannelTitle;
    @SerializedName("notification_channel_subtitle")
    private String mNotificationChannelSubtitle;
    @SerializedName("confirmation_hash")
    private String mConfirmationHash;
    @SerializedName("confirmation_code")
    private String mConfirmationCode;

    public void setUser(OrderUserDto user) {
        mUser = user;
    }

    public void setAddressId(Long addressId) {
        mAddressId = addressId;
    }

    public void setNotificationChannelId(Long id) {
        mNotificationChannelId = id;
    }

    public void setNotificationChannelTitle(String title) {
        mNotificationChannelTitle = title;
    }

    public void setNotificationChannelSubtitle(String subtitle) {
        mNotificationChannelSubtitle = subtitle;
    }

    public void setConfirmationHash(String hash) {
        mConfirmationHash = hash;
    }

    public void setConfirmationCode(String code) {
        mConfirmationCode = code;
    }
}
