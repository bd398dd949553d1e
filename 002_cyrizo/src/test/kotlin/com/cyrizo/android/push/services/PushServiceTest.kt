/*
 * Drives PushService through AppPushService, the app's subclass, and checks the result of each
 * kind of incoming message. A displayable push must be posted as a notification whose tap is a
 * broadcast to NotificationClickedReceiver. An entity event or a message that is not from Cyrizo
 * must reach the app's hooks instead. A tap must open the launcher activity and record an
 * engagement event on the platform. New tokens must be registered, or skipped when there is no
 * JWT. Platform effects are read by polling with awaitMain, while local effects are read through
 * Robolectric shadows.
 */
package com.cyrizo.android.push.services

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.cyrizo.android.push.models.newPush.BasicPush
import com.cyrizo.android.push.models.newPush.DisplayablePush
import com.cyrizo.android.push.models.newPush.EventPush
import com.cyrizo.android.push.models.newPush.Push
import com.cyrizo.android.push.testing.PlatformRule
import com.cyrizo.android.push.testing.awaitMain
import com.cyrizo.android.push.testing.pushMap
import com.cyrizo.commons.library.SharedElementsFactory
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's part: its PushService subclass with its icon and channel, recording what reaches its hooks. */
class AppPushService : PushService() {
    /**
     * Mutable, so a test can set a blank channel id after the service is created.
     */
    var channelId = "news"
    /**
     * Records each push handed to onEntityCyrizoPushReceived, so a test can assert that an event
     * did not become a notification.
     */
    val eventPushes = mutableListOf<EventPush>()
    /**
     * Records each message passed to onNonCyrizoPushReceived.
     */
    val otherMessages = mutableListOf<RemoteMessage>()

    override fun getNotificationIconRes(push: DisplayablePush) = android.R.drawable.star_on
    /**
     * Returns whatever the test set, including a blank string.
     */
    override fun getNotificationChannelId(push: Push) = channelId
    override fun onNonCyrizoPushReceived(remoteMessage: RemoteMessage) { otherMessages += remoteMessage }
    override fun onEntityCyrizoPushReceived(push: EventPush) { eventPushes += push }
}

