/*
 * Holds one shared in-memory state for the user's discount card: its number, balance, personal
 * discount, optional title and server settings. From these it works out the discount currently in
 * effect. update and updateSettings both store their input and then call updateDiscount, so the
 * discount is recalculated whenever either one changes. A positive personal discount overrides
 * everything else. Settings of type 2 choose a tier by balance from the stored tier table, and
 * other types use the flat discount from the settings. The getters that read settings fields
 * directly need updateSettings to have been called first, while the three availability checks
 * return false when there are no settings.
 */
package com.norradex.inforino.core;

import android.text.TextUtils;

import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.DiscountCardSettings;
import com.norradex.inforino.core.database.DiscountCardTier;
import com.norradex.inforino.core.database.DiscountCardTierDao;

import java.util.List;

public class DiscountCard {

    private static DiscountCard mInstance;
    private String mNumber;
    /**
     * The discount in effect; only updateDiscount sets it.
     */
    private Float mDiscount = 0f;
    private Float mPersonalDiscount;
    private DiscountCardSettings mSettings;
    private Float mCurrentBalance = 0f;
    /**
     * The next-tier fields are written only in tiered mode and describe the first tier above the
     * current balance.
     */
    private Float mNextTierDiscount = 0f;
    private Float mNextTierBalance = 0f;
    private boolean mNextTierHidden = false;
    private String mDiscountTitle;


    private DiscountCard() {
    }

    public static DiscountCard getInstance() {
        if (mInstance == null) {
            mInstance = new DiscountCard();
        }
        return mInstance;
    }

    /**
     * The card counts as active once a non-empty number has been stored through update.
     */
    public boolean isActive() {
        return !TextUtils.isEmpty(mNumber);
    }

    public void update(String number, Float balance, Float personalDiscount) {
        // Delegates with no discount title, so any previously stored title is cleared.
        update(number, balance, personalDiscount, null);
    }

    public void update(String number, float balance, Float personalDiscount, String discountTitle) {
        this.mNumber = number;
        // The number is also saved to contact preferences, with each update overwriting the stored
        // value.
        PreferencesHelper.getContactPreferences().edit().putString("discount_card", number).apply();
        mCurrentBalance = balance;
        mPersonalDiscount = personalDiscount;
        mDiscountTitle = discountTitle;
        updateDiscount();
    }

    public String getNumber() {
        return mNumber;
    }

    public float getDiscount() {
        return mDiscount;
    }

    public Integer getType() {
        return mSettings.getTypeId();
    }

    public String getTerms() {
        return mSettings.getTerms();
    }

    public ClientFields getClientFields() {
        return mSettings.getClientFields();
    }

    public boolean isPrivacyTermsEnabled() {
        return mSettings.getPrivacyTermsEnabled();
    }

    public String getPrivacyTerms() {
        return mSettings.getPrivacyTerms();
    }

    public String getDiscountTitle() {
        return mDiscountTitle;
    }

    public boolean hasPersonalDiscount() {
        return mPersonalDiscount != null && mPersonalDiscount > 0;
    }

    public void updateSettings(DiscountCardSettings settings) {
        mSettings = settings;
        updateDiscount();
    }

    public void updateDiscount() {
        // A positive personal discount wins and leaves the tier fields as they were.
        if (mPersonalDiscount != null && mPersonalDiscount > 0) {
            mDiscount = mPersonalDiscount;
            return;
        }
        if (mSettings != null) {
            // type 2: tiered discount based on balance
            if (mSettings.getTypeId() == 2) {
                // Tiers are sorted by ascending From, so the loop keeps the highest tier the
                // balance reaches and stops at the first one above it. Example: tiers from 0 (5),
                // 100 (10) and 500 (15) with a balance of 250 give a discount of 10 and a next
                // tier at 500.
                List<DiscountCardTier> tiers = Core.getInstance().getDaoSession().getDiscountCardTierDao().queryBuilder()
                        .orderAsc(DiscountCardTierDao.Properties.From)
                        .list();
                DiscountCardTier tier = null;
                DiscountCardTier nextTier = null;
                for (DiscountCardTier t : tiers) {
                    if (mCurrentBalance >= t.getFrom()) {
                        tier = t;
                    } else {
                        nextTier = t;
                        break;
                    }
                }
                // A balance below the lowest tier still gets the lowest tier, and the second tier,
                // if there is one, becomes the next tier.
                if (tier == null && tiers.size() > 0) {
                    tier = tiers.get(0);
                    if (tiers.size() > 1) {
                        nextTier = tiers.get(1);
                    }
                }
                // With no tier rows, the discount and next-tier fields keep their previous values.
                if (tier != null) {
                    mDiscount = tier.getDiscount();
                    if (nextTier != null) {
                        mNextTierBalance = nextTier.getFrom();
                        mNextTierDiscount = nextTier.getDiscount();
                        mNextTierHidden = nextTier.getHidden();
                    } else {
                        // At the top tier there is no next tier, so its fields are reset to zero
                        // and not hidden.
                        mNextTierBalance = 0f;
                        mNextTierDiscount = 0f;
                        mNextTierHidden = false;
                    }
                }
            } else {
                mDiscount = mSettings.getDiscount();
            }
        } else {
            // Without settings and without a personal discount, no discount applies.
            mDiscount = 0f;
        }
    }

    public float getNextDiscount() {
        return mNextTierDiscount;
    }

    public boolean isNextTierHidden() {
        return mNextTierHidden;
    }

    /**
     * Meaningful while a next tier exists. Example: a next tier at 500 and a balance of 250 give
     * 250.
     */
    public float getBalanceToNextTier() {
        return mNextTierBalance - mCurrentBalance;
    }

    public boolean isAvailableForDelivery() {
        if (mSettings == null) return false;
        return mSettings.isDeliveryUsage();
    }

    public boolean isAvailableForPickup() {
        if (mSettings == null) return false;
        return mSettings.isPickupUsage();
    }

    public boolean isAvailableForPreorder() {
        if (mSettings == null) return false;
        return mSettings.isPreorderUsage();
    }

}
