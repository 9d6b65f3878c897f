package com.norradex.inforino.core;

import com.norradex.inforino.core.api.v2.OrderUserDto;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A bonus card registration: the customer and the settings' additional fields.
 */
public class BonusCardRegisterDto {
    @SerializedName("data_user_raw")
    public OrderUserDto User;
    @SerializedName("extension")
    public Map<String, String> Extension;
}
