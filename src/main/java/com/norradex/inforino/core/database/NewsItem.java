/*
 * Holds one news entry as a plain bean whose eight fields mirror the NEWS_ITEM columns that
 * NewsItemDao reads and writes. Every field is a boxed type, so null stands for a NULL column.
 */
package com.norradex.inforino.core.database;

import java.util.Date;

public class NewsItem {

    private Long id;
    private Long addressId;
    private Boolean deleted;
    /**
     * NewsItemDao persists this as getTime() milliseconds and rebuilds it with new Date(millis).
     */
    private Date date;
    private String title;
    private String text;
    private String imageUrl;
    /**
     * NewsItemDao stores this as 1 or 0 in IS_READ.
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

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
