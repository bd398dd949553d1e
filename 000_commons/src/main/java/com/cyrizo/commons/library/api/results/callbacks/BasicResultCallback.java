/*
 * Told only whether a call with no value succeeded, or why it failed.
 */
package com.cyrizo.commons.library.api.results.callbacks;

import com.cyrizo.commons.library.exceptions.CyrizoException;

public interface BasicResultCallback {
    void onSuccess();

    void onException(CyrizoException e);
}
