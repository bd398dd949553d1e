/*
 * Receives a call's list of items, or the CyrizoException that stopped it.
 */
package com.cyrizo.commons.library.api.results.callbacks;

import com.cyrizo.commons.library.exceptions.CyrizoException;

import java.util.List;

public interface ListResultCallback<T> {
    void onSuccess(List<T> result);

    void onException(CyrizoException e);
}
