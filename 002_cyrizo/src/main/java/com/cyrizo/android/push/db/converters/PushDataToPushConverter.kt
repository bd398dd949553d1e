/*
 * Turns a stored PushData record into one of the push model types, chosen by its payload type id,
 * and is exposed as a Room type converter. Each displayable branch first checks the fields it
 * needs. When one is missing, the branch logs a fixed error message and returns null, so callers
 * get null instead of an exception.
 */
package com.cyrizo.android.push.db.converters

import android.arch.persistence.room.TypeConverter

import com.cyrizo.android.push.models.PushData
import com.cyrizo.android.push.models.newPush.BasicPush
import com.cyrizo.android.push.models.newPush.ContentPush
import com.cyrizo.android.push.models.newPush.CustomDisplayablePush
import com.cyrizo.android.push.models.newPush.Event
import com.cyrizo.android.push.models.newPush.EventPush
import com.cyrizo.android.push.models.newPush.Push
import com.cyrizo.android.push.models.newPush.WeblinkPush
import com.cyrizo.commons.library.logging.Logger

internal object PushDataToPushConverter {

    private const val ATTRIBUTE_URL = "url"

    private const val ATTRIBUTE_CONTENT_ID = "contentId"

    private const val ATTRIBUTE_CONTENT_VALUE = "value"

    /**
     *  This is to mark a push message as a relevant content notification.
     */
    const val ENTITY_RELEVANT_CONTENT = "entityEvent"


    /**
     * Logged by every branch except the event branch when the record has no request id.
     */
    private const val ERROR_NULL_REQUEST_ID =
        "You received a DisplablePush from Acme that does not contain a RequestID. " +
                "This should not happen. Please contact support@acme.example for more details"

    private const val ERROR_INVALID_WEB =
        "You received a WeblinkPush from Acme that does not contain a url. " +
                "This should not happen. Please contact support@acme.example for more details"

    private const val ERROR_INVALID_CONTENT =
        "You received a ContentPush from Acme that does not contain a Content ID. " +
                "This should not happen. Please contact support@acme.example for more details"

    @TypeConverter
    @JvmStatic
    fun convertPushDataToPush(pushData: PushData): Push? {
        // A null id gives a basic push, and ENTITY_RELEVANT_CONTENT gives an event push. Each of
        // the two fixed ids gives a content or weblink push. Any other id, such as "promo", gives
        // a custom push that keeps the raw body.
        return when (pushData.pushPayloadTypeId) {
            "4D7484BF-62A3-4D0F-9EF9-C8CF838E2EBA" -> {
                // The content id attribute must be a nested JSON object holding the value, so
                // presence is checked at both levels before building.
                if (!pushData.body.has(ATTRIBUTE_CONTENT_ID)) {
                    Logger.e(ERROR_INVALID_CONTENT)
                    return null
                }
                // The message lambda of requireNotNull is inline, so the return inside it exits
                // this function with null before any exception can be thrown.
                requireNotNull(pushData.pushRequestId) {
                    Logger.e(ERROR_NULL_REQUEST_ID)
                    return null
                }
                val contentObject = pushData.body.getJSONObject(ATTRIBUTE_CONTENT_ID)
                if (!contentObject.has(ATTRIBUTE_CONTENT_VALUE)) {
                    Logger.e(ERROR_INVALID_CONTENT)
                    return null
                }
                // The last argument is the nested content value read as a string, and title and
                // message come straight from the record.
                return ContentPush(
                    pushData.timestamp,
                    pushData.id,
                    pushData.pushRequestId,
                    pushData.title,
                    pushData.message,
                    contentObject.getString(ATTRIBUTE_CONTENT_VALUE)
                )
            }
            "E85691C7-AC1C-431D-995B-4801DDAACE40" -> {
                if (!pushData.body.has(ATTRIBUTE_URL)) {
                    Logger.e(ERROR_INVALID_WEB)
                    return null
                }
                requireNotNull(pushData.pushRequestId) {
                    Logger.e(ERROR_NULL_REQUEST_ID)
                    return null
                }
                // The url is read from the top level of the body, unlike the nested content value
                // above.
                return WeblinkPush(
                    pushData.timestamp,
                    pushData.id,
                    pushData.pushRequestId,
                    pushData.title,
                    pushData.message,
                    pushData.body.getString(ATTRIBUTE_URL)
                )
            }
            null -> {
                requireNotNull(pushData.pushRequestId) {
                    Logger.e(ERROR_NULL_REQUEST_ID)
                    return null
                }
                // A basic push keeps only the timestamp, id, request id, title and message, and
                // the body is dropped.
                return BasicPush(
                    pushData.timestamp,
                    pushData.id,
                    pushData.pushRequestId,
                    pushData.title,
                    pushData.message
                )
            }
            ENTITY_RELEVANT_CONTENT -> {
                // This branch skips the request id check and keeps only the timestamp, id and
                // fixed event kind.
                return EventPush(pushData.timestamp, pushData.id, Event.RELEVANT_CONTENT_CHANGE)
            }
            else -> {
                requireNotNull(pushData.pushRequestId) {
                    Logger.e(ERROR_NULL_REQUEST_ID)
                    return null
                }
                // The unrecognised payload type id and the whole body are passed along so the
                // receiver sees the raw data.
                return CustomDisplayablePush(
                    pushData.timestamp,
                    pushData.id,
                    pushData.pushRequestId,
                    pushData.pushPayloadTypeId,
                    pushData.title,
                    pushData.message,
                    pushData.body
                )
            }
        }
    }
}
