package com.cyrizo.android.push

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cyrizo.android.push.api.FlyPushParsing
import com.cyrizo.android.push.db.converters.PushDataConverter
import com.cyrizo.android.push.db.converters.PushDataToPushConverter
import com.cyrizo.android.push.deserializations.DeserializePushToken
import com.cyrizo.android.push.exceptions.CyrizoPushException
import com.cyrizo.android.push.exceptions.InvalidPushLanguageCodeException
import com.cyrizo.android.push.models.Push
import com.cyrizo.android.push.models.PushData
import com.cyrizo.android.push.models.PushToken
import com.cyrizo.android.push.models.newPush.DisplayablePush
import com.cyrizo.android.push.models.newPush.EventPush
import com.cyrizo.commons.library.SharedElementsFactory
import com.cyrizo.commons.library.api.FlyAway
import com.cyrizo.commons.library.api.results.BasicResult
import com.cyrizo.commons.library.api.results.callbacks.BasicResultCallback
import com.cyrizo.commons.library.api.results.callbacks.ObjectResultCallback
import com.cyrizo.commons.library.exceptions.CyrizoException
import com.cyrizo.commons.library.logging.Logger
import com.cyrizo.commons.library.models.internal.Result
import com.google.firebase.iid.FirebaseInstanceId
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.Executors

/**
 * This manager is responsible for all the interactions with the cyrizo push platform.
 */
object PushManager {

    private const val API_PUSH_LANGUAGE = "/push/preferences/user"
    /**
     * The list overload of setLanguage sends a PUT to this endpoint.
     */
    private const val API_PUSH_LANGUAGES = "/push/preferences/languages"

    /**
     * Retrieve the FCM push token to register for the current logged in user.
     * @param context The application context.
     * @param properties Optional map of properties to save in the server to further identify user sessions.
     * @param callback Optional class implementing the [BasicResultCallback].
     */
    @JvmStatic
    fun enableFCMPush(context: Context, properties: HashMap<String, String>? = null, callback: BasicResultCallback? = null) {

        val instanceID = FirebaseInstanceId.getInstance()

        // Only a success listener is attached. If the instance ID task fails, enablePush is never
        // reached and the callback is not invoked.
        instanceID.instanceId.addOnSuccessListener { result ->
            val newToken: String = result.token
            enablePush(context, newToken, properties, callback)
        }
    }

    /**
     * Register the device for push notifications.
     * @param context The Application Context.
     * @param token Push token.
     * @param properties Optional map of properties to save in the server to further identify user sessions.
     * @param callback Optional class implementing the [BasicResultCallback].
     * @param handler Optional handler to change on which thread the response of this call should return on.
     */
    @JvmStatic
    fun enablePush( context: Context,
                    token: String,
                    properties: HashMap<String, String>? = null,
                    callback: BasicResultCallback? = null,
                    handler: Handler = Handler(Looper.getMainLooper())): BasicResult {
        val executorService = Executors.newSingleThreadExecutor()
        // Each call gets a fresh executor, which is handed to its BasicResult together with the
        // callback and handler.
        val resultObject = BasicResult(callback, handler, executorService)
        // The request runs on this call's own single-thread executor, never on the caller's
        // thread. The result is delivered through the handler, which defaults to the main looper.
        executorService.execute {
            try {
                val resultSerializationObj = PushToken(token, properties)
                val deserialization: DeserializePushToken = DeserializePushToken()
                val json = deserialization.toJson(resultSerializationObj)
                // Token and optional properties are serialized by DeserializePushToken and posted
                // to /push/token.
                val result: Result<Void> = FlyAway.post(context, PushToken.API, json, null, "PushManager.enablePush", null)
                resultObject.setResult(result)
            } catch (e: CyrizoException) {
                resultObject.setFailed(e)
            }
        }
        return resultObject
    }

