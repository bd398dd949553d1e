/*
 * Wraps HttpDefaultClass in blocking GET, POST, PUT and DELETE helpers that all lead into send.
 * send builds a request that carries the saved JWT, turns an IOException into
 * NetworkResponseException and, for a completed answer, parses the body when a deserializer is
 * given. GET paths first get the query parameters added; the other verbs use the path as given.
 * Each call waits until the answer has arrived.
 */
package com.cyrizo.commons.library.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cyrizo.commons.library.deserializations.IDeserializer;
import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.exceptions.NetworkResponseException;
import com.cyrizo.commons.library.http.HttpDefaultClass;
import com.cyrizo.commons.library.http.RequestStatus;
import com.cyrizo.commons.library.logging.Logger;
import com.cyrizo.commons.library.models.QueryParameters;
import com.cyrizo.commons.library.models.internal.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Blocking calls to the platform's JSON API. Each sends the saved JWT as X-Authorization (unless
 * the caller's headers carry one), and parses a completed answer's body with the deserializer.
 * A platform that cannot be reached throws {@link NetworkResponseException}.
 */
public class FlyAway {

    private FlyAway() {
    }

    public static <T> Result<T> get(Context context, String path, QueryParameters params, Map<String, String> headers,
                                    IDeserializer<T> deserializer, String tag) throws CyrizoException {
        // The query string is built before send, so send and HttpDefaultClass only ever see a full
        // endpoint.
        return send(context, "GET", withQuery(path, params), headers, null, deserializer, tag);
    }

    public static <T> Result<T> get(Context context, String path, QueryParameters params, IDeserializer<T> deserializer,
                                    String tag) throws CyrizoException {
        return get(context, path, params, null, deserializer, tag);
    }

    public static <T> Result<T> get(Context context, String path, IDeserializer<T> deserializer, String tag,
                                    Class<T> type) throws CyrizoException {
        // Sends no query parameters and no extra headers.
        return get(context, path, null, null, deserializer, tag);
    }

    public static <T> Result<T> post(Context context, String path, String body, IDeserializer<T> deserializer, String tag,
                                     Class<T> type) throws CyrizoException {
        return send(context, "POST", path, null, body, deserializer, tag);
    }

    public static <T> Result<T> put(Context context, String path, String body, IDeserializer<T> deserializer, String tag,
                                    Class<T> type) throws CyrizoException {
        return send(context, "PUT", path, null, body, deserializer, tag);
    }

    public static <T> Result<T> delete(Context context, String path, Map<String, String> headers, String tag,
                                       Class<T> type) throws CyrizoException {
        // No deserializer is passed, so a completed answer's body comes back unparsed.
        return send(context, "DELETE", path, headers, null, null, tag);
    }

    /** Deletes {@code path/id}, or {@code path} itself when id is null. */
    public static Result<Void> delete(Context context, String path, String tag, String id) throws CyrizoException {
        return send(context, "DELETE", id == null ? path : path + "/" + id, null, null, null, tag);
    }

    /**
     * Example: path "/items" with {"lang": ["en", "fr"]} gives "/items?lang=en,fr", and a path
     * that already holds "?" gets "&lang=en,fr" instead. Null or empty params leave the path
     * unchanged. Keys follow the map's iteration order.
     */
    private static String withQuery(String path, QueryParameters params) {
        if (params == null || params.getQueryParams().isEmpty()) {
            return path;
        }
        StringBuilder url = new StringBuilder(path);
        char separator = path.contains("?") ? '&' : '?';
        for (Map.Entry<String, ArrayList<String>> param : params.getQueryParams().entrySet()) {
            url.append(separator).append(Uri.encode(param.getKey())).append('=')
                    .append(Uri.encode(TextUtils.join(",", param.getValue()), ","));
            separator = '&';
        }
        return url.toString();
    }

    /**
     * The raw Result that HttpDefaultClass hands back is used as a Result<T>, hence the unchecked
     * suppression.
     */
    @SuppressWarnings("unchecked")
    private static <T> Result<T> send(Context context, String method, String path, Map<String, String> headers,
                                      String body, IDeserializer<T> deserializer, String tag) throws CyrizoException {
        Result<T> result;
        try {
            // The builder is told to add the saved JWT. A caller's own X-Authorization in headers
            // replaces it.
            HttpDefaultClass.Builder request = new HttpDefaultClass.Builder(context, true, path).headers(headers);
            switch (method) {
                case "POST":
                    result = request.post(body).getResponse();
                    break;
                case "PUT":
                    result = request.put(body).getResponse();
                    break;
                case "DELETE":
                    result = request.delete().getResponse();
                    break;
                // Any method other than POST, PUT or DELETE is sent as GET.
                default:
                    result = request.get().getResponse();
            }
        } catch (IOException e) {
            // The IOException covers a failed connection, a timeout and an unset base URL. Each is
            // logged and then surfaces as the same NetworkResponseException.
            Logger.exception(tag, e);
            throw new NetworkResponseException();
        }
        // An answer that is not COMPLETED is only logged and comes back with its status, so
        // callers must check getStatus themselves.
        if (result.getStatus() != RequestStatus.COMPLETED) {
            Logger.e(tag + ": " + method + " " + path + " answered " + result.getStatus());
        } else if (deserializer != null) {
            T parsed = deserializer.fromJsonBody(result.getResultAsString());
            // A null parse means a blank, malformed or unexpected body. The caller then gets an
            // exception together with the raw body instead of a value.
            if (parsed == null) {
                return new Result<>(new CyrizoException(tag + ": the platform's answer could not be parsed"),
                        result.getResultAsString());
            }
            result.setResponse(parsed);
        }
        return result;
    }
}
