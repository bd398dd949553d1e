package com.cyrizo.android.push.models.results;

import android.content.Context;
import android.os.Handler;

import com.cyrizo.android.push.models.PushTemplate;
import com.cyrizo.android.push.utils.PushTemplateQueryParameters;
import com.cyrizo.commons.library.api.results.PagedResult;
import com.cyrizo.commons.library.api.results.callbacks.PagedResultCallback;

import java.util.concurrent.ExecutorService;

/**
 * Handle of {@link PushTemplate#get}: the callback gets one page of push templates and its
 * pagination.
 */
public class PushTemplateResult extends PagedResult<PushTemplate> {

    /**
     * @param context  the context of the query
     * @param callback called on the handler's thread, may be null
     * @param executor the query's executor, released once the outcome is delivered
     * @param params   the parameters of the query
     * @param handler  the handler the outcome is delivered through
     */
    public PushTemplateResult(Context context, PagedResultCallback<PushTemplate> callback, ExecutorService executor,
                              PushTemplateQueryParameters params, Handler handler) {
        super(callback, handler, executor);
    }
}
