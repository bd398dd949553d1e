package com.cyrizo.commons.library.models.internal;

/**
 * A sort order that list queries send as its value.
 */
public interface SortByEnumeratable {
    String getValue();
}
