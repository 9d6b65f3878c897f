/*
 * Holds one SCHEDULE_EVENT row, mapped by ScheduleEventDao, together with a lazily loaded list of
 * its ScheduleEventParams. The DAO attaches a session through __setDaoSession. On the first call,
 * getParams uses that session to query the params whose eventId equals this id, and it keeps the
 * resulting list for later calls.
 */
package com.norradex.inforino.core.database;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ScheduleEvent {

    private Long id;
    private String title;
    /**
     * Stored as milliseconds since the epoch in an INTEGER column.
     */
    private Date date;
    private String time;
    private Integer startTime;
    private String description;

    private transient DaoSession daoSession;

    /**
     * Stays null until getParams loads it; after that the same list is returned without querying
     * again.
     */
    private transient List<ScheduleEventParams> params;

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

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ScheduleEventParams> getParams() {
        if (params == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Raised when no session has been attached, for example for an event built with
                // new and not yet inserted or loaded.
                throw new DaoException("Entity is detached from DAO context");
            }
            ScheduleEventParamsDao targetDao = daoSession.getScheduleEventParamsDao();
            List<ScheduleEventParams> paramsNew = targetDao._queryScheduleEvent_Params(id);
            synchronized (this) {
                // Checked again under the lock so that when two threads load at once, the first
                // stored list is kept and both callers return that list.
                if (params == null) {
                    params = paramsNew;
                }
            }
        }
        return params;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
