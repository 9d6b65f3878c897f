/*
 * Plain data holder for one car record: a nullable Long key and seven nullable strings, each read
 * and written only through its own getter and setter, with no checks. StoCarDao copies these
 * values to and from the STO_CAR table column by column.
 */
package com.norradex.inforino.core.database;

public class StoCar {

    /**
     * Null until the row is stored; StoCarDao.updateKeyAfterInsert then fills it with the SQLite
     * row id, and hasKey uses it to tell keyed entities from unkeyed ones.
     */
    private Long id;
    private String carId;
    private String model;
    private String number;
    private String vin;
    private String name;
    private String phone;
    private String email;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
