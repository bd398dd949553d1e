/*
 * Passes only success or failure to an optional callback. The value AsyncResult passes on success
 * is ignored, and with a null callback the outcome is dropped.
 */
package com.cyrizo.commons.library.api.results;

import android.os.Handler;

import com.cyrizo.commons.library.api.results.callbacks.BasicResultCallback;
import com.cyrizo.commons.library.exceptions.CyrizoException;

import java.util.concurrent.ExecutorService;

/**
 * Handle of a call whose only outcome is success or failure.
 */
public class BasicResult extends AsyncResult<Object> {
    private final BasicResultCallback callback;

    public BasicResult(BasicResultCallback callback, Handler handler, ExecutorService executor) {
        super(handler, executor);
        this.callback = callback;
    }

    /**
     * Called through AsyncResult.deliver, so it runs on the handler's thread.
     */
    @Override
    void onSuccess(Object value) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    void onException(CyrizoException e) {
        if (callback != null) {
            callback.onException(e);
        }
    }
}
