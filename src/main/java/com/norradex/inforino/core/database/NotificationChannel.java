/*
 * Holds one notification channel as a bean whose five boxed fields mirror the NOTIFICATION_CHANNEL
 * columns used by NotificationChannelDao. Null stands for a NULL column, and deleted is stored
 * there as 1 or 0.
 */
package com.norradex.inforino.core.database;

public class NotificationChannel {

    private Long id;
    private String title;
    private String subtitle;
    private Long cityId;
    private Boolean deleted;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

}
