/*
 * A push that carries only an Event, with no title, message or parent id. Its parcel holds the
 * base timestamp and id, followed by the event's name.
 */
package com.cyrizo.android.push.models.newPush

import android.os.Parcel
import android.os.Parcelable

class EventPush : Push {

    val event: Event

    constructor(timestamp: Long, id: String,  event: Event) : super(timestamp, id) {
        this.event = event
    }

    constructor(parcel: Parcel) : super(parcel) {
        // valueOf throws IllegalArgumentException when the stored name matches no constant, which
        // includes the empty string used when the read yields null.
        event = Event.valueOf(parcel.readString()?:"")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(event.name)
    }

    /**
     * Equality uses the id alone; the event is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(javaClass != other?.javaClass) return false
        other as EventPush
        if(id != other.id) return false
        return true
    }

    override fun toString(): String {
        return "EventPush{id : $id, event : ${event.name}, timestamp : $timestamp}"
    }

    companion object CREATOR : Parcelable.Creator<EventPush> {
        override fun createFromParcel(parcel: Parcel): EventPush {
            return EventPush(parcel)
        }

        override fun newArray(size: Int): Array<EventPush?> {
            return arrayOfNulls(size)
        }
    }
}
