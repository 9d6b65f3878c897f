package com.norradex.inforino.core;

import com.norradex.inforino.core.api.v2.DiscountCardResponseDto;
import com.google.gson.annotations.SerializedName;

/**
 * The device's bonus card as the server answers it: balances, or only the hash of the SMS code
 * that the registration needs first.
 */
public class BonusCard {
    @SerializedName("active")
    public boolean Active;
    @SerializedName("card_id")
    private Long mCardId;
    @SerializedName("balance")
    private Float mBalance;
    @SerializedName("deposit_balance")
    private float mDepositBalance;
    @SerializedName("confirm_hash")
    private String mConfirmHash;
    @SerializedName("discount_card")
    private DiscountCardResponseDto mDiscountCard;

    public Long getCardId() {
        return mCardId;
    }

    public Float getBalance() {
        return mBalance;
    }

    public float getDepositBalance() {
        return mDepositBalance;
    }

    public String getConfirmHash() {
        return mConfirmHash;
    }

    public DiscountCardResponseDto getDiscountCard() {
        return mDiscountCard;
    }
}
