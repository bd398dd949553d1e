package com.cyrizo.android.push.models.newPush

import android.os.Parcel
import android.os.Parcelable

/**
 * Basic push to understand what the
 * push is about.
 *
 * [timestamp] is the time of the push
 * [id] is the push ID
 */
sealed class Push : Parcelable {

    val timestamp: Long
    val id: String

    protected constructor(timestamp: Long, id: String) {
        this.timestamp = timestamp
        this.id = id
    }

    /**
     * Subclasses call this first, so timestamp and id always lead the parcel, before any subclass
     * fields.
     */
    protected constructor(parcel: Parcel) {
        timestamp = parcel.readLong()
        id = parcel.readString()?:""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timestamp)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Equality requires the same runtime class and id; hashCode uses only id, which keeps it
     * consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(javaClass != other?.javaClass) return false
        other as Push
        if(id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
