/*
 * Maps an HTTP status code to the few outcomes that callers branch on.
 */
package com.cyrizo.commons.library.http;

/**
 * Outcome of a platform request, from its HTTP status.
 */
public enum RequestStatus {
    COMPLETED,
    BAD_REQUEST,
    UNAUTHORIZED,
    NOT_FOUND,
    FAILED;

    public static RequestStatus fromHttpCode(int code) {
        if (code >= 200 && code < 300) {
            return COMPLETED;
        } else if (code == 400) {
            return BAD_REQUEST;
        } else if (code == 401 || code == 403) {
            return UNAUTHORIZED;
        } else if (code == 404) {
            return NOT_FOUND;
        }
        // Every other code falls through to here: 409, 500 and any 3xx all give FAILED.
        return FAILED;
    }
}
