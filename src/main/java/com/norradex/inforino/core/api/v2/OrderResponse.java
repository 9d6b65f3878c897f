package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The answer to createOrder: accepted or refused with a message, the totals the server worked out
 * and, for an online payment, the payment system with its parameters.
 */
public class OrderResponse {
    @SerializedName("response")
    public Result response;

    public static class Result {
        @SerializedName("success")
        public boolean success;
        @SerializedName("message")
        public String message;
        @SerializedName("data")
        public Totals data;
        @SerializedName("payment_system")
        public String mExternalPaymentSystem;
        @SerializedName("payment_params")
        public Map<String, String> mExternalPaymentParams;
    }

    public static class Totals {
        @SerializedName("discount")
        public float discount;
        @SerializedName("delivery")
        public float delivery;
        @SerializedName("total_price")
        public float totalPrice;
    }
}
