package com.cyrizo.commons.library.api.results;

import android.os.Handler;

import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.http.RequestStatus;
import com.cyrizo.commons.library.models.internal.Result;

import java.util.concurrent.ExecutorService;

/**
 * The handle an asynchronous platform call returns at once. The work sets the outcome once; it
 * reaches the callback on the handler's thread, and the call's executor is released.
 */
public abstract class AsyncResult<T> {
    private final Handler handler;
    private final ExecutorService executor;

    AsyncResult(Handler handler, ExecutorService executor) {
        this.handler = handler;
        this.executor = executor;
    }

    /** Delivers a completed request's value, or the exception of any other. */
    public void setResult(Result<? extends T> result) {
        if (result.getStatus() == RequestStatus.COMPLETED) {
            deliver(() -> onSuccess(result.getResult()));
        } else {
            setFailed(result.getException());
        }
    }

    public void setFailed(CyrizoException e) {
        deliver(() -> onException(e));
    }

    void deliver(Runnable delivery) {
        handler.post(delivery);
        if (executor != null) {
            executor.shutdown();
        }
    }

    abstract void onSuccess(T value);

    abstract void onException(CyrizoException e);
}
