package com.cyrizo.android.push.models

/**
 * Maps the action key sent in a push to an enum value.
 */
@Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
enum class PushAction constructor(val key: String) {
    /**
     * Push notification channel that Push Action is Content: Added. This corresponds to the API
     * value of created.
     */
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    ADDED("created"),

    /**
     * Push notification channel that Push Action is Custom. This corresponds to the API value of
     * custom.
     */
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    CUSTOM("custom"),

    /**
     * Push notification channel that Push Action is Content: Removed. This corresponds to the API
     * value of deleted.
     */
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    REMOVED("deleted"),

    /**
     * Push notification channel that Push Action is Rule: Updated. This corresponds to the API
     * value of ruleUpdated.
     */
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    RULE_UPDATED("ruleUpdated"),

    /**
     * Push notification channel that Push Action is Content: Status Changed. This corresponds to
     * the API value of `statusChanged.`
     */
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    STATUS_CHANGED("statusChanged"),

    /**
     * Default value for Push Action when the received value in Push does not match to any other
     * enum value in this class. Its key is an empty string.
     */
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    UNKNOWN(""),

    /**
     * Push notification channel that Push Action is Content: Updated. This corresponds to the API
     * value of `updated.`
     */
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    UPDATED("updated"),

    /**
     * Push notification channel that Push Event is Context: Activated. This corresponds to the API
     * value of `activated.`
     */
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    ACTIVATED("activated"),

    /**
     * Push notification channel that Push Event is Context: Deactivated. This corresponds to the
     * API value of `deactivated.`
     */
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    DEACTIVATED("deactivated");

    /**
     * Lookup from raw key to enum value.
     */
    companion object {


        /**
         * Returns a [Push Action][PushAction] value based on the provided [String] key value. If the
         * key string doesn't match, it will be classified as [UNKNOWN] [Push Action][PushAction].
         *
         */
        @JvmStatic
        @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
        fun fromKey(key: String?): PushAction {
            // A missing key is treated as unrecognized.
            if(null == key) return UNKNOWN
            // Scans in declaration order and returns the first match; the keys are distinct, so
            // the order does not change the result.
            for (type in PushAction.values()) {
                // Case is ignored, so "RuleUpdated" and "ruleupdated" both give RULE_UPDATED.
                if (type.key.equals(key, true)) return type
            }
            // Any key not listed above maps to UNKNOWN rather than throwing.
            return UNKNOWN
        }
    }
}
