package com.cyrizo.android.push.db.converters

import android.arch.persistence.room.TypeConverter

import com.cyrizo.android.push.models.PushData

import java.math.BigDecimal

import org.json.JSONException
import org.json.JSONObject

/**
 * Converters used to build [PushData] from a map or a JSON string.
 */
internal object PushDataConverter {
    private const val MAP_ID = "id"
    private const val MAP_TIMESTAMP = "timestamp"
    private const val MAP_VERSION = "version"
    private const val MAP_BODY = "body"
    private const val MAP_REQUEST_ID = "pushRequestId"
    private const val MAP_PUSH_PAYLOAD_ID = "pushPayloadTypeId"
    private const val MAP_ALERT = "alert"
    private const val MAP_TITLE = "title"

    @TypeConverter
    @JvmStatic
    fun convertMapToPushData(map: Map<String, String>): PushData? {
        // Id, timestamp and version are required or no PushData is built. Body, title and alert
        // are optional.
        if (!map.containsKey(MAP_ID) || !map.containsKey(MAP_TIMESTAMP) || !map.containsKey(MAP_VERSION)) return null
        val version = try {
            // Only a version that is present but not an integer falls back to 2.
            map[MAP_VERSION].orEmpty().toInt()
        } catch (e: NumberFormatException) {
            /*
                If version is not parsable as an int:
                Fall back to the default version of 2.
             */
            2
        }
        // BigDecimal accepts forms like "1.5E12" and toLong drops any fraction, e.g. "1700.9"
        // becomes 1700. Non-numeric text throws NumberFormatException out of this method.
        val timestamp = BigDecimal(map[MAP_TIMESTAMP]).toLong()
        val jsonBody = try {
            JSONObject(map[MAP_BODY].orEmpty())
        } catch (e: JSONException) {
            /*
                If the body is missing or is an invalid JSON object that's unparseable:
                Fall back to defaulting to an empty JSON object.
             */
            JSONObject()
        }

        // A missing request id stays null, as on the JSON path.
        val requestId = jsonBody.optString(MAP_REQUEST_ID, null)
        val pushPayloadId = if (jsonBody.has(MAP_PUSH_PAYLOAD_ID))
            jsonBody.getString(MAP_PUSH_PAYLOAD_ID) else null
        val title = if (map.containsKey(MAP_TITLE)) {
            map[MAP_TITLE]
        } else null
        val alert = if (map.containsKey(MAP_ALERT)) {
            map[MAP_ALERT]
        } else null
        return PushData(
            map.getValue(MAP_ID),
            requestId,
            timestamp,
            version,
            pushPayloadId,
            jsonBody,
            title,
            alert
        )
    }


    @TypeConverter
    @JvmStatic
    fun convertJsonToPushData(json: String): PushData? {
        val jsonObject = try {
            JSONObject(json)
        } catch (e: JSONException) {
            return null
        }

        // Same required keys as the map path.
        if (!jsonObject.has(MAP_ID) || !jsonObject.has(MAP_TIMESTAMP) || !jsonObject.has(MAP_VERSION)) return null
        // A non-integer version falls back to 2, matching the map path.
        val version = jsonObject.optInt(MAP_VERSION, 2)
        val timestamp = jsonObject.getLong(MAP_TIMESTAMP)
        val title = jsonObject.optString(MAP_TITLE, null)
        val alert = jsonObject.optString(MAP_ALERT, null)
        // An absent body, or one that is not an object, becomes an empty object, so the lookups
        // below yield null.
        val body = jsonObject.optJSONObject(MAP_BODY) ?: JSONObject("{}")
        val pushRequestId = body.optString(MAP_REQUEST_ID, null)
        val pushPayloadTypeId = body.optString(MAP_PUSH_PAYLOAD_ID, null)
        return PushData(
            jsonObject.getString(MAP_ID),
            pushRequestId,
            timestamp,
            version,
            pushPayloadTypeId,
            body,
            title,
            alert
        )
    }
}
