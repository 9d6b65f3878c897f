/*
 * Data holder for one sub-group row: a nullable key set by SuruzSubGroupDao after insert, plus
 * title and searchable strings; it implements Searchable.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.Searchable;

public class SuruzSubGroup implements Searchable {

    private Long id;
    private String title;
    /**
     * Stored in the SEARCHABLE column.
     */
    private String searchable;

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

}
