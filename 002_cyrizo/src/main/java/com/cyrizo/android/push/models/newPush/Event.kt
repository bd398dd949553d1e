/*
 * EventPush stores the constant's name, so renaming a constant breaks parcel reads.
 */
package com.cyrizo.android.push.models.newPush

enum class Event {
    RELEVANT_CONTENT_CHANGE
}
