/*
 * Plain data holder for one PRICE_PROPERTY row: an id, a title and a nullable hidden flag, read
 * and written by PricePropertyDao, which stores the flag as 1 or 0.
 */
package com.norradex.inforino.core.database;

public class PriceProperty {

    private Long id;
    private String title;
    private Boolean hidden;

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

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

}