    /**
     * Set the user preferences language list for push notifications
     * @param context Application Context.
     * @param languageCode String to specify the language of the push notifications that will be received.
     * This string must be an ISO 639-1 language code.
     * @param callback Optional class implementing the [BasicResultCallback].
     * @param handler Optional handler to change on which thread the response of this call should return on.
     */
    @JvmStatic
    fun setLanguage(context: Context,
                    languageCode: String = "en",
                    callback: BasicResultCallback? = null,
                    handler: Handler = Handler(Looper.getMainLooper())): BasicResult {

        val executorService = Executors.newSingleThreadExecutor()
        val resultObject = BasicResult(callback, handler, executorService)

        // Only the length is checked: "en" passes, while "", "e" and "eng" fail. The characters
        // themselves are not checked, so "12" also passes. A failure is reported on this result
        // without any network call.
        if (languageCode.length != 2) {
            resultObject.setFailed(InvalidPushLanguageCodeException())
            return resultObject
        }
        // Valid codes go to the list overload, which builds and returns its own BasicResult. The
        // caller receives that one.
        return setLanguage(context, arrayListOf(languageCode), callback, handler)
    }

    /**
     * Set the user preferences language list for push notifications
     * @param context Application Context.
     * @param languageCodes Strings to specify the languages of the push notifications that will be received. Each string must be an ISO 639-1 language code.
     * @param callback Optional class implementing the [BasicResultCallback]
     * @param handler Optional handler to change on which thread the response of this call should return on
     */
    @JvmStatic
    fun setLanguage(context: Context,
                    languageCodes: List<String>,
                    callback: BasicResultCallback? = null,
                    handler: Handler = Handler(Looper.getMainLooper())): BasicResult {

        val executorService = Executors.newSingleThreadExecutor()
        val resultObject = BasicResult(callback, handler, executorService)
        executorService.execute {
            try {
                // The body has the shape {"languages":["en","fr"]}, and list order is kept. An
                // empty list sends {"languages":[]}. This overload does no per-code validation.
                val langArr = JSONArray()
                for (languageCode in languageCodes) {
                    langArr.put(languageCode)
                }
                val json = JSONObject()
                json.put("languages", langArr)

                // A PUT sends the whole list in one request.
                val result: Result<Void> = FlyAway.put(context, API_PUSH_LANGUAGES, json.toString(), null, "PushManager.setLanguage", null)
                resultObject.setResult(result)
            } catch (e: CyrizoException) {
                resultObject.setFailed(e)
            }
        }
        return resultObject
    }

    /**
     * Parses a Cyrizo push notification data Map into a [Push] Model Object.
     * @param mContext Application Context.
     * @param map The cyrizo push notification data Map.
     * @param callback Optional callback to be called upon completion of parsing the Push Notification Map.
     */
    @Deprecated("Deprecated in version 2.3.2, will be removed in version 4.0.0", ReplaceWith("parseDisplayablePushNotification() for Displayable Push and parseEventPushNotification for Event Push"))
    @JvmStatic
    fun parsePushNotification(mContext: Context, map: Map<*, *>, callback: ObjectResultCallback<Push>? = null): Push? {
        // The parsed Push is both passed to the callback and returned. On CyrizoPushException the
        // callback gets the exception and null is returned.
        return try {
            val result = FlyPushParsing.parsePushNotification(mContext, map)
            if (callback != null) {
                callback.onSuccess(result)
            }
            result
        } catch (e: CyrizoPushException) {
            if (callback != null) {
                callback.onException(e)
            }
            null
        }
    }

