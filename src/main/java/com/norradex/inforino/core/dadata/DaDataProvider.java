/*
 * Sends typed text to DaData's address suggestion endpoint as a JSON POST through Core's shared
 * OkHttp client, limited to one address level (street or house), and turns each suggestion's
 * "data" object into a DaDataAddress with Core's Gson. The call runs on OkHttp's background
 * thread, but every outcome, success or failure, is posted to the main looper, so callers may
 * update views directly from either callback.
 */
package com.norradex.inforino.core.dadata;

import android.os.Handler;
import android.os.Looper;

import com.norradex.inforino.core.Core;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Street and house suggestions from DaData's address suggestion API, over Core's HTTP client. The
 * results come back on the main thread.
 */
public class DaDataProvider {
    private static final String SUGGEST_URL = "https://suggestions.dadata.ru/suggestions/api/4_1/rs/suggest/address";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DaDataProvider sInstance;

    public interface Result<T> {
        void onSuccess(T result);

        void onError(Throwable error);
    }

    public static DaDataProvider getInstance() {
        if (sInstance == null) {
            sInstance = new DaDataProvider();
        }
        return sInstance;
    }

    public void searchStreet(String query, Result<List<DaDataAddress>> result) {
        search(query, "street", result);
    }

    public void searchHouse(String query, Result<List<DaDataAddress>> result) {
        search(query, "house", result);
    }

    /**
     * For the query "Lenina" and the level "street" the body becomes
     * {"query":"Lenina","count":10,"from_bound":{"value":"street"},"to_bound":{"value":"street"}},
     * asking for at most ten suggestions.
     */
    private void search(String query, String bound, final Result<List<DaDataAddress>> result) {
        JsonObject level = new JsonObject();
        level.addProperty("value", bound);
        JsonObject body = new JsonObject();
        body.addProperty("query", query);
        body.addProperty("count", 10);
        // The same level object is used as both bounds, so suggestions are confined to exactly
        // that level rather than a range of levels.
        body.add("from_bound", level);
        body.add("to_bound", level);
        Request request = new Request.Builder()
                .url(SUGGEST_URL)
                .post(RequestBody.create(MediaType.get("application/json"), body.toString()))
                .build();
        // Created for each search and bound to the main looper, so both callbacks below cross from
        // OkHttp's thread to the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        Core.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> result.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The HTTP status is not checked: an error reply reaches onError only when its
                // body fails to parse. A body that is not a JSON object, or lacks the
                // "suggestions" array, throws here and is reported through onError instead of
                // onSuccess.
                try {
                    List<DaDataAddress> addresses = new ArrayList<>();
                    // An empty "suggestions" array yields an empty list, which is still delivered
                    // through onSuccess.
                    for (JsonElement suggestion : new JsonParser().parse(response.body().string())
                            .getAsJsonObject().getAsJsonArray("suggestions")) {
                        addresses.add(Core.getInstance().getGson().fromJson(
                                suggestion.getAsJsonObject().get("data"), DaDataAddress.class));
                    }
                    handler.post(() -> result.onSuccess(addresses));
                } catch (Exception e) {
                    handler.post(() -> result.onError(e));
                }
            }
        });
    }
}
