/*
 * Passes one object, or the failure, to an optional callback on the handler's thread; with a null
 * callback the outcome is dropped.
 */
package com.cyrizo.commons.library.api.results;

import android.os.Handler;

import com.cyrizo.commons.library.api.results.callbacks.ObjectResultCallback;
import com.cyrizo.commons.library.exceptions.CyrizoException;

import java.util.concurrent.ExecutorService;

/**
 * Handle of a call that answers one object.
 */
public class ObjectResult<T> extends AsyncResult<T> {
    /**
     * May be null; both handlers check it before calling it.
     */
    private final ObjectResultCallback<T> callback;

    public ObjectResult(ObjectResultCallback<T> callback, Handler handler, ExecutorService executor) {
        super(handler, executor);
        this.callback = callback;
    }

    @Override
    void onSuccess(T value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    @Override
    void onException(CyrizoException e) {
        if (callback != null) {
            callback.onException(e);
        }
    }
}
