/*
 * Holds one location row (title, photo, city, city id, event-enrollment and deleted flags) that
 * AddressDao reads and writes, and lazily loads its WorkSchedule rows through the DaoSession the
 * DAO attaches. An Address that AddressDao has not attached has no session, so getSchedule throws
 * on it.
 */
package com.norradex.inforino.core.database;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Address {

    private Long id;
    private String title;
    private String photo;
    private String city;
    private Long cityId;
    private Boolean eventEnrollment;
    private Boolean deleted;

    /**
     * Null until AddressDao attaches the entity through __setDaoSession.
     */
    private transient DaoSession daoSession;

    private transient List<WorkSchedule> schedule;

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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Boolean getEventEnrollment() {
        return eventEnrollment;
    }

    public void setEventEnrollment(Boolean eventEnrollment) {
        this.eventEnrollment = eventEnrollment;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Queries WorkScheduleDao by this address id on the first call only; later calls return the
     * same cached list, so rows changed in the table afterwards are not seen through this object.
     */
    public List<WorkSchedule> getSchedule() {
        if (schedule == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WorkScheduleDao targetDao = daoSession.getWorkScheduleDao();
            List<WorkSchedule> scheduleNew = targetDao._queryAddress_Schedule(id);
            // If two threads load at once, this check keeps the first stored list, so every caller
            // ends up with one and the same list.
            synchronized (this) {
                if (schedule == null) {
                    schedule = scheduleNew;
                }
            }
        }
        return schedule;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
