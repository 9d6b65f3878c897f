/*
 * Plain data holder for one SCHEDULE_EVENT_CATALOG_IMAGE row: its id, the catalogId that links it
 * to a ScheduleEventCatalog, and a url string, all persisted by ScheduleEventCatalogImageDao.
 */
package com.norradex.inforino.core.database;

public class ScheduleEventCatalogImage {

    private Long id;
    private Long catalogId;
    private String url;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
