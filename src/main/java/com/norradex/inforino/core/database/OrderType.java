/*
 * Holds one ORDER_TYPE row, an id and a type string, filled and read by OrderTypeDao.
 */
package com.norradex.inforino.core.database;

public class OrderType {

    private Long id;
    private String type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
