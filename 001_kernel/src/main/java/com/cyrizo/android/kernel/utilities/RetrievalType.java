package com.cyrizo.android.kernel.utilities;

/**
 * Utility retrieval type
 */
public enum RetrievalType {
    /**
     * The order of the constants fixes their ordinal values.
     */
    EXPERIENCE, CONTENT;
}
