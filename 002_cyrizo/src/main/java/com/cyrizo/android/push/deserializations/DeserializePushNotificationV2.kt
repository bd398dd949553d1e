/*
 * Turns a push payload JSON object into PushData by serializing it back to text and passing that
 * to PushDataConverter; null input and arrays give null, and toJson always returns an empty
 * object.
 */
package com.cyrizo.android.push.deserializations

import com.cyrizo.android.push.db.converters.PushDataConverter
import com.cyrizo.android.push.models.PushData
import com.cyrizo.commons.library.deserializations.IDeserializer

import org.json.JSONArray
import org.json.JSONObject

class DeserializePushNotificationV2: IDeserializer<PushData>() {

    override fun fromJson(jsonObject: JSONObject?): PushData? {
        return jsonObject?.let { PushDataConverter.convertJsonToPushData(it.toString()) }
    }

    override fun fromJson(jsonObject: JSONArray?): PushData? { return null }

    override fun toJson(obj: PushData?): String = "{}"

}
