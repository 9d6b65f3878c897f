/*
 * Collects an event enrolment through setters before it is sent as the body of enrollEvent. Extra
 * answers go into a map keyed by OrderDto.OrderAdditional, and the map is serialized as a JSON
 * object.
 */
package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * An event enrolment sent by enrollEvent.
 */
public class EventEnrollDto {
    /**
     * A primitive, so it is sent as 0 when never set; the boxed address id, by contrast, is left
     * out when null under Gson's default settings.
     */
    @SerializedName("event_id")
    private long mEventId;
    @SerializedName("event_type")
    private String mEventType;
    @SerializedName("address_id")
    private Long mAddressId;
    @SerializedName("date")
    private Date mDate;
    @SerializedName("data_user_raw")
    private OrderUserDto mUser;
    /**
     * Created at once, so setAdditional can be called straight away without any setup.
     */
    @SerializedName("data_additional_raw")
    private Map<String, Object> mAdditional = new HashMap<>();

    public void setEventId(long eventId) {
        mEventId = eventId;
    }

    public void setEventType(String eventType) {
        mEventType = eventType;
    }

    public void setAddressId(Long addressId) {
        mAddressId = addressId;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    public void setUser(OrderUserDto user) {
        mUser = user;
    }

    /**
     * The key becomes its toString text; setting the same key again replaces the earlier value.
     */
    public void setAdditional(OrderDto.OrderAdditional key, Object value) {
        mAdditional.put(key.toString(), value);
    }
}
