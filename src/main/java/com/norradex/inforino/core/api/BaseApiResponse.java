package com.norradex.inforino.core.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class BaseApiResponse {
    private static final Gson sGson = new Gson();

    @SerializedName("success")
    private boolean mSucceeded;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("payload")
    private JsonElement mPayload;

    public boolean isSucceeded() {
        return mSucceeded;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * The payload read as the given class (arrays too), or null when the answer has none.
     */
    public <P> P getPayload(Class<P> cls) {
        return sGson.fromJson(mPayload, cls);
    }
}
