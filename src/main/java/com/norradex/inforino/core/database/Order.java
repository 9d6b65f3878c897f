/*
 * Holds one order row (type, date, price) and lazily loads its OrderItem list through the
 * DaoSession that OrderDao.attachEntity sets via __setDaoSession. The session is needed only on
 * the first getContents call; after that the cached list is returned without a query.
 */
package com.norradex.inforino.core.database;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Order {

    private Long id;
    private Integer type;
    private Date date;
    private Float price;

    /**
     * transient keeps the session and the loaded list out of Java serialization.
     */
    private transient DaoSession daoSession;

    private transient List<OrderItem> contents;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public List<OrderItem> getContents() {
        if (contents == null) {
            final DaoSession daoSession = this.daoSession;
            // An Order that was built with new and never inserted or loaded has no session, so its
            // first getContents call throws.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderItemDao targetDao = daoSession.getOrderItemDao();
            List<OrderItem> contentsNew = targetDao._queryOrder_Contents(id);
            // The query runs outside the lock. If two threads race, the first assignment wins and
            // both return the same list.
            synchronized (this) {
                if (contents == null) {
                    contents = contentsNew;
                }
            }
        }
        return contents;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
