package com.cyrizo.android.kernel.models.results;

import android.content.Context;
import android.os.Handler;

import com.cyrizo.android.kernel.models.Experience;
import com.cyrizo.android.kernel.utilities.ExperienceParameters;
import com.cyrizo.commons.library.api.results.PagedResult;
import com.cyrizo.commons.library.api.results.callbacks.PagedResultCallback;

import java.util.concurrent.ExecutorService;

/**
 * Handle of a {@link Experience#get} call: one page of experiences, delivered to the callback (which may
 * be null) on the handler's thread. The context is not kept.
 */
public class ExperienceResult extends PagedResult<Experience> {
    private final ExperienceParameters params;

    public ExperienceResult(Context context, ExperienceParameters params, PagedResultCallback<Experience> callback,
            ExecutorService executor, Handler handler) {
        super(callback, handler, executor);
        this.params = params;
    }

    /** The parameters the page was asked with. */
    public ExperienceParameters getParams() {
        return params;
    }
}
