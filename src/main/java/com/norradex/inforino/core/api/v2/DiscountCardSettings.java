/*
 * Holds the discount card program settings as Gson reads them. The type decides where the discount
 * comes from. The nested ClientFields says which personal fields to ask for. The usage flags say
 * in which order modes the card applies.
 */
package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

/**
 * The discount card program: type 2 takes the discount from the balance tiers, other types give
 * the flat discount.
 */
public class DiscountCardSettings {
    /**
     * Boxed: null when absent. Compare it with equals, or check for null before unboxing, because
     * unboxing null throws NullPointerException.
     */
    @SerializedName("type_id")
    private Integer mTypeId;

    /**
     * The flat discount; also boxed and null when absent.
     */
    @SerializedName("discount")
    private Float mDiscount;

    @SerializedName("terms")
    private String mTerms;

    @SerializedName("privacy_terms_enabled")
    private boolean mPrivacyTermsEnabled;

    @SerializedName("privacy_terms")
    private String mPrivacyTerms;

    /**
     * Null when the server sends no client_fields object.
     */
    @SerializedName("client_fields")
    private ClientFields mClientFields;

    /**
     * The usage switches are false when absent, so the card does not apply to a mode the server
     * leaves unnamed.
     */
    @SerializedName("delivery_usage")
    private boolean mDeliveryUsage;

    @SerializedName("pickup_usage")
    private boolean mPickupUsage;

    @SerializedName("preorder_usage")
    private boolean mPreorderUsage;

    public Integer getTypeId() {
        return mTypeId;
    }

    public Float getDiscount() {
        return mDiscount;
    }

    public String getTerms() {
        return mTerms;
    }

    public boolean getPrivacyTermsEnabled() {
        return mPrivacyTermsEnabled;
    }

    public String getPrivacyTerms() {
        return mPrivacyTerms;
    }

    public ClientFields getClientFields() {
        return mClientFields;
    }

    public boolean isDeliveryUsage() {
        return mDeliveryUsage;
    }

    public boolean isPickupUsage() {
        return mPickupUsage;
    }

    public boolean isPreorderUsage() {
        return mPreorderUsage;
    }
}
