package com.norradex.inforino.core;

import trikita.log.Log;

/**
 * The app's analytics events; they go to the Android log.
 */
public class AnalyticsManager {

    public enum Event {
        OrderCompleted
    }

    public void logEvent(Event event) {
        Log.i("analytics event", event);
    }
}
