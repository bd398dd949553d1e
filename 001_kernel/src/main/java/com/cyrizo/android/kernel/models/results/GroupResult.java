package com.cyrizo.android.kernel.models.results;

import android.content.Context;
import android.os.Handler;

import com.cyrizo.android.kernel.models.Group;
import com.cyrizo.android.kernel.utilities.GroupParameters;
import com.cyrizo.commons.library.api.results.PagedResult;
import com.cyrizo.commons.library.api.results.callbacks.PagedResultCallback;

import java.util.concurrent.ExecutorService;

/**
 * Handle of a {@link Group#get} call: one page of groups, delivered to the callback (which may
 * be null) on the handler's thread. The context is not kept.
 */
public class GroupResult extends PagedResult<Group> {
    private final GroupParameters params;

    public GroupResult(Context context, GroupParameters params, PagedResultCallback<Group> callback,
            ExecutorService executor, Handler handler) {
        super(callback, handler, executor);
        this.params = params;
    }

    /** The parameters the page was asked with. */
    public GroupParameters getParams() {
        return params;
    }
}
