/*
 * Robolectric tests of CyrizoNotificationManager.Simplifier: each test builds a notification,
 * shows it and reads the result back from the shadow NotificationManager. They check its texts,
 * channel and actions, and the intent a tap opens. Pushes either come from Push.get against the
 * PlatformRule fixture or are built directly, and notifications are found by the hash of their
 * string id.
 */
package com.cyrizo.android.push

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.support.v4.app.NotificationCompat
import com.cyrizo.android.push.models.Push
import com.cyrizo.android.push.models.pushTypes.ContentMetadata
import com.cyrizo.android.push.testing.PagedRecorder
import com.cyrizo.android.push.testing.PlatformRule
import com.cyrizo.android.push.testing.awaitMain
import com.cyrizo.android.push.utils.PushQueryParameters
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class CyrizoNotificationManagerTest {
    @get:Rule
    val platform = PlatformRule()
    private val context get() = platform.context
    private val notificationManager get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val icon = android.R.drawable.ic_dialog_info

    /**
     * Looks the notification up under id.hashCode(), so Simplifier must post each one under the
     * hash of its id for these lookups to find it.
     */
    private fun posted(id: String): Notification = shadowOf(notificationManager).getNotification(id.hashCode())

    /**
     * The shadow gives back the Intent the PendingIntent was created from, so the tests can
     * inspect where a tap leads.
     */
    private fun opened(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    /** The host app's launcher activity. */
    private fun addLauncherActivity(): ComponentName {
        // Registered in the app's own package with a MAIN/LAUNCHER filter because ContentMetadata
        // asks getLaunchIntentForPackage for this package; without it that call returns null.
        val launcher = ComponentName(context.packageName, "com.example.host.MainActivity")
        val packageManager = shadowOf(context.packageManager)
        packageManager.addActivityIfNotPresent(launcher)
        packageManager.addIntentFilterForActivity(launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        return launcher
    }

    @Test
    fun platformPushesArePostedAndOpenTheirContentOrLink() {
        val launcher = addLauncherActivity()
        val recorder = PagedRecorder<Push>()
        Push.get(context, PushQueryParameters(), recorder)
        // awaitMain waits for the recorder's outcome; the first three pushes of the page are
        // expected to be n1, n2 and n3, as asserted below.
        val pushes = awaitMain { recorder.outcome }.value!!.first.take(3)

        pushes.forEach { CyrizoNotificationManager.Simplifier(context, it, icon).build().show() }

        val content = posted("n1")
        assertEquals("New article", content.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Read the first article", content.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(launcher, opened(content).component)
        // The content id reaches the launch intent as the EXTRA_CONTENT_ID extra set by
        // ContentMetadata.onClick.
        assertEquals("c1", opened(content).getStringExtra(ContentMetadata.EXTRA_CONTENT_ID))
        val weblink = opened(posted("n2"))
        assertEquals(Intent.ACTION_VIEW, weblink.action)
        assertEquals(Uri.parse("https://example.invalid/page"), weblink.data)
        // a push without content or weblink metadata opens nothing
        assertNull(posted("n3").contentIntent)
    }

    @Test
    fun aContentPushWithoutALauncherActivityOpensNothing() {
        // Built directly with entity content and a contentId body, and no launcher activity is
        // added, so the launch intent lookup gives null.
        val push = Push("n9", "content", "created", "custom", "pr9", 2, 1L, "T", "M",
            """{"contentId":{"value":"c9"}}""", "4D7484BF-62A3-4D0F-9EF9-C8CF838E2EBA")

        CyrizoNotificationManager.Simplifier(context, push, icon).build().show()

        assertNull(posted("n9").contentIntent)
    }

    @Test
    fun theSettersShapeTheNotificationAndItsChannel() {
        val tap = PendingIntent.getBroadcast(context, 0, Intent("tap"), PendingIntent.FLAG_IMMUTABLE)
        // In milliseconds: wait 0, vibrate 100, pause 50, vibrate 100.
        val vibration = longArrayOf(0, 100, 50, 100)

        CyrizoNotificationManager.Simplifier(context, "id1", "Title", "A longer body", icon)
            .setChannel("offers", "Offers", NotificationManager.IMPORTANCE_HIGH)
            .setVibration(vibration)
            .setLights(Color.RED, 500, 500)
            .setPendingIntent(tap)
            .addActions(NotificationCompat.Action(icon, "Open", tap))
            .build().show()

        val notification = posted("id1")
        assertEquals("offers", notification.channelId)
        assertSame(tap, notification.contentIntent)
        assertEquals("Open", notification.actions.single().title.toString())
        // Masking with and keeps only the auto-cancel bit, so the check passes whatever other
        // flags are set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags and Notification.FLAG_AUTO_CANCEL)
        // expanded: the title over the whole body
        assertEquals("Title", notification.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString())
        assertEquals("A longer body", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        // setChannel must also create the channel itself, with the given name, importance,
        // vibration and light colour.
        val channel = notificationManager.getNotificationChannel("offers")
        assertEquals("Offers", channel.name.toString())
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        assertArrayEquals(vibration, channel.vibrationPattern)
        assertEquals(Color.RED, channel.lightColor)
    }
}