    /**
     * Helper function to parse a Displayable Cyrizo push notification data Map.
     * It will be parsed to a [DisplayablePush] Model Object.
     * @param map The cyrizo push notification data Map.
     * @param callback Object result callback to be called upon completion of parsing the Push Notification Map.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun parseDisplayablePushNotification(map: MutableMap<String, String>?, callback: ObjectResultCallback<DisplayablePush>) {
        try {
            // A null map is read as an empty one, which is not a Cyrizo push, so the callback is
            // told so.
            val pushData: PushData? = PushDataConverter.convertMapToPushData(map.orEmpty())

            // A null PushData means the map was not recognised as a Cyrizo push. Every branch
            // below calls the callback exactly once.
            pushData?.let {
                val baseModel: com.cyrizo.android.push.models.newPush.Push? = PushDataToPushConverter.convertPushDataToPush(pushData)
                baseModel?.let {
                    // A valid push of the other kind, such as an EventPush, is reported as an
                    // exception rather than a success.
                    if (it is DisplayablePush) {
                        callback.onSuccess(it)
                    } else {
                        callback.onException(CyrizoPushException("Non Displayable Cyrizo Push."))
                    }
                } ?: callback.onException(CyrizoPushException("Could Not Parse PushData into Push object. This should not happen. Please contact support@vendor.example for more details"))
            } ?: run {
                callback.onException(CyrizoPushException("Non-Cyrizo Push."))
            }
        } catch (e: CyrizoPushException) {
            callback.onException(e)
        }
    }

    /**
     * Helper function to parse an Event Cyrizo push notification data Map.
     * It will be parsed to a [EventPush] Model Object.
     * @param map The cyrizo push notification data Map.
     * @param callback Object result callback to be called upon completion of parsing the Push Notification Map.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun parseEventPushNotification(map: MutableMap<String, String>?, callback: ObjectResultCallback<EventPush>) {
        try {
            // As in the displayable parser, a null map is read as an empty one.
            val pushData: PushData? = PushDataConverter.convertMapToPushData(map.orEmpty())

            pushData?.let {
                val baseModel: com.cyrizo.android.push.models.newPush.Push? = PushDataToPushConverter.convertPushDataToPush(pushData)
                baseModel?.let {
                    // Only EventPush succeeds. A DisplayablePush is reported as "Non Event Cyrizo
                    // Push."
                    if (it is EventPush) {
                        callback.onSuccess(it)
                    } else {
                        callback.onException(CyrizoPushException("Non Event Cyrizo Push."))
                    }
                } ?: callback.onException(CyrizoPushException("Could Not Parse PushData into Push object. This should not happen. Please contact support@vendor.example for more details"))
            } ?: run {
                callback.onException(CyrizoPushException("Non-Cyrizo Push Message."))
            }
        } catch (e: CyrizoPushException) {
            callback.onException(e)
        }
    }

    /**
     * Remove the underlying token used for push notifications.
     * @param context Application Context.
     * @param callback Optional class implementing the [BasicResultCallback].
     * @return [BasicResult] result future. See [BasicResult] class documentation for details.
     */
    @JvmStatic
    fun disablePush(context: Context, callback: BasicResultCallback? = null): BasicResult {
        val sharedElements = SharedElementsFactory.get(context)
        // The saved JWT is read here and sent with the delete. The request always uses the default
        // main-looper handler.
        val jwtToken = sharedElements.savedJWTToken
        return disablePush(context, jwtToken, callback)
    }

    /**
     * Remove the underlying token used for push notifications.
     * @param context Application Context.
     * @param jwttoken JWT token sent in the X-Authorization header.
     * @param callback Optional class implementing the [BasicResultCallback].
     * @param handler Optional handler to change on which thread the response of this call should return on.
     */
    @JvmStatic
    fun disablePush(context: Context, jwttoken: String, callback: BasicResultCallback? = null, handler: Handler = Handler(Looper.getMainLooper())): BasicResult {
        val executorService = Executors.newSingleThreadExecutor()
        val resultObject = BasicResult(callback, handler, executorService)
        executorService.execute {
            try {
                // The JWT goes as an explicit X-Authorization header, so the token chosen by the
                // caller is the one sent, not necessarily the saved one.
                val result: Result<Void> = FlyAway.delete(context, PushToken.API, hashMapOf("X-Authorization" to jwttoken), "PushManager.disablePush", null)
                resultObject.setResult(result)
            } catch (e: CyrizoException) {
                // Of these network calls, only this failure is also logged before being set on the
                // result.
                Logger.exception("PushManager.disablePush", e)
                resultObject.setFailed(e)
            }
        }
        return resultObject
    }
}
