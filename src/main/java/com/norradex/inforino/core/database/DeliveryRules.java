/*
 * Holds delivery rules for one address: an integer type, a base price and a minimum cart value,
 * keyed by id. All fields are nullable wrappers that greenDAO fills through the setters, and
 * nothing here interprets the type number.
 */
package com.norradex.inforino.core.database;

public class DeliveryRules {

    private Long id;
    private Long addressId;
    private Integer type;
    private Float basePrice;
    private Float minimumCart;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Float getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Float basePrice) {
        this.basePrice = basePrice;
    }

    public Float getMinimumCart() {
        return minimumCart;
    }

    public void setMinimumCart(Float minimumCart) {
        this.minimumCart = minimumCart;
    }

}
