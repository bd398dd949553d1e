package com.cyrizo.android.push.models

/**
 * Maps the entity key sent in a push to an enum value.
 */
@Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
enum class PushEntity constructor(val key: String) {

    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    CUSTOM("custom"),
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    RULE("rule"),
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    EXPERIENCE("experience"),
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    GROUP("group"),
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    CONTENT("content"),
    /**
     * Unlike the other enums, this key is "N/A", so an input of "n/a" matches UNKNOWN directly.
     */
    @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
    UNKNOWN("N/A");

    companion object {

        /**
         * Returns a [Push Entity][PushEntity] value based on the provided [String] key value. If the key
         * string doesn't match, it will be classified as [UNKNOWN] [Push Entity][PushEntity].
         *
         * @param key Target [Push Entity][PushEntity] key [String].
         */
        @JvmStatic
        @Deprecated(message = "Deprecated in version 1.19.0, will be removed in version 3.0.0")
        fun fromKey(key: String?): PushEntity {
            // A missing key is treated as unrecognized.
            if(null == key) return UNKNOWN
            for (type in PushEntity.values()) {
                // Case is ignored, so "Rule" gives RULE.
                if (type.key.equals(key, true)) return type
            }
            // Unlisted keys map to UNKNOWN instead of throwing.
            return UNKNOWN
        }
    }
}
