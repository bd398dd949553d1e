/*
 * Receives a call's single object, or the CyrizoException it failed with.
 */
package com.cyrizo.commons.library.api.results.callbacks;

import com.cyrizo.commons.library.exceptions.CyrizoException;

public interface ObjectResultCallback<T> {
    void onSuccess(T result);

    void onException(CyrizoException e);
}
