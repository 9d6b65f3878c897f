package com.norradex.inforino.core.database;

/**
 * A delivery address; an order carries it in its body (the table keeps only the id).
 */
public class OrderAddress {

    private Long id;
    private String city;
    private String street;
    private String house;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setHouse(String house) {
        this.house = house;
    }
}
