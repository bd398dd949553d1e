package com.cyrizo.android.push.db.converters

import android.arch.persistence.room.TypeConverter

import com.cyrizo.commons.library.logging.Logger

import org.json.JSONException
import org.json.JSONObject

/**
 * A class used to convert JSONObject to their string representations and vice versa for the database.
 */
internal object StringJsonConverter {

    /**
     * Pairs with convertStringToJson so JSONObject fields are stored as text.
     */
    @TypeConverter
    @JvmStatic
    fun convertJsonToString(json: JSONObject) = json.toString()

    @TypeConverter
    @JvmStatic
    fun convertStringToJson(json: String) = try {
        JSONObject(json)
    } catch (e: JSONException) {
        Logger.appendTag("RoomConverter").exception("StringJsonConverter#convertStringToJson", e)
        // Unparseable stored text is logged and becomes an empty object, so reading a row never
        // fails on bad JSON.
        JSONObject()
    }
}
