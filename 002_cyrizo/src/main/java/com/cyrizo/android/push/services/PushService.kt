package com.cyrizo.android.push.services

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.cyrizo.android.push.FlyNotification
import com.cyrizo.android.push.PushManager
import com.cyrizo.android.push.db.converters.PushDataConverter
import com.cyrizo.android.push.db.converters.PushDataToPushConverter
import com.cyrizo.android.push.models.newPush.DisplayablePush
import com.cyrizo.android.push.models.newPush.EventPush
import com.cyrizo.android.push.models.newPush.Push
import com.cyrizo.android.push.receiver.NotificationClickedReceiver
import com.cyrizo.commons.library.SharedElementsFactory
import com.cyrizo.commons.library.exceptions.CyrizoException
import com.cyrizo.commons.library.logging.Logger
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Key under which a DisplayablePush goes from the notification click to
 * NotificationClickedReceiver, and from there into the launch intent.
 */
const val EXTRA_PUSH_NOTIFICATION = "com.cyrizo.android.push.services.push_notification"

/**
 * Should be inherited by a user's class that is responsible for consuming the push payload.
 * The PushService class supports and automatically adds Cyrizo FirebaseMessagingService
 *
 * Please add push service to Manifest with the following the category and action to
 * ensure proper tunneling of intents.
 *
 * ```
 * <service android:name=".YourImplementedPushService" android:exported="false">
 *     <intent-filter>
 *         <action android:name="com.google.firebase.MESSAGING_EVENT" />
 *     </intent-filter>
 * </service>
 * ```
 * Example of usage in the app module's build.gradle
 *
 * If possible try and include these dependencies at the project level
 *
 * Note: the following use a BOM (BILL OF MATERIALS FEATURE) that automatically manages compatible
 * library versions so you do not need to declare the version manually in your app module's build.gradle
 *
 * ```
 * dependencies {
 *         implementation platform('com.google.firebase:firebase-bom:<version>')
 *         implementation 'com.google.firebase:firebase-analytics'
 *         implementation 'com.google.firebase:firebase-messaging'
 * }
 *
 * apply plugin: 'com.google.gms.google-services'
 * ```
 *
 * Example implementation of this class
 * ```
 * class MyPushService : PushService() {
 *
 *     override fun getNotificationIconRes(push: DisplayablePush): Int {
 *         return android.R.drawable.star_on
 *     }
 *
 *     override fun getNotificationChannelId(push: Push): String {
 *         return ""
 *     }
 *
 *     override fun onNonCyrizoPushReceived(remoteMessage: RemoteMessage) {
 *     }
 * }
 * ```
 */
@Suppress("DeprecatedCallableAddReplaceWith")
abstract class PushService : FirebaseMessagingService() {

    private val ErrorConvertingPushDataToPush =
        "Could Not Parse PushData into Push object. This should not " +
            "happen. Please contact support@company.example for more details"

    /**
     * Handle received non-Cyrizo push
     */abstract fun onNonCyrizoPushReceived(remoteMessage: RemoteMessage)

    /**
     * Get the icon resource used for the notification of the given push
     */
    abstract fun getNotificationIconRes(push: DisplayablePush): Int

    /**
     * Get Notification Channel to push notifications to
     */
    abstract fun getNotificationChannelId(push: Push): String


    @SuppressLint("LongLogTag")
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Logger.d("Push received: ${remoteMessage?.data}")
        try {
            remoteMessage?.let { message ->
                PushDataConverter.convertMapToPushData(message.data)?.let {
                    PushDataToPushConverter.convertPushDataToPush(it)
                        ?.let { push ->
                            when (push) {
                                is DisplayablePush -> {
                                    // Stores the channel before the notification is built.
                                    // getNotificationChannelId is called again when the
                                    // notification is built, so it runs twice for each displayable
                                    // push.
                                    setChannelIdPref(push)
                                    onDisplayableCyrizoPushReceived(push)
                                }
                                is EventPush -> {
                                    onEntityCyrizoPushReceived(push)
                                }
                            }
                        } ?: kotlin.run {
                        Logger.e(ErrorConvertingPushDataToPush)
                    }
                } ?: kotlin.run {
                    onNonCyrizoPushReceived(remoteMessage)
                }
            }
        } catch (ex: CyrizoException) {
            Logger.exception(
                "ConciergeMessagingService.onMessageReceived()",
                ex
            )
        }
    }

    private fun setChannelIdPref(push: DisplayablePush) {
        val sharedPreferences = SharedElementsFactory.get(applicationContext)
        val channelId = getNotificationChannelId(push)

        // A blank id leaves the previously saved channel in place.
        if (channelId.isNotBlank()) {
            sharedPreferences.setNotificationChannel(channelId)
        }
    }

    /**
     * Override this method at your own peril; it re-enables push with the new token when a JWT is saved
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        token?.let {
            val jwt = SharedElementsFactory.get(applicationContext).savedJWTToken
            // Push is enabled only once a JWT exists, since there is no user session before that.
            // Results are delivered through a handler on the main looper.
            if (jwt.isNotEmpty()) {
                PushManager.enablePush(applicationContext, token, HashMap(), null, Handler(Looper.getMainLooper()))
            }
        }
    }

    open fun onNotificationClick(push: DisplayablePush): PendingIntent {
        val onNotificationClickIntent =
            Intent(applicationContext, NotificationClickedReceiver::class.java)
        onNotificationClickIntent.putExtra(EXTRA_PUSH_NOTIFICATION, push)
        return PendingIntent.getBroadcast(
            applicationContext,
            push.id.hashCode(), // Unique Pending Intent
            onNotificationClickIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * This function can be overriden but I am assuming most of the times the push service will
     * choose between their defaults/templates or custom push and build those respectovely
     */
    open fun onDisplayableCyrizoPushReceived(push: DisplayablePush) {
        // The channel and icon come from the subclass. A click fires onNotificationClick's
        // broadcast to NotificationClickedReceiver.
        FlyNotification.Builder(
            applicationContext,
            push,
            getNotificationChannelId(push),
            getNotificationIconRes(push)
        )
            .setPendingIntent(onNotificationClick(push))
            .build()
            .show()
    }

    /**
     * Incase you need to respective push logic with
     * the WorkManager you can override this function here
     */
    open fun onEntityCyrizoPushReceived(push: EventPush) {
        /**
         * WorkManager Code here
         */
    }
}
