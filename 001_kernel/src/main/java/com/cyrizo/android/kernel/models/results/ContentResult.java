package com.cyrizo.android.kernel.models.results;

import android.content.Context;
import android.os.Handler;

import com.cyrizo.android.kernel.models.Content;
import com.cyrizo.android.kernel.utilities.ContentParameters;
import com.cyrizo.commons.library.api.results.PagedResult;
import com.cyrizo.commons.library.api.results.callbacks.PagedResultCallback;

import java.util.concurrent.ExecutorService;

/**
 * Handle of a {@link Content#get} call: one page of content, delivered to the callback (which may
 * be null) on the handler's thread. The context is not kept.
 */
public class ContentResult extends PagedResult<Content> {
    private final ContentParameters params;

    public ContentResult(Context context, ContentParameters params, PagedResultCallback<Content> callback,
            ExecutorService executor, Handler handler) {
        super(callback, handler, executor);
        this.params = params;
    }

    /** The parameters the page was asked with. */
    public ContentParameters getParams() {
        return params;
    }
}
