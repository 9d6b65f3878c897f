package com.norradex.inforino.core.fragments;

/**
 * The checkout of a transport company delivery: the form of CheckoutFragment for its own order type.
 */
public class CheckoutTCFragment extends CheckoutFragment {

    public static CheckoutTCFragment newInstance() {
        return new CheckoutTCFragment();
    }

    @Override
    protected OrderTypeEnum getOrderType() {
        return OrderTypeEnum.OrderTypeTC;
    }
}
