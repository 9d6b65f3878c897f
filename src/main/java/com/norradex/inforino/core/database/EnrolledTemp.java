/*
 * Plain holder for one ENROLLED_TEMP row: a Long id and a nullable enrolled flag, both mapped by
 * EnrolledTempDao.
 */
package com.norradex.inforino.core.database;

public class EnrolledTemp {

    private Long id;
    private Boolean enrolled;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getEnrolled() {
        return enrolled;
    }

    public void setEnrolled(Boolean enrolled) {
        this.enrolled = enrolled;
    }

}
