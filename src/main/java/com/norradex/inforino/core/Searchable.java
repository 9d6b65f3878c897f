package com.norradex.inforino.core;

/**
 * A row that the search screen finds: it matches the upper-cased words with LIKE against the
 * SEARCHABLE column, which holds the upper-cased title.
 */
public interface Searchable extends DatabaseEntity {
    String getTitle();

    void setSearchable(String searchable);
}
