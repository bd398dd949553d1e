/*
 * Holds a device push token together with its extra string data, network type and push version,
 * and can pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order. The companion's get makes a blocking request to the
 * token endpoint on a new single-thread executor and parses the reply with DeserializePushToken.
 * It returns an ObjectResult at once, which is built with a main-looper Handler and later filled
 * through setResult or setFailed.
 */
package com.cyrizo.android.push.models

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable

import com.cyrizo.android.push.deserializations.DeserializePushToken
import com.cyrizo.commons.library.api.FlyAway
import com.cyrizo.commons.library.api.results.ObjectResult
import com.cyrizo.commons.library.api.results.callbacks.ObjectResultCallback
import com.cyrizo.commons.library.exceptions.CyrizoException

import java.util.concurrent.Executors

class PushToken(
        val deviceToken: String,
        val data: Map<String, String> = mapOf(),
        val type: Long = 1L,
        val pushVersion: Int = 2
    ): Parcelable {

    constructor(deviceToken: String): this(deviceToken, mapOf())

    /**
     * Replaces a null data map with an empty one.
     */
    constructor(deviceToken: String, data: Map<String, String>?): this(deviceToken, data ?: mapOf())

    /**
     * Reads fields in the order writeToParcel writes them (string, map, long, int); a null string
     * becomes an empty token and a null map becomes an empty map.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        (parcel.readHashMap(String::class.java.classLoader) as Map<String, String>?) ?: mapOf(),
        parcel.readLong(),
        parcel.readInt())

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(deviceToken)
        out.writeMap(data)
        out.writeLong(type)
        out.writeInt(pushVersion)
    }

    /**
     * PushToken Static/Companion Methods/Attributes
     */
    companion object {

        @JvmField val CREATOR = object : Parcelable.Creator<PushToken> {
            override fun createFromParcel(parcel: Parcel): PushToken = PushToken(parcel)
            override fun newArray(size: Int): Array<PushToken?> = arrayOfNulls(size)
        }

        const val API = "/push/token"

        /**
         * Retrieves the [PushToken] registered for this device from the Cyrizo server.
         *
         * @param context Your current Context eg. Your Activity.
         * @param callback ObjectResultCallback that invokes a result onSuccess/onFailed implementation.
         * @see ObjectResult
         */
        @JvmStatic
        fun get(context: Context, callback: ObjectResultCallback<PushToken>): ObjectResult<PushToken> {
            val resultHandler = Handler(Looper.getMainLooper())
            val executor = Executors.newSingleThreadExecutor()
            val result = ObjectResult(callback, resultHandler, executor)
            // The request runs on the executor thread, so get returns before the request
            // completes, and the outcome arrives through the returned ObjectResult and the
            // callback.
            executor.execute {
                try {
                    // Blocking request; a CyrizoException is reported through setFailed instead
                    // of being thrown to the caller.
                    val response = FlyAway.get(context, API, DeserializePushToken(), "PushToken.get", PushToken::class.java)
                    result.setResult(response)
                } catch (exception: CyrizoException) {
                    result.setFailed(exception)
                }
            }
            return result
        }

    }//end-companion-object

}
