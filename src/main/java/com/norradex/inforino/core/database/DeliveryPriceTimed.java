/*
 * Holds one timed delivery price for an address: an active flag, a start time and an end time kept
 * as plain strings, and the price, keyed by id. Every field is a nullable wrapper that greenDAO
 * fills through the setters, so a NULL column can stay null.
 */
package com.norradex.inforino.core.database;

public class DeliveryPriceTimed {

    private Long id;
    private Long addressId;
    private Boolean active;
    private String timeStart;
    private String timeEnd;
    private Float price;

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

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

}
