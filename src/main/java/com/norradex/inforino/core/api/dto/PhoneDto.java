/*
 * Gson-mapped holder for a single phone number under the key phone.
 */
package com.norradex.inforino.core.api.dto;

import com.google.gson.annotations.SerializedName;

public class PhoneDto {
    @SerializedName("phone")
    public String Phone;
}
