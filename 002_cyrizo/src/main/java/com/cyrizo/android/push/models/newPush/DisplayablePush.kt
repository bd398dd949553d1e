/*
 * Adds title, message and the parent request id to the base push; subclasses append their own
 * fields after these three.
 */
package com.cyrizo.android.push.models.newPush

import android.os.Parcel

sealed class DisplayablePush : Push {
    val title: String?
    val message: String?
    val parentId: String

    protected constructor(timestamp: Long, id: String, parentId: String, title: String?, message: String?) : super(timestamp, id) {
        this.title = title
        this.message = message
        this.parentId = parentId
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // A null title or message written to the parcel reads back as an empty string, not as
        // null.
        title = parcel.readString()?:""
        message = parcel.readString()?:""
        this.parentId = parcel.readString()?:""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(parentId)
    }
}
