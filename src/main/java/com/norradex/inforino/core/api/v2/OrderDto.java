/*
 * Order request filled through setters and written to JSON by Gson, with the serialized names as
 * keys. Positions are appended one by one into data_order_raw. Free-form extras go into
 * data_additional_raw, keyed by the OrderAdditional wire names. Boxed fields left unset stay null,
 * and Gson leaves nulls out by default. The primitive float fields always carry a value, which is
 * 0 when unset.
 */
package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.database.OrderAddress;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDto {

    @SerializedName("address_id")
    private Long mAddressId;
    @SerializedName("type_id")
    private Long mTypeId;
    @SerializedName("date")
    private Date mDate;
    @SerializedName("delivery_price")
    private Float mPriceDelivery;
    @SerializedName("total")
    private Float mPriceTotal;
    @SerializedName("data_user_raw")
    private OrderUserDto mUser;
    @SerializedName("data_address_raw")
    private OrderAddress mAddress;
    @SerializedName("discount")
    public Float Discount;
    @SerializedName("data_order_raw")
    private List<OrderPositionDto> mOrderPositions = new ArrayList<>();
    @SerializedName("subtotal")
    public float Subtotal;
    @SerializedName("payform")
    private String mPaymentMethodId;
    @SerializedName("data_additional_raw")
    private Map<String, Object> mOrderAdditional = new HashMap<>();
    @SerializedName("paid_with_bonuses")
    private float mBonusPay;
    @SerializedName("paid_with_deposit")
    private float mDepositPay;
    @SerializedName("personal_offer")
    private Long mPersonalOffer;
    /**
     * Each constant's toString returns its wire key, for example CarPlate gives auto, and
     * setAdditional stores values under that key.
     */
    public enum OrderAdditional {
        Comment("comment"),
        NeedUnload("need_unload"),
        NumberOfPersons("persons"),
        CarPlate("auto"),
        ArrivalTime("arrival_time"),
        ArrivalTimeUnix("arrival_time_unixtime"),
        TC("tc"),
        Recipient("recipient"),
        PromoCode("promo_code"),
        Region("region"),
        PrevAddress("prev_address");

        private String mKey;

        OrderAdditional(String key) {
            mKey = key;
        }

        @Override
        public String toString() {
            return mKey;
        }
    }

    public void setAddressId(Long addressId) {
        this.mAddressId = addressId;
    }

    public void setTypeId(Long typeId) {
        this.mTypeId = typeId;
    }
    public void setDate(Date date) {
        mDate = date;
    }
    public void setTotal(Float total) {
        this.mPriceTotal = total;
    }

    public void setDeliveryPrice(Float price) {
        this.mPriceDelivery = price;
    }

    public void setUser(OrderUserDto user) {
        this.mUser = user;
    }

    public void setAddress(OrderAddress address) {
        this.mAddress = address;
    }

    public void addPosition(OrderPositionDto position) {
        mOrderPositions.add(position);
    }

    /**
     * Returns the live list, so changes made by the caller alter what gets serialized.
     */
    public List<OrderPositionDto> positions() {
        return mOrderPositions;
    }

    /**
     * Setting the same constant twice keeps only the last value, and the value may be any object
     * Gson can serialize.
     */
    public void setAdditional(OrderAdditional val, Object obj) {
        mOrderAdditional.put(val.toString(), obj);
    }

    public void setPaymentMethodId(String mPaymentMethodId) {
        this.mPaymentMethodId = mPaymentMethodId;
    }

    public void setBonusPay(float mBonusPay) {
        this.mBonusPay = mBonusPay;
    }

    /**
     * Keeps only the offer's id, and offer must be non-null because getId is called on it.
     */
    public void setPersonalOffer(PersonalOffer offer) {
        mPersonalOffer = offer.getId();
    }

    public void setDepositPay(float mDepositPay) {
        this.mDepositPay = mDepositPay;
    }
}
