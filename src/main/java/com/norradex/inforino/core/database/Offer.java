/*
 * Holds one offer as a bean whose ten boxed fields mirror the OFFER columns that OfferDao writes
 * and reads. Null stands for a NULL column.
 */
package com.norradex.inforino.core.database;

public class Offer {

    private Long id;
    private Long addressId;
    private Boolean deleted;
    /**
     * Stored by OfferDao as 1 or 0 in BLOCKED, like deleted and isRead.
     */
    private Boolean blocked;
    /**
     * Kept as a raw Long that OfferDao stores unchanged, unlike the Date fields of NewsItem and
     * Order. This code does not fix its unit, and endDate is handled the same way.
     */
    private Long beginDate;
    private Long endDate;
    private String title;
    private String description;
    private String imageUrl;
    /**
     * Read back as true for any nonzero IS_READ value.
     */
    private Boolean isRead;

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

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public Long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Long beginDate) {
        this.beginDate = beginDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

}
