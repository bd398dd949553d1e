package com.cyrizo.android.push.models.results;

import android.content.Context;
import android.os.Handler;

import com.cyrizo.android.push.models.Push;
import com.cyrizo.android.push.utils.PushQueryParameters;
import com.cyrizo.commons.library.api.results.PagedResult;
import com.cyrizo.commons.library.api.results.callbacks.PagedResultCallback;

import java.util.concurrent.ExecutorService;

/**
 * Handle of {@link Push#get}: the callback gets one page of notifications and its pagination.
 */
@SuppressWarnings("deprecation")
public class PushResult extends PagedResult<Push> {

    /**
     * @param context  the context of the query
     * @param callback called on the handler's thread, may be null
     * @param executor the query's executor, released once the outcome is delivered
     * @param params   the parameters of the query
     * @param handler  the handler the outcome is delivered through
     */
    public PushResult(Context context, PagedResultCallback<Push> callback, ExecutorService executor,
                      PushQueryParameters params, Handler handler) {
        super(callback, handler, executor);
    }
}
