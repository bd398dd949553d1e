package com.cyrizo.android.push.models

/**
 * Maps the category key sent in a push to an enum value.
 */
@Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
enum class PushCategory constructor(val key: String){
    /**
     * Push Platform type of [Push Category][PushCategory]: Context Push Notification. This
     * corresponds to the API value of `context`.
     * @see PushCategory
     */
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    CONTEXT("context"),

    /**
     * Push Platform type of [Push Category][PushCategory]: Custom Push Notification. This
     * corresponds to the API value of `custom`.
     * @see PushCategory
     */
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    CUSTOM("custom"),

    /**
     * Push Platform type of [Push Category][PushCategory]: Kernel Push Notification. This
     * corresponds to the API value of `kernel`.
     * @see PushCategory
     */
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    KERNEL("kernel"),

    /**
     * Default value for Push Platform type of [Push Category][PushCategory] when the received
     * value in Push does not match to any other enum value in this class. Its key is an empty
     * string.
     */
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    UNKNOWN("");

    /**
     * Lookup from raw key to enum value.
     */
    companion object {

        /**
         * Returns a [Push Category][PushCategory] value based on the provided [String] key value.
         * If the key string doesn't match, it will be classified as [UNKNOWN] [Push Category][PushCategory].
         *
         * @param key Target [Push Category][PushCategory] key [String].
         */
        @JvmStatic
        @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
        fun fromKey(key: String?): PushCategory {
            // A missing key is treated as unrecognized.
            if(null == key) return UNKNOWN
            for (type in PushCategory.values()) {
                // Case is ignored, so "Kernel" gives KERNEL.
                if (type.key.equals(key, true)) return type
            }
            // Unlisted keys map to UNKNOWN instead of throwing.
            return UNKNOWN
        }
    }
}
