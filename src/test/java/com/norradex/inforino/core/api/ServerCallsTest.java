/*
 * Checks the two client paths against a local server from StubServer: a Retrofit call from Core's
 * API service and an ApiRequest built by hand. The server's URL goes into a system property in
 * @Before and is cleared in @After, so every call a test makes goes to that server. Each callback
 * adds one text to a shared list, tagged with the thread it ran on. The tests poll that list while
 * draining the main looper, and the expected "main: " prefix shows that the callbacks ran on the
 * main thread.
 */
package com.norradex.inforino.core.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.api.dto.AttendEventDto;
import com.norradex.inforino.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both kinds of call go to the code's own hosts and reach the stand-in server through Core's
 * setting; answers come on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    /**
     * A fresh server for each test; stopServer shuts it down.
     */
    private StubServer mServer;
    /**
     * Callbacks append here in the order they arrive, so index 0 is the first answer.
     */
    private final List<String> mAnswers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        mServer = StubServer.start();
        // Points Core's calls at this test's server for as long as the test runs.
        System.setProperty(Core.SERVER_PROPERTY, mServer.getUrl());
    }

    @After
    public void stopServer() {
        // Cleared before the server stops, so a later test never sees this server's URL.
        System.clearProperty(Core.SERVER_PROPERTY);
        mServer.stop();
    }

    @Test
    public void retrofitCallReadsTheRawPayload() throws Exception {
        Core.getInstance().getApiService().searchStreet(0, 1, 5500000100000L, "", "лен", "street", 10)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // getPayload parses the payload into the type it is given; an array of
                        // JSON objects lets the test read raw fields without a DTO.
                        JsonObject[] streets = response.body().getPayload(JsonObject[].class);
                        // With one match the text is "1 " plus the street's name, which the assert
                        // below expects with the "main: " prefix added.
                        answer(streets.length + " " + streets[0].get("name").getAsString());
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        answer("failed " + t);
                    }
                });
        // onFailure also adds an answer, so a failed call shows up as a wrong string rather than
        // as a wait that runs out.
        awaitAnswers(1);
        assertEquals("main: 1 Ленина", mAnswers.get(0));
    }

    @Test
    public void apiRequestPostsItsFormAndHandsOnTheRefusal() throws Exception {
        // One DTO is posted twice: first to enrol in event 7, then to cancel event 8.
        AttendEventDto dto = new AttendEventDto();
        dto.setAppsId(0);
        dto.setEventId(7);
        dto.setPhone("+7 900 000-00-00");
        dto.setName("Анна");
        dto.setTermsAccepted(true);
        dto.setCancel(false);
        post(dto);
        // Waiting for the first answer before changing the DTO keeps the two answers in a known
        // order.
        awaitAnswers(1);
        // The server refuses this cancellation, and its message comes back through
        // onApiCallFailure.
        dto.setEventId(8);
        dto.setCancel(true);
        post(dto);
        awaitAnswers(2);
        assertEquals("main: sent true", mAnswers.get(0));
        assertEquals("main: sent failed Запись не найдена", mAnswers.get(1));
    }

    private void post(AttendEventDto dto) throws Exception {
        // The body is the DTO's form text from toString; getResponse passes "sent" as the sender,
        // and each callback gets it back as its first argument.
        new ApiRequest.Builder()
                .method(ApiRequest.Method.PostAttendEvent)
                .addParameter("device", "android")
                .addParameter("udid", "device-1")
                .setData(dto.toString())
                .build()
                .getResponse("sent", new ApiRequest.ResponseListener() {
                    @Override
                    public void onApiCallSuccess(Object sender, Object result) {
                        answer(sender + " " + result);
                    }

                    @Override
                    public void onApiCallFailure(Object sender, Exception e) {
                        answer(sender + " failed " + e.getMessage());
                    }
                });
    }

    private void answer(String text) {
        // The prefix shows which thread ran the callback: "main: " when it is the main looper's
        // thread, "other: " otherwise.
        mAnswers.add((Looper.myLooper() == Looper.getMainLooper() ? "main: " : "other: ") + text);
    }

    private void awaitAnswers(int count) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart (about 5 s), and stops as soon as enough answers
        // are in; running out of time does not fail here, the asserts that follow do.
        for (int i = 0; i < 500 && mAnswers.size() < count; i++) {
            Thread.sleep(10);
            // Callbacks posted to the main looper run only when the test idles it, so each pass
            // lets any pending ones run.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
