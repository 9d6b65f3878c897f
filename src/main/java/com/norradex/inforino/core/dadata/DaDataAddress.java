package com.norradex.inforino.core.dadata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A street, or a house on it, as DaData's address suggestion "data" gives it.
 */
public class DaDataAddress implements Serializable {
    @SerializedName("street_with_type")
    public String Street;
    @SerializedName("house")
    public String House;
    @SerializedName("block")
    public String Block;
}
