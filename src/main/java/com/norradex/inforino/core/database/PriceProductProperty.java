/*
 * Holds one value of a price property for one product, stored as a row of PRICE_PRODUCT_PROPERTY
 * by PriceProductPropertyDao. The DAO gives each entity it attaches the session through
 * __setDaoSession. getProperty then uses that session to load the PriceProperty named by
 * propertyId, and caches it against the key it was loaded for.
 */
package com.norradex.inforino.core.database;

import org.greenrobot.greendao.DaoException;

public class PriceProductProperty {

    private Long id;
    private Long productId;
    private Long propertyId;
    private String value;

    private transient DaoSession daoSession;

    private transient PriceProperty property;
    /**
     * Holds the propertyId the cached property was loaded for; when propertyId changes, the
     * comparison in getProperty fails and the property is loaded again.
     */
    private transient Long property__resolvedKey;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(Long propertyId) {
        this.propertyId = propertyId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public PriceProperty getProperty() {
        Long __key = this.propertyId;
        if (property__resolvedKey == null || !property__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown for an entity that no session was attached to, such as one built with new
                // and never inserted or loaded.
                throw new DaoException("Entity is detached from DAO context");
            }
            PricePropertyDao targetDao = daoSession.getPricePropertyDao();
            PriceProperty propertyNew = targetDao.load(__key);
            // Stores the loaded entity and the key it belongs to together under the lock.
            synchronized (this) {
                property = propertyNew;
                property__resolvedKey = __key;
            }
        }
        return property;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
