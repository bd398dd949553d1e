/*
 * Passes a list outcome, or the failure, to an optional callback; with a null callback the outcome
 * is dropped. setResult delivers a request's answer, and setSuccess delivers a list the caller
 * already has.
 */
package com.cyrizo.commons.library.api.results;

import android.os.Handler;

import com.cyrizo.commons.library.api.results.callbacks.ListResultCallback;
import com.cyrizo.commons.library.exceptions.CyrizoException;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Handle of a call that answers a list.
 */
public class ListResult<T> extends AsyncResult<ArrayList<T>> {
    private final ListResultCallback<T> callback;

    public ListResult(ListResultCallback<T> callback, Handler handler, ExecutorService executor) {
        super(handler, executor);
        this.callback = callback;
    }

    /** Completes with a list known without a request. */
    public void setSuccess(ArrayList<T> list) {
        deliver(() -> onSuccess(list));
    }

    @Override
    void onSuccess(ArrayList<T> value) {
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
