/*
 * Reads and changes the stored list of push topics the user has opted out of, through FlyAway HTTP
 * calls to one endpoint. subscribe and unsubscribe edit that list, get reads it, override replaces
 * it and clear deletes it. Each public method builds a main-looper Handler and a new single-thread
 * executor, and wraps them with the caller's callback in a result object. It then queues one
 * Runnable on that executor and returns the result object at once. The Runnable makes the network
 * calls off the caller's thread and ends by handing that object either a Result or a caught
 * CyrizoException. Calls share only the API path, so each runs on its own executor and calls are
 * not ordered against each other.
 */
package com.cyrizo.android.push.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.cyrizo.android.push.deserializations.DeserializePushPreferences;
import com.cyrizo.commons.library.api.FlyAway;
import com.cyrizo.commons.library.api.results.BasicResult;
import com.cyrizo.commons.library.api.results.ObjectResult;
import com.cyrizo.commons.library.api.results.callbacks.BasicResultCallback;
import com.cyrizo.commons.library.api.results.callbacks.ObjectResultCallback;
import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.http.RequestStatus;
import com.cyrizo.commons.library.models.internal.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * Manages user's push preferences
 */

public class PushPreferenceManager {
    /**
     * Relative path used by every call here: GET reads the opted-out topic list, POST replaces it
     * and DELETE removes it.
     */
    static final String API = "/push/preferences";

