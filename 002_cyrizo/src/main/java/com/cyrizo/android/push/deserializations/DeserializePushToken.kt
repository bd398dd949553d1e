/*
 * Converts a PushToken to and from the token endpoint's JSON, using the key constants declared
 * here. toJson writes the device token, network type and push version, and adds a nested data
 * object when data is non-empty. fromJson reads back the token, version and data but not the
 * network key, so type falls to the PushToken default of 1L.
 */
package com.cyrizo.android.push.deserializations

import com.cyrizo.android.push.models.PushToken
import com.cyrizo.commons.library.deserializations.IDeserializer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

const val DEVICE_TOKEN : String = "deviceToken"

const val DATA : String = "data"

const val NETWORK : String = "network"

const val PUSH_VERSION : String = "pushVersion"

class DeserializePushToken : IDeserializer<PushToken>() {

    override fun toJson(input: PushToken?): String {
        if (input == null) return "{}"
        val obj = JSONObject()
        try {
            obj.put(DEVICE_TOKEN, input.deviceToken)
            obj.put(NETWORK, input.type)
            obj.put(PUSH_VERSION, input.pushVersion)
            // An empty map writes no data key, and fromJson reads a missing key back as an empty
            // map.
            if (input.data.isNotEmpty()) {
                val dataJson = JSONObject(input.data)
                obj.put(DATA, dataJson)
            }
        } catch (ignore: JSONException) {
        }
        return obj.toString()
    }

    override fun fromJson(jObj: JSONObject): PushToken? {
        try {
            val data = if (jObj.has(DATA) && !jObj.isNull(DATA)) {
                val dataObject = jObj.getJSONObject(DATA)
                // Every value of the "data" object is stored as its string form
                dataObject.keys().asSequence()
                        .map { it.toString() to dataObject[it].toString() }
                        .toMap()
            } else {
                mapOf()
            }
            // A missing version counts as 1, not the constructor default of 2; for example,
            // {"deviceToken":"a"} gives pushVersion 1.
            val pushVersion = if (jObj.has(PUSH_VERSION)) jObj.getInt(PUSH_VERSION) else 1
            return PushToken(
                    deviceToken = jObj.getString(DEVICE_TOKEN),
                    data = data,
                    pushVersion = pushVersion)
        } catch (e: JSONException) {
        }
        // Reached when any read throws JSONException, for example when deviceToken is missing.
        return null
    }

    override fun fromJson(jsonArray: JSONArray): PushToken? {
        return null
    }

}
