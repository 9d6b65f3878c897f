/*
 * Plain holder for one MENU_ITEM row that implements Searchable. It holds a nullable id, title,
 * searchable text, menu category id, image URL and price, each read and written by MenuItemDao
 * through its getter and setter.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.Searchable;

public class MenuItem implements Searchable {

    private Long id;
    private String title;
    private String searchable;
    /**
     * A plain Long reference. This class holds no lazily loaded category object for it.
     */
    private Long menuCategoryId;
    private String imageUrl;
    /**
     * A Float, so the price carries single precision in memory, although the database column is
     * REAL.
     */
    private Float price;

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

    public Long getMenuCategoryId() {
        return menuCategoryId;
    }

    public void setMenuCategoryId(Long menuCategoryId) {
        this.menuCategoryId = menuCategoryId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

}
