/*
 * Holds a discount card answer as Gson reads it. A valid card fills in the number, sums and
 * programs. An invalid one may carry only the confirmation hash for the next registration call.
 * The numeric fields are boxed, so null means the server sent no value.
 */
package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A discount card check or registration answer. An invalid card may carry the hash of an SMS code
 * that the registration needs first.
 */
public class DiscountCardResponseDto {
    @SerializedName("valid")
    private boolean mValid;
    @SerializedName("number")
    private String mNumber;
    /**
     * Null when absent, so callers must check for null before unboxing or doing arithmetic.
     */
    @SerializedName("purchases_sum")
    private Float mPurchasesSum;
    @SerializedName("personal_discount")
    private Float mPersonalDiscount;
    @SerializedName("discount_title")
    private String mDiscountTitle;
    /**
     * Null, not empty, when the key is missing.
     */
    @SerializedName("discount_programs")
    private List<DiscountProgramDto> mDiscountPrograms;
    /**
     * Only needed when a registration has to be confirmed by SMS first.
     */
    @SerializedName("confirmation_hash")
    private String mConfirmationHash;

    public boolean isValid() {
        return mValid;
    }

    public String getNumber() {
        return mNumber;
    }

    public Float getPurchasesSum() {
        return mPurchasesSum;
    }

    public Float getPersonalDiscount() {
        return mPersonalDiscount;
    }

    public String getDiscountTitle() {
        return mDiscountTitle;
    }

    public List<DiscountProgramDto> getDiscountPrograms() {
        return mDiscountPrograms;
    }

    public String getConfirmationHash() {
        return mConfirmationHash;
    }
}
