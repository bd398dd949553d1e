/*
 * Wraps one platform request's outcome: status, raw body and parsed value. A CyrizoException is
 * present whenever the status is not COMPLETED. The first constructor derives that exception from
 * the status, the second marks an explicit exception as FAILED, and setResponse fills in the
 * parsed value afterwards.
 */
package com.cyrizo.commons.library.models.internal;

import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.http.RequestStatus;

/**
 * The answer of one platform request: its status, the parsed result, the raw body and, when the
 * request did not complete, the exception that says why.
 */
public class Result<T> {
    private final RequestStatus status;
    private final String resultAsString;
    private final CyrizoException exception;
    private T result;

    public Result(RequestStatus status, String resultAsString, T result) {
        this.status = status;
        this.resultAsString = resultAsString;
        this.result = result;
        // For example, status UNAUTHORIZED with body denied gives the message "Request
        // UNAUTHORIZED: denied".
        this.exception = status == RequestStatus.COMPLETED ? null
                : new CyrizoException("Request " + status + ": " + resultAsString);
    }

    public Result(CyrizoException exception, String resultAsString) {
        this.status = RequestStatus.FAILED;
        this.resultAsString = resultAsString;
        // On this path result stays null unless setResponse is called later.
        this.exception = exception;
    }

    public RequestStatus getStatus() {
        return status;
    }

    public T getResult() {
        return result;
    }

    public CyrizoException getException() {
        return exception;
    }

    public String getResultAsString() {
        return resultAsString;
    }

    @SuppressWarnings("unchecked")
    public void setResponse(Object response) {
        // The cast is unchecked, so a value of the wrong type is not caught here but where it is
        // later used as T.
        this.result = (T) response;
    }
}
