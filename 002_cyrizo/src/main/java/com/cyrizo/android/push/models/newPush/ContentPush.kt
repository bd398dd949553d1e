/*
 * A displayable push that also carries a content id, which is written after the inherited fields
 * and read back in the same order. The two constructors and writeToParcel must therefore change
 * together, or the fields will be read out of step.
 */
package com.cyrizo.android.push.models.newPush

import android.os.Parcel
import android.os.Parcelable

class ContentPush: DisplayablePush {

    val contentId: String

    constructor(timestamp: Long, id: String, parentId: String, title: String?, message: String?, contentId: String) : super(timestamp, id, parentId, title, message) {
        this.contentId = contentId
    }

    constructor(parcel: Parcel) : super(parcel) {
        // This is read after the superclass fields because writeToParcel writes it after them; a
        // null read becomes an empty string.
        contentId = parcel.readString()?:""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(contentId)
    }

    /**
     * Identity rests on the id alone, so pushes with the same id but a different contentId compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(javaClass != other?.javaClass) return false
        other as ContentPush
        if(id != other.id) return false
        return true
    }

    override fun toString(): String {
        return "ContentPush{id : $id, contentId : $contentId, timestamp : $timestamp, pushRequestId: $parentId, title : $title, message : $message}"
    }

    companion object CREATOR : Parcelable.Creator<ContentPush> {
        override fun createFromParcel(parcel: Parcel): ContentPush {
            return ContentPush(parcel)
        }

        override fun newArray(size: Int): Array<ContentPush?> {
            return arrayOfNulls(size)
        }
    }
}
