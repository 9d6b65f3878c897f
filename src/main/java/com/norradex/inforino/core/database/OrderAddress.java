package com.norradex.inforino.core.database;

public class OrderAddress {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
