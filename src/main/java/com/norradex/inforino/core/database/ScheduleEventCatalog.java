/*
 * Holds one SCHEDULE_EVENT_CATALOG row, mapped by ScheduleEventCatalogDao, with a lazily loaded
 * list of the ScheduleEventCatalogImage rows whose catalogId equals this id. getImages runs that
 * query through the session set by __setDaoSession. The first list loaded is kept and returned on
 * every later call.
 */
package com.norradex.inforino.core.database;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ScheduleEventCatalog {

    private Long id;
    private String genre;
    private String ageRestriction;

    private transient DaoSession daoSession;

    private transient List<ScheduleEventCatalogImage> images;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getAgeRestriction() {
        return ageRestriction;
    }

    public void setAgeRestriction(String ageRestriction) {
        this.ageRestriction = ageRestriction;
    }

    public List<ScheduleEventCatalogImage> getImages() {
        if (images == null) {
            final DaoSession daoSession = this.daoSession;
            // Fails for a catalog that was never attached to a session, such as one built with
            // new.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ScheduleEventCatalogImageDao targetDao = daoSession.getScheduleEventCatalogImageDao();
            List<ScheduleEventCatalogImage> imagesNew = targetDao._queryScheduleEventCatalog_Images(id);
            synchronized (this) {
                // The second check under the lock keeps a single list when threads race; every
                // caller then returns the first list stored.
                if (images == null) {
                    images = imagesNew;
                }
            }
        }
        return images;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
