/*
 * Holds one delivery area's base delivery price and the cart total from which delivery becomes
 * free, and picks which of the two applies to a given cart.
 */
package com.norradex.inforino.core.database;

public class DeliveryPolygon {

    private Long id;
    private Float deliveryPrice;
    private Float freeDelivery;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Float getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(Float deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public Float getFreeDelivery() {
        return freeDelivery;
    }

    public void setFreeDelivery(Float freeDelivery) {
        this.freeDelivery = freeDelivery;
    }

    /**
     * Both fields must be set here, since they are unboxed. Example: with a threshold of 30, a
     * cart of 35 gives 0 and a cart of 20 gives the base price.
     */
    public float getDeliveryPrice(float cartTotal) {
        // A threshold of 0 disables free delivery.
        if (freeDelivery > 0 && cartTotal >= freeDelivery) {
            return 0f;
        }
        return deliveryPrice;
    }

}
