/*
 * Holds one PRICE_PRODUCT row and, once attached by PriceProductDao, lazily loads two related
 * lists through the DaoSession it was given. getProperties asks PriceProductPropertyDao for rows
 * matching this product's id, and getImages asks AlbumPhotoDao for photos of its album id. Each
 * list is fetched on first call, cached in a transient field and returned as is afterwards, so
 * rows added later are not seen by this instance. __setDaoSession must run before either getter,
 * or the getter throws DaoException.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.PhotoEntry;
import com.norradex.inforino.core.PriceListEntry;
import com.norradex.inforino.core.Searchable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class PriceProduct implements Searchable, PriceListEntry {

    private Long id;
    private String title;
    private String searchable;
    private Long addressId;
    private Long categoryId;
    /**
     * The Boolean flags here are stored as INTEGER 1 or 0 and may be null when the column is NULL.
     */
    private Boolean deleted;
    private Boolean isNew;
    private Boolean isSale;
    private Integer externalSort;
    /**
     * Stored as a REAL column; a Float round-trips exactly since widening to double and narrowing
     * back loses nothing.
     */
    private Float price;
    private String article;
    private String country;
    private String description;
    private String incrementAmount;
    private String packageDescription;
    private Boolean inMoscow;
    private Boolean inSochi;
    private String overlay;
    /**
     * Keys the photo lookup in getImages; null means the product has no photos.
     */
    private Long albumId;

    /**
     * Set by the DAO on attach; transient, so a deserialized copy has none and its lazy getters
     * throw until a session is set again.
     */
    private transient DaoSession daoSession;

    /**
     * Null until getProperties first runs; transient, so serialization drops the cache.
     */
    private transient List<PriceProductProperty> properties;

    private transient List<PhotoEntry> images;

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

    public String getSearchable() {
        return searchable;
    }

    public void setSearchable(String searchable) {
        this.searchable = searchable;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public Boolean getIsSale() {
        return isSale;
    }

    public void setIsSale(Boolean isSale) {
        this.isSale = isSale;
    }

    public Integer getExternalSort() {
        return externalSort;
    }

    public void setExternalSort(Integer externalSort) {
        this.externalSort = externalSort;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIncrementAmount() {
        return incrementAmount;
    }

    public void setIncrementAmount(String incrementAmount) {
        this.incrementAmount = incrementAmount;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public Boolean getInMoscow() {
        return inMoscow;
    }

    public void setInMoscow(Boolean inMoscow) {
        this.inMoscow = inMoscow;
    }

    public Boolean getInSochi() {
        return inSochi;
    }

    public void setInSochi(Boolean inSochi) {
        this.inSochi = inSochi;
    }

    public String getOverlay() {
        return overlay;
    }

    public void setOverlay(String overlay) {
        this.overlay = overlay;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public List<PriceProductProperty> getProperties() {
        // The query runs outside the lock, so two threads may both load the list; only the first
        // result is kept and both return the same cached list.
        if (properties == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriceProductPropertyDao targetDao = daoSession.getPriceProductPropertyDao();
            // Loaded by this product's own id, the key of its PRICE_PRODUCT row.
            List<PriceProductProperty> propertiesNew = targetDao._queryPriceProduct_Properties(id);
            synchronized (this) {
                // Re-checked under the lock so a list stored by another thread in the meantime is
                // not replaced.
                if (properties == null) {
                    properties = propertiesNew;
                }
            }
        }
        return properties;
    }

    public List<PhotoEntry> getImages() {
        if (images == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AlbumPhotoDao targetDao = daoSession.getAlbumPhotoDao();
            // A product with no album has no photos; greenDAO refuses to bind a null album id.
            List<PhotoEntry> imagesNew = albumId == null ? new ArrayList<PhotoEntry>()
                    : new ArrayList<PhotoEntry>(targetDao._queryPriceProduct_Images(albumId));
            synchronized (this) {
                // Same re-check as in getProperties: the first stored list wins.
                if (images == null) {
                    images = imagesNew;
                }
            }
        }
        return images;
    }

    public void __setDaoSession(DaoSession daoSession) {
        // Called by PriceProductDao.attachEntity; without it both lazy getters throw.
        this.daoSession = daoSession;
    }

}
