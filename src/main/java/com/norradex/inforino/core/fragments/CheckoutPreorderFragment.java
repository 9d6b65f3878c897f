package com.norradex.inforino.core.fragments;

/**
 * The checkout of a pre-order: the form of CheckoutFragment for its own order type.
 */
public class CheckoutPreorderFragment extends CheckoutFragment {

    public static CheckoutPreorderFragment newInstance() {
        return new CheckoutPreorderFragment();
    }

    @Override
    protected OrderTypeEnum getOrderType() {
        return OrderTypeEnum.OrderTypePreOrder;
    }
}
