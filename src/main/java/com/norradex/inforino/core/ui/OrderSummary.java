/*
 * Rebuilds and prints the whole summary on each refresh call, walking the cart singleton's items
 * with their prices for the given order type. The bonus and deposit amounts are held state set by
 * the caller. They must be set before refresh for the text and the total to reflect them, because
 * setting them alone changes nothing on screen.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.DeliveryHelper;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.fragments.BaseCheckoutFragment.OrderTypeEnum;

import java.util.Locale;

/**
 * The cart's sums for an order type: subtotal, discount (items on sale keep their price),
 * delivery, what bonuses and the deposit pay, and the total.
 */
public class OrderSummary extends AppCompatTextView {
    /**
     * The amount paid by bonuses. Only refresh reads it, and a value of zero or less adds no line.
     */
    private float mBonusPay;
    private float mDepositPay;

    public OrderSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh(OrderTypeEnum orderType) {
        Cart cart = Cart.getInstance();
        // The order type's string form keys the discount percent, for example 10 for ten percent.
        float percent = OrderHelper.getDiscountPercent(orderType.toString());
        float subtotal = 0f;
        float discount = 0f;
        for (PurchasableHelper item : cart.getOrderList()) {
            // The line cost is the unit price for this order type times the quantity: a price of
            // 200 and a count of 3 give 600.
            float cost = item.getPrice(orderType) * cart.getCount(item);
            subtotal += cost;
            // Items flagged to ignore discounts still count in the subtotal; at 10 percent, the
            // 600 above adds 60 to the discount unless it is flagged.
            if (!item.isDiscountIgnored()) {
                discount += cost * percent / 100f;
            }
        }
        StringBuilder text = new StringBuilder("Сумма заказа: ").append(StyleHelper.getFormattedPrice(subtotal));
        // The discount line appears only when something was discounted, so a zero percent or an
        // all-flagged cart prints none.
        if (discount > 0) {
            text.append(String.format(Locale.getDefault(), "\nСкидка %.0f%%: -%s", percent, StyleHelper.getFormattedPrice(discount)));
        }
        float delivery = 0f;
        if (orderType == OrderTypeEnum.OrderTypeDelivery) {
            delivery = DeliveryHelper.getDeliveryPrice();
            // Delivery is added only for delivery orders; a price of zero or less is printed as a
            // word instead of a sum.
            text.append("\nДоставка: ").append(delivery > 0 ? StyleHelper.getFormattedPrice(delivery) : "бесплатно");
        }
        if (mBonusPay > 0) {
            text.append("\nБонусами: -").append(StyleHelper.getFormattedPrice(mBonusPay));
        }
        if (mDepositPay > 0) {
            text.append("\nИз депозита: -").append(StyleHelper.getFormattedPrice(mDepositPay));
        }
        // Clamped at zero, so large payments never give a negative total: 500 - 50 + 0 - 300 - 200
        // is -50, which is shown as 0.
        float total = Math.max(0f, subtotal - discount + delivery - mBonusPay - mDepositPay);
        setText(text.append("\nИтого: ").append(StyleHelper.getFormattedPrice(total)));
    }

    public float getBonusPay() {
        return mBonusPay;
    }

    public void setBonusPay(float bonusPay) {
        mBonusPay = bonusPay;
    }

    public float getDepositPay() {
        return mDepositPay;
    }

    public void setDepositPay(float depositPay) {
        mDepositPay = depositPay;
    }
}
