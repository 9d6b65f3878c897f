/*
 * Builds a POST request from a Method path under the company's API base plus query parameters kept
 * in insertion order, then sends the form data asynchronously. Builder.build must run before
 * getResponse can be called. Each getResponse call enqueues a new call, and both success and
 * failure are posted to the main looper, so listeners can touch views.
 */
package com.norradex.inforino.core.api;

import android.os.Handler;
import android.os.Looper;

import com.norradex.inforino.core.Core;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The older request form: posts a form body to the method's path over Core's HTTP client and
 * hands the answer's payload, or the failure, to a ResponseListener on the main thread.
 */
public class ApiRequest {

    public enum Method {
        EnrollOffer("offers/v1/enroll"),
        PostAttendEvent("events/v1/attend");

        /**
         * The path below the company base; build joins it in as it is.
         */
        private final String mPath;

        Method(String path) {
            mPath = path;
        }
    }

    public interface ResponseListener {
        void onApiCallSuccess(Object sender, Object result);

        void onApiCallFailure(Object sender, Exception e);
    }

    private final URL mUrl;
    private final String mData;

    private ApiRequest(URL url, String data) {
        mUrl = url;
        mData = data;
    }

    /**
     * The sender is handed back to the listener as it is. A refused request (HTTP error or an
     * envelope that did not succeed) is a failure with the server's message.
     */
    public void getResponse(final Object sender, final ResponseListener listener) {
        // The handler is tied to the main looper, so both callbacks run on the UI thread whichever
        // thread calls getResponse.
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder()
                .url(mUrl)
                .post(RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), mData == null ? "" : mData))
                .build();
        Core.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> listener.onApiCallFailure(sender, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is parsed even for HTTP errors, so a message the server puts in an
                    // error envelope reaches the listener.
                    BaseApiResponse body = Core.getInstance().getGson().fromJson(response.body().string(), BaseApiResponse.class);
                    if (!response.isSuccessful() || body == null || !body.isSucceeded()) {
                        // An empty body parses to null, and the failure then carries the HTTP
                        // status text instead of a server message.
                        throw new IOException(body != null && body.getMessage() != null ? body.getMessage() : response.message());
                    }
                    handler.post(() -> listener.onApiCallSuccess(sender, body.getPayload(Object.class)));
                } catch (Exception e) {
                    handler.post(() -> listener.onApiCallFailure(sender, e));
                }
            }
        });
    }

    public static class Builder {
        private Method mMethod;
        /**
         * A LinkedHashMap keeps the parameters in the order they were added; adding a name twice
         * keeps its first place but takes the last value.
         */
        private final Map<String, String> mParameters = new LinkedHashMap<>();
        private String mData;

        public Builder method(Method method) {
            mMethod = method;
            return this;
        }

        public Builder addParameter(String name, String value) {
            mParameters.put(name, value);
            return this;
        }

        public Builder setData(String data) {
            mData = data;
            return this;
        }

        /**
         * method() must be called first, because the path comes from mMethod.
         */
        public ApiRequest build() throws MalformedURLException {
            HttpUrl.Builder url = HttpUrl.get(String.format(Locale.US, "https://api.apps.example/company/%d/%s",
                    Core.getInstance().getInforinoAppsId(), mMethod.mPath)).newBuilder();
            for (Map.Entry<String, String> parameter : mParameters.entrySet()) {
                // Names and values are percent-encoded here, so a space becomes %20.
                url.addQueryParameter(parameter.getKey(), parameter.getValue());
            }
            return new ApiRequest(new URL(url.build().toString()), mData);
        }
    }
}
