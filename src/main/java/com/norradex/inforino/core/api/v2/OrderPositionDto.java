/*
 * Snapshot of one cart position as it is sent in an order, filled entirely by the constructor from
 * a PurchasableHelper. The price is taken for the given order type, so the same item can carry
 * different prices in orders of different types. The quantity comes from the caller, not from the
 * position.
 */
package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.fragments.BaseCheckoutFragment;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class OrderPositionDto {
    @SerializedName("position_type_id")
    private Integer mTypeId;
    @SerializedName("position_id")
    public Long mPositionId;
    @SerializedName("name")
    public String mName;
    @SerializedName("article")
    private String mArticle;
    @SerializedName("price")
    public Float Price;
    @SerializedName("quantity")
    public Integer mQuantity;
    @SerializedName("code")
    private String mCode;
    @SerializedName("modifiers")
    private Map<Long, Integer> mModifiers;
    @SerializedName("category_title")
    private String mCategoryTitle;

    /**
     * Only the category title has a getter; the other values are read through public fields or by
     * Gson.
     */
    public String getCategoryTitle() {
        return mCategoryTitle;
    }

    public OrderPositionDto(PurchasableHelper position, int quantity, BaseCheckoutFragment.OrderTypeEnum orderTypeEnum) {
        mTypeId = position.getType();
        mPositionId = position.getId();
        mName = position.getTitle();
        mArticle = position.getArticle();
        Price = position.getPrice(orderTypeEnum);
        mQuantity = quantity;
        mCode = position.getUuid();
        mModifiers = position.getOrderModifiers();
        mCategoryTitle = position.getCategoryTitle();
    }
}
