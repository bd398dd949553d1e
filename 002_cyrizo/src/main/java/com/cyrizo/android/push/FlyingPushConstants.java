/*
 * Holds the string keys the push code shares: intent action names, an intent extra name, and a
 * preference key with a default value.
 */
package com.cyrizo.android.push;

/**
 * The public static constants to be used by the system, relevant application's system and after sub-service
 */

public class FlyingPushConstants {
    public static final String ACTION_PUSH_CUSTOM = "com.cyrizo.action.push.custom";
    public static final String EXTRA_PUSH_NOTIFICATION = "com.cyrizo.extra.push";

    /**
     * These internal actions use the same com.cyrizo.action.push prefix as the public ones, so
     * only the full string tells them apart.
     */
    public static final String INTERNAL_ACTION_PUSH_KERNEL = "com.cyrizo.action.push.core";
    public static final String INTERNAL_ACTION_PUSH_CONTEXT = "com.cyrizo.action.push.context";

    /**
     * The two received actions differ only in their last segment, so a receiver can filter on one
     * of them.
     */
    public static final String ACTION_PUSH_RECEIVED_CYRIZO = "com.cyrizo.action.push.received.cyrizo";
    public static final String ACTION_PUSH_RECEIVED_FCM = "com.cyrizo.action.push.received.fcm";

    public static final String PREF_DEFAULT_EMPTY_STRING = "";
    public static final String PREF_PUSH_SERVICE_URI = "com.cyrizo.push.service.URI";
}
