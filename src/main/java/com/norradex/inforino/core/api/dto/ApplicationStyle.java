/*
 * Holds the app-wide style and feature switches that Gson reads from the server's style object.
 * Colours are kept as the server's strings and turned into Android colour ints only when a getter
 * is called, so a bad colour string fails at that call, not at parsing. The boolean switches keep
 * Java's default of false when their key is missing, so a feature the server leaves unnamed stays
 * off. Apart from the two public flags, screens read everything through getters.
 */
package com.norradex.inforino.core.api.dto;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.google.gson.annotations.SerializedName;
import com.norradex.inforino.core.AppType;

/**
 * The app's look and switches: colours ("#RRGGBB"), flags and texts that the screens read.
 */
public class ApplicationStyle {
    /**
     * Public and read directly, unlike the other switches. Like every boolean here, it is false
     * when the key is absent.
     */
    @SerializedName("discount_new_style")
    public boolean DiscountNewStyle;
    @SerializedName("pickup_show_addresses")
    public boolean PickupShowAddresses;
    /**
     * Gson maps the string to an AppType constant; a value that matches no constant leaves this
     * field null.
     */
    @SerializedName("application_type")
    private AppType mApplicationType;
    /**
     * Colour strings are parsed again on each getter call and never cached; Color.parseColor
     * throws IllegalArgumentException for a string it cannot read.
     */
    @SerializedName("color1")
    private String mColor1;
    @SerializedName("color2")
    private String mColor2;
    @SerializedName("menu_color")
    private String mMenuColor;
    @SerializedName("home2021_top_background")
    private String mHome2021TopBackground;
    @SerializedName("home2021_top_text")
    private String mHome2021TopText;
    @SerializedName("home2021_top_text_inactive")
    private String mHome2021TopTextInactive;
    @SerializedName("home2021_top_indicator")
    private String mHome2021TopIndicator;
    @SerializedName("home2021_service_background")
    private String mHome2021ServiceBackground;
    @SerializedName("home2021_cart_background")
    private String mHome2021CartBackground;
    @SerializedName("home2021_cart_text")
    private String mHome2021CartText;
    /**
     * The colours in top-to-bottom order; they are parsed only when the header drawable is built.
     */
    @SerializedName("home2021_header_gradient")
    private String[] mHome2021HeaderGradient;
    @SerializedName("home2021_service_title")
    private String mHome2021ServiceTitle;
    @SerializedName("logo")
    private String mLogo;
    @SerializedName("country_code")
    private String mCountryCode;
    @SerializedName("country_locale")
    private String mCountryLocale;
    @SerializedName("privacy_terms")
    private String mPrivacyTerms;
    /**
     * The feature switches from here down are read only through their getters and are false unless
     * the server sends true.
     */
    @SerializedName("search_available")
    private boolean mSearchAvailable;
    @SerializedName("separate_address_mode")
    private boolean mSeparateAddressMode;
    @SerializedName("event_enrollment_enabled")
    private boolean mEventEnrollmentEnabled;
    @SerializedName("accounts_enabled")
    private boolean mAccountsEnabled;
    @SerializedName("pickup_only_today")
    private boolean mPickupOnlyToday;
    @SerializedName("show_persons_number")
    private boolean mShowPersonsNumber;
    @SerializedName("price_columns_enabled")
    private boolean mPriceColumnsEnabled;
    @SerializedName("use_to_cart_button")
    private boolean mUseToCartButton;
    @SerializedName("photos_from_menu_cats")
    private boolean mPhotosFromMenuCats;
    @SerializedName("secure_discount_card")
    private boolean mSecureDiscountCard;
    @SerializedName("can_register_checks")
    private boolean mCanRegisterChecks;
    @SerializedName("must_register_loyalty_card")
    private boolean mMustRegisterLoyaltyCard;

    public AppType getApplicationType() {
        return mApplicationType;
    }

    /**
     * Parses on every call, so callers that use a colour often may keep the int.
     */
    public int getColor1() {
        return Color.parseColor(mColor1);
    }

    public int getColor2() {
        return Color.parseColor(mColor2);
    }

    public int getMenuColor() {
        return Color.parseColor(mMenuColor);
    }

    public int getHome2021TopBackground() {
        return Color.parseColor(mHome2021TopBackground);
    }

    public int getHome2021TopText() {
        return Color.parseColor(mHome2021TopText);
    }

    public int getHome2021TopTextInactive() {
        return Color.parseColor(mHome2021TopTextInactive);
    }

    public int getHome2021TopIndicator() {
        return Color.parseColor(mHome2021TopIndicator);
    }

    public int getHome2021ServiceBackground() {
        return Color.parseColor(mHome2021ServiceBackground);
    }

    public int getHome2021CartBackground() {
        return Color.parseColor(mHome2021CartBackground);
    }

    public int getHome2021CartText() {
        return Color.parseColor(mHome2021CartText);
    }

    /**
     * A top-to-bottom gradient of the header colours, null when the style names none.
     */
    public Drawable getHome2021HeaderBackgroundDrawable() {
        // The style names no gradient, so the header gets no drawable.
        if (mHome2021HeaderGradient == null) {
            return null;
        }
        // One int per string, in the same order, so the first entry is the top colour.
        int[] colors = new int[mHome2021HeaderGradient.length];
        for (int i = 0; i < colors.length; i++) {
            // Any unreadable entry makes the whole call throw, and no drawable is returned.
            colors[i] = Color.parseColor(mHome2021HeaderGradient[i]);
        }
        // For ["#FF0000", "#0000FF"], the header fades from red at the top to blue at the bottom.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }

    public String getHome2021ServiceTitle() {
        return mHome2021ServiceTitle;
    }

    public String getLogo() {
        return mLogo;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getCountryLocale() {
        return mCountryLocale;
    }

    public String getPrivacyTerms() {
        return mPrivacyTerms;
    }

    public boolean isSearchAvailable() {
        return mSearchAvailable;
    }

    public boolean isSeparateAddressMode() {
        return mSeparateAddressMode;
    }

    public boolean isEventEnrollmentEnabled() {
        return mEventEnrollmentEnabled;
    }

    public boolean isAccountsEnabled() {
        return mAccountsEnabled;
    }

    public boolean isPickupOnlyToday() {
        return mPickupOnlyToday;
    }

    /**
     * This switch and the ones below are named as questions, but each only returns its stored
     * flag.
     */
    public boolean shouldShowPersonsNumber() {
        return mShowPersonsNumber;
    }

    public boolean priceColumnsEnabled() {
        return mPriceColumnsEnabled;
    }

    public boolean shouldUseToCartButton() {
        return mUseToCartButton;
    }

    public boolean usePhotosFromMenuCats() {
        return mPhotosFromMenuCats;
    }

    public boolean isSecureDiscountCard() {
        return mSecureDiscountCard;
    }

    public boolean canRegisterChecks() {
        return mCanRegisterChecks;
    }

    public boolean mustRegisterLoyaltyCard() {
        return mMustRegisterLoyaltyCard;
    }

    /**
     * Told of each order the server took; nothing in the shipped style changes with orders.
     */
    public void orderProcessed() {
    }
}
