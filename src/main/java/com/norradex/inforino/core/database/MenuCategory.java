/*
 * Plain holder for one MENU_CATEGORY row that implements Searchable. It carries a nullable id,
 * title, searchable text, category type, deleted flag, positions, image id and image URL.
 * MenuCategoryDao fills and reads every field through its setter and getter. MenuType loads one of
 * these objects by its categoryId.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.Searchable;

public class MenuCategory implements Searchable {

    private Long id;
    private String title;
    /**
     * Held apart from title. Nothing in this class derives one from the other; it changes only
     * through setSearchable.
     */
    private String searchable;
    private Integer categoryType;
    /**
     * Null means the DELETED column held NULL, which is distinct from false.
     */
    private Boolean deleted;
    private Integer positions;
    /**
     * The id and the URL are kept in separate columns. Nothing here keeps the two consistent.
     */
    private Long imageId;
    private String imageUrl;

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

    public Integer getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(Integer categoryType) {
        this.categoryType = categoryType;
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

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
