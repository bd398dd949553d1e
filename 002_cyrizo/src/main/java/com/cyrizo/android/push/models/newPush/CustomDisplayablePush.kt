/*
 * A displayable push with a type id and a free-form JSON object of properties. The properties
 * travel through the parcel as JSON text and are parsed back into a new JSONObject, so only what
 * JSON text can hold survives the round trip. Both extra fields follow the inherited ones,
 * properties first.
 */
package com.cyrizo.android.push.models.newPush

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class CustomDisplayablePush : DisplayablePush {

    val properties: JSONObject
    val notificationTypeId: String

    constructor(timestamp: Long, id: String, parentId: String, notificationTypeId: String, title: String?, message: String?, properties: JSONObject) : super(timestamp, id, parentId, title, message) {
        this.properties = properties
        this.notificationTypeId = notificationTypeId
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Properties must be read before notificationTypeId to match the write order in
        // writeToParcel.
        properties = JSONObject(parcel.readString())
        notificationTypeId = parcel.readString()?:""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(properties.toString())
        parcel.writeString(notificationTypeId)
    }

    /**
     * Only the class and the id are compared; properties and notificationTypeId have no effect on
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(javaClass != other?.javaClass) return false
        other as CustomDisplayablePush
        if(id != other.id) return false
        return true
    }

    override fun toString(): String {
        // The type id appears here under the label pushPayloadTypeId rather than its field name.
        return "CustomDisplayablePush{id : $id, properties : $properties, timestamp : $timestamp, pushRequestId: $parentId, pushPayloadTypeId : $notificationTypeId, title : $title, message : $message}"
    }

    companion object CREATOR : Parcelable.Creator<CustomDisplayablePush> {
        override fun createFromParcel(parcel: Parcel): CustomDisplayablePush {
            return CustomDisplayablePush(parcel)
        }

        override fun newArray(size: Int): Array<CustomDisplayablePush?> {
            return arrayOfNulls(size)
        }
    }
}
