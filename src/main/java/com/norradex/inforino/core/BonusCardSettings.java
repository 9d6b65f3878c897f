/*
 * Holds the bonus card program settings that Core parses with Gson from the shipped settings.json:
 * public texts and flags are read directly, and the rest is read through getters.
 */
package com.norradex.inforino.core;

import android.graphics.Color;
import android.text.TextUtils;

import com.norradex.inforino.core.api.v2.ClientFields;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The bonus card program: its texts, what the registration asks for and how bonuses and the
 * deposit may pay for an order.
 */
public class BonusCardSettings {
    @SerializedName("register_header")
    public String registerHeader;
    @SerializedName("lead_title")
    public String leadTitle;
    @SerializedName("submit_title")
    public String submitTitle;
    @SerializedName("header_title")
    public String headerTitle;
    @SerializedName("terms")
    public String terms;
    @SerializedName("privacy")
    public String privacy;
    @SerializedName("can_register_card")
    public boolean canRegisterCard;
    @SerializedName("can_attach_card")
    public boolean canAttachCard;
    @SerializedName("deposit_enabled")
    public boolean depositEnabled;
    @SerializedName("client_fields")
    private ClientFields mClientFields;
    /**
     * Additional registration fields: key sent back, title shown.
     */
    @SerializedName("personal_fields")
    private Map<String, String> mPersonalFields;
    @SerializedName("register_color")
    private String mRegisterColor;
    @SerializedName("maximum_bonuses_percent")
    private Float mMaximumBonusesPercent;
    /**
     * Gson leaves these booleans false when the JSON lacks the key.
     */
    @SerializedName("disabled_on_first_order_with_discount")
    private boolean mDisabledOnFirstOrderWithDiscount;
    @SerializedName("pickup_with_bonuses")
    private boolean mPickupWithBonuses;

    public ClientFields getClientFields() {
        return mClientFields;
    }

    public Map<String, String> getPersonalFields() {
        return mPersonalFields;
    }

    /**
     * A null or empty color means the default stays; check this before calling getRegisterColor.
     */
    public boolean shouldChangeRegisterColor() {
        return !TextUtils.isEmpty(mRegisterColor);
    }

    public int getRegisterColor() {
        // Color.parseColor turns "#FF0000" into opaque red; null or text it can't parse throws
        // instead.
        return Color.parseColor(mRegisterColor);
    }

    /**
     * The share of an order, in percent, that bonuses may pay.
     */
    public Float getMaximumBonusesPercent() {
        // Null when the setting is absent, so unboxing it without a check throws; e.g. 30 lets
        // bonuses pay at most 30 of a 100 total.
        return mMaximumBonusesPercent;
    }

    public boolean isDisabledOnFirstOrderWithDiscount() {
        return mDisabledOnFirstOrderWithDiscount;
    }

    public boolean canPayPickupWithBonuses() {
        return mPickupWithBonuses;
    }
}
