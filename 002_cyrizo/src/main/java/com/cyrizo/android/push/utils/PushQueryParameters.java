package com.cyrizo.android.push.utils;

import com.cyrizo.commons.library.models.QueryParameters;

/**
 * Parameters of a notifications query (/push/notifications): offset and limit, and the caching
 * key and limit of the first pages kept locally. The caching key defaults to the one under which
 * the notification queries write their caching entries, so a first page replaces the cached one.
 */
public class PushQueryParameters extends QueryParameters {
    private static final String NOTIFICATIONS_CACHING_KEY = "com.cyrizo.caching.push.NOTIFICATIONS";

    public PushQueryParameters() {
        setCachingKey(NOTIFICATIONS_CACHING_KEY);
    }
}
