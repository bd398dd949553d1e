/*
 * Receives one page's items together with its offset, limit and total, or the CyrizoException the
 * call failed with.
 */
package com.cyrizo.commons.library.api.results.callbacks;

import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.models.internal.Pagination;

import java.util.List;

public interface PagedResultCallback<T> {
    void onSuccess(List<T> items, Pagination pagination);

    void onException(CyrizoException e);
}
