package com.norradex.inforino.core.fragments;

/**
 * The checkout of a post delivery: the form of CheckoutFragment for its own order type.
 */
public class CheckoutPostFragment extends CheckoutFragment {

    public static CheckoutPostFragment newInstance() {
        return new CheckoutPostFragment();
    }

    @Override
    protected OrderTypeEnum getOrderType() {
        return OrderTypeEnum.OrderTypePost;
    }
}
