package com.norradex.inforino.core;

import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.database.OrderTypeDao;
import com.norradex.inforino.core.fragments.BaseCheckoutFragment.OrderTypeEnum;

/**
 * The order types the company takes and the discount an order of each type gets.
 */
public class OrderHelper {
    private static float sSpecialDiscount = -1f;

    /**
     * The stored order type of that name ("pickup", "delivery", ...), null when the company has none.
     */
    public static OrderType getOrderType(String type) {
        return Core.getInstance().getDaoSession().getOrderTypeDao().queryBuilder()
                .where(OrderTypeDao.Properties.Type.eq(type)).unique();
    }

    /**
     * A special discount in percent stands for every order type until it is set to -1.
     */
    public static void setSpecialDiscount(float percent) {
        sSpecialDiscount = percent;
    }

    /**
     * The special discount if there is one, else the discount card's where the card is valid for
     * the order type.
     */
    public static float getDiscountPercent(String type) {
        if (sSpecialDiscount >= 0) {
            return sSpecialDiscount;
        }
        DiscountCard card = DiscountCard.getInstance();
        if (!card.isActive()) {
            return 0f;
        }
        switch (type) {
            case OrderTypeEnum.DELIVERY:
                return card.isAvailableForDelivery() ? card.getDiscount() : 0f;
            case OrderTypeEnum.PICKUP:
                return card.isAvailableForPickup() ? card.getDiscount() : 0f;
            case OrderTypeEnum.PREORDER:
                return card.isAvailableForPreorder() ? card.getDiscount() : 0f;
            default:
                return 0f;
        }
    }
}