    /**
     * Subscribe to push topic
     *
     * @param context
     * @param topic    topic to subscribe to
     * @param callback result callback
     */
    public static BasicResult subscribe(@NonNull final Context context, @NonNull final String topic,
                                        @NonNull BasicResultCallback callback) {

        // The Handler and executor are created for each call and passed to the result object; the
        // Runnable below runs on the executor's single thread, not on the caller's.
        final Handler looperThread = new Handler(Looper.getMainLooper());
        final ExecutorService executors = Executors.newSingleThreadExecutor();
        final BasicResult query = new BasicResult(callback, looperThread, executors);
        executors.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Subscribing is read-modify-write: the stored list is read first, so that
                    // only topic is taken out of it before the whole list is written back.
                    Result<String[]> getSubscriptionsResult = FlyAway.get(context, API, new DeserializePushPreferences(), "PushPreferenceManager.subscribe1", String[].class);
                    if (getSubscriptionsResult.getStatus() == RequestStatus.COMPLETED) {
                        // Arrays.asList returns a fixed-size view, so it is copied into an
                        // ArrayList before remove can be called on it.
                        List<String> listOfUnsubscribedTopic = new ArrayList<>(Arrays.asList(getSubscriptionsResult.getResult()));
                        // Only a topic that is in the list needs a POST; otherwise the user is
                        // already subscribed, and the completed GET result is returned unchanged.
                        if (listOfUnsubscribedTopic.contains(topic)) {
                            // List.remove(Object) drops only the first equal entry, so if topic
                            // were stored twice, one copy would stay in the posted list.
                            listOfUnsubscribedTopic.remove(topic);
                            String[] topicKeywords = listOfUnsubscribedTopic.toArray(new String[listOfUnsubscribedTopic.size()]);
                            String jsonString = new DeserializePushPreferences().toJson(topicKeywords);
                            // The POST sends the full remaining list. For example, stored [a, b]
                            // with topic a posts [b], and a list emptied this way posts "{}",
                            // with no keywords.
                            Result<Void> subscribeResult = FlyAway.post(context, API, jsonString, null, "PushPreferenceManager.subscribe2", null);
                            query.setResult(subscribeResult);
                        } else {
                            query.setResult(getSubscriptionsResult);
                        }
                    } else {
                        // A GET that did not complete becomes the final result, and no POST is
                        // attempted.
                        query.setResult(getSubscriptionsResult);
                    }
                } catch (CyrizoException e) {
                    // Only CyrizoException is reported through the result here; other exceptions
                    // are not caught in this task.
                    query.setFailed(e);
                }
            }
        });
        // Returned before the Runnable has necessarily run; the outcome arrives later through the
        // result object and its callback.
        return query;
    }

    /**
     * Unsubscribe from push topic
     *
     * @param context
     * @param topic    topic to unsubscribe from
     * @param callback result callback
     */
    public static BasicResult unsubscribe(@NonNull final Context context, @NonNull final String topic,
                                          @NonNull BasicResultCallback callback) {

        final Handler looperThread = new Handler(Looper.getMainLooper());
        final ExecutorService executors = Executors.newSingleThreadExecutor();
        final BasicResult query = new BasicResult(callback, looperThread, executors);

        executors.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Mirror of subscribe: the current list is fetched, topic is appended and the
                    // whole list is posted back. Example: stored [a] with topic b posts [a, b],
                    // while stored [a] with topic a makes no POST and returns the GET result.
                    Result<String[]> getSubscriptionsResult = FlyAway.get(context, API, new DeserializePushPreferences(), "PushPreferenceManager.unsubscribe1", String[].class);
                    if (getSubscriptionsResult.getStatus() == RequestStatus.COMPLETED) {
                        // Copied into an ArrayList because the Arrays.asList view cannot grow.
                        ArrayList<String> listOfUnsubscribedTopic = new ArrayList<>(Arrays.asList(getSubscriptionsResult.getResult()));

                        // not yet unsubscribed
                        if (!listOfUnsubscribedTopic.contains(topic)) {
                            listOfUnsubscribedTopic.add(topic);
                            String[] topicKeywords = listOfUnsubscribedTopic.toArray(new String[listOfUnsubscribedTopic.size()]);
                            String jsonString = new DeserializePushPreferences().toJson(topicKeywords);
                            Result<Void> postResult = FlyAway.post(context, API, jsonString, null, "PushPreferenceManager.unsubscribe2", null);
                            query.setResult(postResult);
                        } else {
                            query.setResult(getSubscriptionsResult);
                        }
                    } else {
                        // A GET that did not complete ends the call without a POST, and its status
                        // is reported as it is.
                        query.setResult(getSubscriptionsResult);
                    }
                } catch (CyrizoException e) {
                    query.setFailed(e);
                }
            }
        });
        return query;
    }

    /**
     * Remove all stored push preference topics
     *
     * @param context
     * @param callback result callback
     */
    public static BasicResult clear(@NonNull final Context context, @NonNull BasicResultCallback callback) {

        final Handler looperThread = new Handler(Looper.getMainLooper());
        final ExecutorService executors = Executors.newSingleThreadExecutor();
        final BasicResult query = new BasicResult(callback, looperThread, executors);
        executors.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A single DELETE with no prior GET, so it is sent whatever is currently
                    // stored.
                    Result<Void> result = FlyAway.delete(context, API, "PushPreferenceManager.clear", null);
                    query.setResult(result);
                } catch (CyrizoException e) {
                    query.setFailed(e);
                }
            }
        });
        return query;
    }

    /**
     * Get the list of push topics the user has unsubscribed from
     *
     * @param context
     * @param callback result callback
     */
    public static ObjectResult<String[]> get(@NonNull final Context context, @NonNull ObjectResultCallback<String[]> callback) {

        final Handler looperThread = new Handler(Looper.getMainLooper());
        final ExecutorService executors = Executors.newSingleThreadExecutor();
        final ObjectResult<String[]> query = new ObjectResult<>(callback, looperThread, executors);

        executors.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // DeserializePushPreferences turns the response body into a String[], which is
                    // passed on as the result.
                    Result<String[]> result = FlyAway.get(context, API, new DeserializePushPreferences(), "PushPreferenceManager.get", String[].class);
                    query.setResult(result);
                } catch (CyrizoException e) {
                    query.setFailed(e);
                }
            }
        });
        return query;
    }

    /**
     * Replace the list of unsubscribed push topics
     *
     * @param context
     * @param keywords topics to store
     * @param callback result callback
     */
    public static BasicResult override(@NonNull final Context context, @NonNull final ArrayList<String> keywords,
                                       BasicResultCallback callback) {

        // Posts keywords as the complete new list without reading the current one; an empty list
        // posts "{}", with no keywords.
        final Handler looperThread = new Handler(Looper.getMainLooper());
        final ExecutorService executors = Executors.newSingleThreadExecutor();
        final BasicResult query = new BasicResult(callback, looperThread, executors);
        executors.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // keywords is read inside the Runnable, so its contents are taken when the
                    // task runs on the executor, not when override is called; any change the
                    // caller makes before then is included.
                    String[] topicKeywords = keywords.toArray(new String[keywords.size()]);
                    String jsonString = new DeserializePushPreferences().toJson(topicKeywords);
                    Result<Void> postResult = FlyAway.post(context, API, jsonString, null, "PushPreferenceManager.post", null);
                    query.setResult(postResult);
                } catch (CyrizoException e) {
                    query.setFailed(e);
                }
            }
        });
        return query;

    }
}
