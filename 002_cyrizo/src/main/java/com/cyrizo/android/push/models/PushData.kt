/*
 * Room entity for the pushData table, holding one row per notification keyed by id; PushDataDAO
 * reuses the companion's column names to build its query strings.
 */
package com.cyrizo.android.push.models

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import org.json.JSONObject

/**
 * Room cannot store a JSONObject field as it is, so body needs a type converter registered with
 * the database.
 */
@Entity(tableName = "pushData")
data class PushData (
    @ColumnInfo(name = COLUMN_ID)
    @PrimaryKey val id: String,
    @ColumnInfo(name = COLUMN_PUSH_REQUEST_ID)
    val pushRequestId: String?,
    @ColumnInfo(name = COLUMN_TIMESTAMP)
    val timestamp: Long,
    @ColumnInfo(name = COLUMN_VERSION)
    val version: Int,
    @ColumnInfo(name = COLUMN_PUSH_PAYLOAD_TYPE_ID)
    val pushPayloadTypeId: String?,
    @ColumnInfo(name = COLUMN_BODY)
    val body: JSONObject,
    @ColumnInfo(name = COLUMN_TITLE)
    val title: String?,
    @ColumnInfo(name = COLUMN_MESSAGE)
    val message: String?

){
    companion object {
        const val COLUMN_TITLE = "title"
        const val COLUMN_MESSAGE = "message"
        const val COLUMN_VERSION = "version"
        const val COLUMN_TIMESTAMP = "timestamp"
        const val COLUMN_PUSH_REQUEST_ID = "pushRequestId"
        /**
         * The stored column name differs from the property name: pushPayloadTypeId is kept in the
         * metadataID column.
         */
        const val COLUMN_PUSH_PAYLOAD_TYPE_ID = "metadataID"
        const val COLUMN_EVENT = "event"
        const val COLUMN_BODY = "body"
        const val COLUMN_ID = "id"
    }
}
