/*
 * Plain data holder for one SCHEDULE_EVENT_PARAMS row; eventId links it to the ScheduleEvent whose
 * getParams loads it, and catalogId and age are stored as a Long and a string, all by
 * ScheduleEventParamsDao.
 */
package com.norradex.inforino.core.database;

public class ScheduleEventParams {

    private Long id;
    private Long eventId;
    private Long catalogId;
    private String age;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

}
