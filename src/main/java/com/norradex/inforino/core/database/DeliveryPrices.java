/*
 * Holds one row of delivery prices: an id, a from value and a price, as nullable wrappers that
 * greenDAO fills through the setters.
 */
package com.norradex.inforino.core.database;

public class DeliveryPrices {

    private Long id;
    private Float from;
    private Float price;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Float getFrom() {
        return from;
    }

    public void setFrom(Float from) {
        this.from = from;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

}
