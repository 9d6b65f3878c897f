/*
 * Plain holder for one EVENT row: its id, an address id, an event type id, a deleted flag and an
 * image URL. Every field is nullable, and EventDao maps them column by column.
 */
package com.norradex.inforino.core.database;

public class Event {

    private Long id;
    private Long addressId;
    private Long eventTypeId;
    /**
     * Boxed Boolean, so an unset flag is null rather than false.
     */
    private Boolean deleted;
    private String imageUrl;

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

    public Long getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(Long eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
