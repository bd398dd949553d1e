/*
 * A displayable push with no fields of its own, so its parcel layout is exactly the inherited one:
 * timestamp, id, title, message, then parentId. Equality compares only the class and the id.
 */
package com.cyrizo.android.push.models.newPush

import android.os.Parcel
import android.os.Parcelable

class BasicPush : DisplayablePush {

    constructor(timestamp: Long, id: String, parentId: String, title: String?, message: String?) : super(timestamp, id, parentId, title, message)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Two BasicPush objects with the same id are equal even when their title or message differ,
     * which matches the inherited hashCode built from the id alone.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(javaClass != other?.javaClass) return false
        other as BasicPush
        if(id != other.id) return false
        return true
    }

    override fun toString(): String {
        return "BasicPush{id : $id, timestamp : $timestamp, pushRequestId: $parentId, title : $title, message : $message}"
    }

    companion object CREATOR : Parcelable.Creator<BasicPush> {
        override fun createFromParcel(parcel: Parcel): BasicPush {
            return BasicPush(parcel)
        }

        override fun newArray(size: Int): Array<BasicPush?> {
            return arrayOfNulls(size)
        }
    }
}
