/*
 * Holds one menu type row with nullable plain fields, plus a lazily resolved link to its
 * MenuCategory through categoryId. A DaoSession must be attached with __setDaoSession before
 * getCategory can resolve that link. getCategory caches the loaded category together with the key
 * it was loaded for, and reloads only when categoryId no longer matches that key. The session and
 * the cached category are transient, so Java serialization drops them.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.Searchable;

import org.greenrobot.greendao.DaoException;

public class MenuType implements Searchable {

    private Long id;
    private String title;
    private String searchable;
    private Long addressId;
    private Boolean deleted;
    private Integer positions;
    private Boolean visible;
    private Long imageId;
    private String image;
    private Long categoryId;

    /**
     * Set only through __setDaoSession. While it is null, getCategory throws once it needs a load.
     */
    private transient DaoSession daoSession;

    private transient MenuCategory category;
    /**
     * The categoryId value that the cached category was loaded for, or null before the first load.
     */
    private transient Long category__resolvedKey;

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

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Integer getPositions() {
        return positions;
    }

    public void setPositions(Integer positions) {
        this.positions = positions;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public MenuCategory getCategory() {
        Long __key = this.categoryId;
        // Loads when nothing has been resolved or categoryId has changed. For example, categoryId
        // 3 loads key 3 once, and later calls return the cache until setCategoryId(5) forces a
        // load of key 5. With a null categoryId, the resolved key stays null, so this branch runs
        // on every call.
        if (category__resolvedKey == null || !category__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuCategoryDao targetDao = daoSession.getMenuCategoryDao();
            MenuCategory categoryNew = targetDao.load(__key);
            // The category and its key are assigned together inside one lock on this object, so
            // readers that hold the same lock see them as a pair.
            synchronized (this) {
                category = categoryNew;
                category__resolvedKey = __key;
            }
        }
        return category;
    }

    /**
     * Gives the entity the session used by getCategory.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
