/*
 * Data holder for one branch row: a nullable Long key, set by SuruzBranchDao after insert, and a
 * nullable title.
 */
package com.norradex.inforino.core.database;

public class SuruzBranch {

    private Long id;
    private String title;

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

}
