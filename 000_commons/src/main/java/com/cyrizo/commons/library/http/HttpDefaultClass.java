/*
 * The Builder collects the endpoint and the headers, adding the saved JWT when asked. Each of its
 * verb methods opens one HttpURLConnection to the base URL plus the endpoint and sends the
 * optional JSON body. It wraps the status and the body text in a Result with no exception. A 4xx
 * or 5xx answer still returns normally with its error body; only transport failures or an unset
 * base URL throw IOException.
 */
package com.cyrizo.commons.library.http;

import android.content.Context;

import com.cyrizo.commons.library.SharedElementsFactory;
import com.cyrizo.commons.library.api.CyrizoAPIConstants;
import com.cyrizo.commons.library.models.internal.Result;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request to the platform's API at {@link CyrizoAPIConstants#getBaseURL()}, answered
 * as a {@link Result} that holds the status and the raw body.
 */
public class HttpDefaultClass {
    public static final String AUTHORIZATION = "X-Authorization";
    /**
     * Applied separately to connecting and to reading, in milliseconds.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * A raw Result; FlyAway uses it as whatever Result type it needs.
     */
    private final Result response;

    private HttpDefaultClass(Result response) {
        this.response = response;
    }

    public Result getResponse() {
        return response;
    }

    public static class Builder {
        private final String endpoint;
        private final Map<String, String> headers = new HashMap<>();

        /**
         * @param authorized whether the request carries the saved JWT
         * @param endpoint   the path (and query) below the base URL
         */
        public Builder(Context context, boolean authorized, String endpoint) {
            this.endpoint = endpoint;
            if (authorized) {
                // getSavedJWTToken gives "" when no token is saved, so the header is then sent
                // empty.
                headers.put(AUTHORIZATION, SharedElementsFactory.INSTANCE.get(context).getSavedJWTToken());
            }
        }

        /** Adds headers; they win over the defaults (an X-Authorization given here is sent as is). */
        public Builder headers(Map<String, String> extra) {
            if (extra != null) {
                // An entry put later replaces an earlier one, so the extra headers win over the
                // JWT set in the constructor.
                headers.putAll(extra);
            }
            return this;
        }

        public HttpDefaultClass get() throws IOException {
            return send("GET", null);
        }

        public HttpDefaultClass post(String json) throws IOException {
            return send("POST", json);
        }

        public HttpDefaultClass put(String json) throws IOException {
            return send("PUT", json);
        }

        public HttpDefaultClass delete() throws IOException {
            return send("DELETE", null);
        }

        @SuppressWarnings("unchecked")
        private HttpDefaultClass send(String method, String body) throws IOException {
            String base = CyrizoAPIConstants.getBaseURL();
            if (base == null) {
                // Checked before any connection opens. FlyAway turns this IOException into
                // NetworkResponseException.
                throw new IOException("The platform's base URL is not set (CyrizoAPIConstants.setBaseURL)");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(base + endpoint).openConnection();
            try {
                connection.setRequestMethod(method);
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestProperty("Accept", "application/json");
                // Set after Accept, so a caller's header of that name replaces it.
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (body != null) {
                    connection.setDoOutput(true);
                    // Set after the caller's headers, so it replaces any Content-Type they gave.
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                // For a status of 400 or more the body is in the error stream; getInputStream
                // would throw there instead.
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                // Example: a 404 with a JSON error body gives NOT_FOUND, with that body as the
                // result string.
                return new HttpDefaultClass(new Result(RequestStatus.fromHttpCode(code), read(in), null));
            } finally {
                // The finally runs on every path, including when writing the body or reading the
                // answer throws.
                connection.disconnect();
            }
        }

        private static String read(InputStream in) throws IOException {
            if (in == null) {
                // getErrorStream can give null when the answer has no body, and that is read as
                // "".
                return "";
            }
            try (InputStream input = in) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                // The bytes are decoded as UTF-8 only after all of them are read, so a character
                // split across two reads is still decoded whole.
                return bytes.toString(StandardCharsets.UTF_8.name());
            }
        }
    }
}
