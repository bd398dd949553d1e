/*
 * Keeps a user's favourite ids per key in step between the platform and the local preferences
 * table. Each public call queues a task on the shared executor. add and remove send their request
 * through FlyAway first and change local rows only once it completes, then report through finish.
 * getFromServer reads ids from the platform and leaves the local rows untouched. Callers that
 * update views from a callback must switch to the main thread themselves.
 */
package com.cyrizo.internal.models.preferences;

import android.content.Context;

import com.cyrizo.commons.library.api.FlyAway;
import com.cyrizo.commons.library.api.results.callbacks.BasicResultCallback;
import com.cyrizo.commons.library.api.results.callbacks.ObjectResultCallback;
import com.cyrizo.commons.library.deserializations.IDeserializer;
import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.http.RequestStatus;
import com.cyrizo.commons.library.models.internal.Result;
import com.cyrizo.internal.db.CommonsDatabase;
import com.cyrizo.internal.db.dao.PreferenceDAO;
import com.cyrizo.internal.db.models.Preference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The user's favourites on the platform: lists of ids under a key. Every change the platform
 * accepts is mirrored in the local preferences under the same key. Each call runs on a background
 * thread (of a pool whose idle threads end) and calls back on it.
 */
public class CyrizoFavourite {
    /**
     * Each request path is this prefix followed by the key; for example, the key books gives
     * /commons/favourites/books.
     */
    static final String API = "/commons/favourites/";

    private final Context context;
    /**
     * Shared by all instances; the daemon threads do not keep the JVM alive while favourite calls
     * are pending.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "cyrizo-favourites");
        thread.setDaemon(true);
        return thread;
    });

    public CyrizoFavourite(Context context) {
        // Keeping only the application context means a queued task holds no reference to a
        // short-lived activity.
        this.context = context.getApplicationContext();
    }

    public void add(String key, String id, BasicResultCallback callback) {
        // A single id is added to the existing favourites and never replaces them.
        add(key, Collections.singletonList(id), callback, false);
    }

    /**
     * @param override true: the list replaces the key's favourites; false: its ids are added
     */
    public void add(String key, List<String> ids, BasicResultCallback callback, Boolean override) {
        executor.execute(() -> {
            try {
                // Body example: ids a and b with override true give
                // {"ids":["a","b"],"override":true}.
                String body = new JSONObject().put("ids", new JSONArray(ids)).put("override", override).toString();
                Result<Void> result = FlyAway.post(context, API + key, body, null, "CyrizoFavourite.add", null);
                // Local rows change only after the platform accepted the request; on any other
                // status they stay as they were.
                if (result.getStatus() == RequestStatus.COMPLETED) {
                    PreferenceDAO preferences = CommonsDatabase.getDatabase(context).preferenceDAO();
                    if (override) {
                        // With override, the key's old local values are deleted first, so the
                        // local set ends up equal to ids.
                        preferences.deleteByPrefKey(key);
                    }
                    ArrayList<Preference> rows = new ArrayList<>();
                    for (String id : ids) {
                        rows.add(new Preference(key, id));
                    }
                    // REPLACE on the (prefKey, value) primary key leaves a single row for an id
                    // that was already stored or listed twice.
                    preferences.insert(rows);
                }
                // finish reports success only for COMPLETED; otherwise it passes on the exception
                // that Result built from the status and body.
                finish(result, callback);
            } catch (CyrizoException e) {
                // A CyrizoException skips finish, and the callback receives it directly.
                callback.onException(e);
            } catch (JSONException e) {
                // Wrapped so that callers only ever handle CyrizoException.
                callback.onException(new CyrizoException("CyrizoFavourite.add", e));
            }
        });
    }

    public void remove(String key, String id, BasicResultCallback callback) {
        executor.execute(() -> {
            try {
                // The path holds only the key; the id goes to FlyAway.delete as a separate
                // argument.
                Result<Void> result = FlyAway.delete(context, API + key, "CyrizoFavourite.remove", id);
                if (result.getStatus() == RequestStatus.COMPLETED) {
                    // Only the one (key, id) row is removed, and the key's other favourites stay.
                    CommonsDatabase.getDatabase(context).preferenceDAO().deleteByPrefKeyAndValue(key, id);
                }
                finish(result, callback);
            } catch (CyrizoException e) {
                callback.onException(e);
            }
        });
    }

    /** Reads the key's favourites from the platform. */
    public void getFromServer(String key, ObjectResultCallback<ArrayList<String>> callback) {
        executor.execute(() -> {
            try {
                Result<ArrayList<String>> result = FlyAway.get(context, API + key, new IdsDeserializer(),
                        "CyrizoFavourite.getFromServer", null);
                if (result.getStatus() == RequestStatus.COMPLETED) {
                    // The list can be null when the body has no ids array, because IdsDeserializer
                    // returns null in that case.
                    callback.onSuccess(result.getResult());
                } else {
                    callback.onException(result.getException());
                }
            } catch (CyrizoException e) {
                callback.onException(e);
            }
        });
    }

    /**
     * Maps a finished request to exactly one callback call: onSuccess for COMPLETED, onException
     * with the Result's exception otherwise.
     */
    private static void finish(Result<?> result, BasicResultCallback callback) {
        if (result.getStatus() == RequestStatus.COMPLETED) {
            callback.onSuccess();
        } else {
            callback.onException(result.getException());
        }
    }

    /** {"ids": [...]} */
    private static class IdsDeserializer extends IDeserializer<ArrayList<String>> {
        @Override
        public String toJson(ArrayList<String> ids) {
            // Inverse of fromJson(JSONObject); for example, ids a and b become {"ids":["a","b"]}.
            return "{\"ids\":" + new JSONArray(ids) + "}";
        }

        @Override
        public ArrayList<String> fromJson(JSONObject jsonObject) {
            JSONArray ids = jsonObject.optJSONArray("ids");
            // A missing or non-array ids field gives null, while an empty array gives an empty
            // list.
            return ids == null ? null : fromJson(ids);
        }

        @Override
        public ArrayList<String> fromJson(JSONArray jsonArray) {
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString does not throw on an element that is not a string; it converts that
                // element to text.
                ids.add(jsonArray.optString(i));
            }
            return ids;
        }
    }
}
