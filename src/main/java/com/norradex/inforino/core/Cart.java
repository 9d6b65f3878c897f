package com.norradex.inforino.core;

import com.norradex.inforino.core.api.v2.PersonalOffer;
import com.norradex.inforino.core.fragments.BaseCheckoutFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The positions the user orders, each with its count, in the order they were first added.
 */
public class Cart {

    public interface OnTotalChangeListener {
        void onTotalChange(int count, float total);
    }

    private static Cart mInstance;
    private final Map<PurchasableHelper, Integer> mOrder = new LinkedHashMap<>();
    private OnTotalChangeListener mListener;

    private Cart() {
    }

    public static Cart getInstance() {
        if (mInstance == null) {
            mInstance = new Cart();
        }
        return mInstance;
    }

    /**
     * One listener at a time: the screen shown last gets the changes.
     */
    public void setOnTotalChangeListener(OnTotalChangeListener listener) {
        mListener = listener;
    }

    public int getCount(PurchasableHelper item) {
        Integer count = mOrder.get(item);
        return count != null ? count : 0;
    }

    /**
     * Adds delta to the count (a negative delta removes) and returns the new count. At 0 or below
     * the position leaves the cart.
     */
    public int modifyOrder(PurchasableHelper item, int delta) {
        setOrder(item, getCount(item) + delta);
        return getCount(item);
    }

    public void setOrder(PurchasableHelper item, int count) {
        if (count > 0) {
            mOrder.put(item, count);
        } else {
            mOrder.remove(item);
        }
        notifyTotalChange();
    }

    public List<PurchasableHelper> getOrderList() {
        return new ArrayList<>(mOrder.keySet());
    }

    public float getTotalPrice() {
        float total = 0f;
        for (Map.Entry<PurchasableHelper, Integer> entry : mOrder.entrySet()) {
            total += entry.getKey().getPrice() * entry.getValue();
        }
        return total;
    }

    public float getTotalPrice(BaseCheckoutFragment.OrderTypeEnum orderType) {
        float total = 0f;
        for (Map.Entry<PurchasableHelper, Integer> entry : mOrder.entrySet()) {
            total += entry.getKey().getPrice(orderType) * entry.getValue();
        }
        return total;
    }

    /**
     * The personal offer taken with this order: none, as no screen puts one into the cart.
     */
    public PersonalOffer getOffer() {
        return null;
    }

    public void clean() {
        mOrder.clear();
        notifyTotalChange();
    }

    private void notifyTotalChange() {
        if (mListener != null) {
            mListener.onTotalChange(mOrder.size(), getTotalPrice());
        }
    }
}