/** The app's launcher activity, which NotificationClickedReceiver opens. */
class LauncherActivity : Activity()

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {
    @get:Rule
    val platform = PlatformRule()
    private val context get() = platform.context
    /**
     * The !! fails the test at once if the system service is unavailable.
     */
    private val notificationManager get() = context.getSystemService(NotificationManager::class.java)!!

    /**
     * Building the service through Robolectric runs onCreate before the channel id is set and a
     * message is delivered.
     */
    private fun service(channelId: String = "news") =
        Robolectric.buildService(AppPushService::class.java).create().get().also { it.channelId = channelId }

    private fun message(data: Map<String, String>) = RemoteMessage.Builder("to").setData(data).build()

    /**
     * pushMap builds the data map of a Cyrizo push with id n3 and a body that carries the
     * pushRequestId pr3.
     */
    private val basicPush = message(pushMap("""{"pushRequestId":"pr3"}""", id = "n3"))

    /**
     * The lookup uses "n3".hashCode() as the notification id, so it finds the notification posted
     * for basicPush.
     */
    private fun shown(): Notification = shadowOf(notificationManager).getNotification("n3".hashCode())

    /**
     * Reads under the server's lock, so a check never races with the server's own writes;
     * awaitMain retries until the value is non-null.
     */
    private fun <T : Any> onPlatform(value: () -> T?): T = awaitMain { synchronized(platform.server) { value() } }

    @Test
    fun displayablePushShowsTheNotification() {
        service().onMessageReceived(basicPush)

        val notification = shown()
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("World", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(android.R.drawable.star_on, notification.smallIcon.resId)
        assertEquals("news", notification.channelId)
        assertNotNull(notificationManager.getNotificationChannel("news"))
        // The auto-cancel flag must be set, so that a tap removes the notification.
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
        // The channel the notification used must also be saved in the shared elements.
        assertEquals("news", SharedElementsFactory.get(context).notificationChannel)
        val tap = shadowOf(notification.contentIntent)
        // The tap must send a broadcast rather than start an activity directly.
        assertTrue(tap.isBroadcast)
        assertEquals("com.cyrizo.android.push.receiver.NotificationClickedReceiver", tap.savedIntent.component?.className)
    }

    @Test
    fun blankChannelIdStillShowsTheNotification() {
        // The saved channel is set beforehand, so the blank id from the app has a fallback to be
        // checked against.
        SharedElementsFactory.get(context).setNotificationChannel("news")
        service(channelId = "").onMessageReceived(basicPush)

        val notification = shown()
        // The notification must land on a channel that exists, and the saved channel must stay
        // unchanged.
        assertNotNull(notificationManager.getNotificationChannel(notification.channelId))
        assertEquals("news", SharedElementsFactory.get(context).notificationChannel)
    }

    @Test
    fun eventAndNonCyrizoMessagesGoToTheAppHooks() {
        val service = service()
        // pushPayloadTypeId entityEvent marks an entity event, which goes to the event hook
        // instead of a notification.
        service.onMessageReceived(message(pushMap("""{"pushPayloadTypeId":"entityEvent"}""", id = "n5")))
        // A data map with no Cyrizo fields counts as a message that is not from Cyrizo.
        service.onMessageReceived(message(mapOf("greeting" to "hi")))

        assertEquals("n5", service.eventPushes.single().id)
        assertEquals(mapOf("greeting" to "hi"), service.otherMessages.single().data)
        // Neither message may post any notification.
        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
    }

    @Test
    fun tapOpensTheLauncherActivityWithThePushAndTracksTheEngagement() {
        // A launcher activity is registered, so that the receiver can resolve the app's launch
        // intent.
        val launcher = ComponentName(context, LauncherActivity::class.java)
        shadowOf(context.packageManager).apply {
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        service().onMessageReceived(basicPush)
        val tap = shown().contentIntent
        // the manifest's receiver, registered as the merged app manifest would
        val receiver = Class.forName(shadowOf(tap).savedIntent.component!!.className)
            .getDeclaredConstructor().newInstance() as BroadcastReceiver
        // The receiver is registered with an empty filter; the tap's explicit component intent
        // still reaches it.
        context.registerReceiver(receiver, IntentFilter(), Context.RECEIVER_NOT_EXPORTED)

        tap.send()
        // Idling the main looper delivers the broadcast, and the started activity is read only
        // after that.
        shadowOf(Looper.getMainLooper()).idle()

        val launch = shadowOf(context as Application).nextStartedActivity
        assertEquals(launcher, launch.component)
        // The push travels to the activity as a parcelable extra and must come back as the same
        // BasicPush.
        val push = launch.getParcelableExtra<DisplayablePush>(EXTRA_PUSH_NOTIFICATION) as BasicPush
        assertEquals("n3", push.id)
        // The engagement event is polled from the platform; its name must end in the push's
        // request id pr3.
        val event = onPlatform { platform.server.user("u1").analytics.firstOrNull() }
        assertEquals("pushAnalytics", event.getString("scope"))
        assertEquals("query.engaged.pr3", event.getString("name"))
    }

    @Suppress("DEPRECATION")
    @Test
    fun newTokenIsRegisteredOnThePlatform() {
        // Polls until the stored push token carries this exact device token, so "t2" can only
        // match after the second registration.
        fun registered(token: String) = onPlatform {
            platform.server.user("u1").pushToken?.takeIf { it.getString("deviceToken") == token }
        }
        service().onNewToken("t1")
        registered("t1")

        // The older CyrizoFirebaseTokenService must register its token through the same path.
        Robolectric.buildService(CyrizoFirebaseTokenService::class.java).create().get().onNewToken("t2")
        registered("t2")
    }

    @Suppress("DEPRECATION")
    @Test
    fun newTokenWithoutJwtIsNotSent() {
        // With the saved JWT replaced, neither token service may send a request.
        SharedElementsFactory.get(context).setSavedJWTToken("")
        service().onNewToken("t1")
        Robolectric.buildService(CyrizoFirebaseTokenService::class.java).create().get().onNewToken("t2")

        // Idling first lets any posted work run, so the absence check that follows is meaningful.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(platform.server.requests().any { it.startsWith("POST /push/token") })
    }
}
