package com.cyrizo.commons.library.api.results;

import android.os.Handler;

import com.cyrizo.commons.library.api.results.callbacks.PagedResultCallback;
import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.models.internal.PagedResponse;

import java.util.concurrent.ExecutorService;

/**
 * Handle of a call that answers one page of a list; the callback gets the items and the page's
 * pagination.
 */
public class PagedResult<T> extends AsyncResult<PagedResponse<T>> {
    private final PagedResultCallback<T> callback;

    public PagedResult(PagedResultCallback<T> callback, Handler handler, ExecutorService executor) {
        super(handler, executor);
        this.callback = callback;
    }

    @Override
    void onSuccess(PagedResponse<T> value) {
        if (callback != null) {
            callback.onSuccess(value.getItems(), value.getPagination());
        }
    }

    @Override
    void onException(CyrizoException e) {
        if (callback != null) {
            callback.onException(e);
        }
    }
}
