/*
 * Queues each tracked event as one POST of its JSON to the platform's events path, on a background
 * thread shared by all instances, so events go out one at a time in the order they were tracked.
 * The caller never waits and never sees an error; failures are only logged.
 */
package com.cyrizo.commons.library.analytics;

import android.content.Context;

import com.cyrizo.commons.library.api.FlyAway;
import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.logging.Logger;
import com.cyrizo.commons.library.models.internal.Result;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends analytics events to the platform, in the order they are tracked, off the caller's thread.
 */
public class Analytics {
    static final String API_EVENTS = "/analytics/events";
    /**
     * A single thread for every instance keeps the sending order. As a daemon thread it does not
     * keep the process alive.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "cyrizo-analytics");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;

    public Analytics(Context context) {
        this.context = context.getApplicationContext();
    }

    protected void track(AnalyticsEvent event) {
        SENDER.execute(() -> {
            try {
                // No deserializer is given, so the answer's body is never parsed. FlyAway itself
                // logs any status other than COMPLETED.
                Result<Void> result = FlyAway.post(context, API_EVENTS, event.toJson().toString(), null,
                        "Analytics.track", null);
                if (result.getException() != null) {
                    Logger.exception("Analytics.track", result.getException());
                }
            } catch (CyrizoException | JSONException e) {
                // Reached when the event can't be turned into JSON or the platform can't be
                // reached; the event is then dropped.
                Logger.exception("Analytics.track", e);
            }
        });
    }

    /** One event: its scope, its name, a flag and when it happened (ms). */
    public static class AnalyticsEvent {
        private final String scope;
        private final String name;
        private final Boolean value;
        private final Long timestamp;

        public AnalyticsEvent(String scope, String name, Boolean value, Long timestamp) {
            this.scope = scope;
            this.name = name;
            this.value = value;
            this.timestamp = timestamp;
        }

        JSONObject toJson() throws JSONException {
            // Android's JSONObject removes a key that is put with null, so a null field is left
            // out rather than sent as null.
            return new JSONObject().put("scope", scope).put("name", name).put("value", value)
                    .put("timestamp", timestamp);
        }
    }
}
