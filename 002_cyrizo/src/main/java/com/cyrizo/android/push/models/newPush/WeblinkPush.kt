/*
 * A displayable push that carries a URL, written to the parcel after the inherited timestamp, id,
 * title, message and parentId. It is read back in that same order.
 */
package com.cyrizo.android.push.models.newPush

import android.os.Parcel
import android.os.Parcelable

class WeblinkPush : DisplayablePush {

    val url: String

    constructor(timestamp: Long, id: String, parentId: String, title: String?, message: String?, url: String) : super(timestamp, id, parentId, title, message) {
        this.url = url
    }

    constructor(parcel: Parcel) : super(parcel) {
        // A null read yields an empty string, so url is never null after unparceling.
        url = parcel.readString()?:""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(url)
    }

    /**
     * Pushes with the same id are equal regardless of their url or text.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(javaClass != other?.javaClass) return false
        other as WeblinkPush
        if(id != other.id) return false
        return true
    }

    override fun toString(): String {
        return "WeblinkPush{id : $id, url : $url, timestamp : $timestamp, pushRequestId: $parentId, title : $title, message : $message}"
    }

    companion object CREATOR : Parcelable.Creator<WeblinkPush> {
        override fun createFromParcel(parcel: Parcel): WeblinkPush {
            return WeblinkPush(parcel)
        }

        override fun newArray(size: Int): Array<WeblinkPush?> {
            return arrayOfNulls(size)
        }
    }
}
