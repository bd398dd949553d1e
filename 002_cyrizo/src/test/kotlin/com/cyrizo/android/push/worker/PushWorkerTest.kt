package com.cyrizo.android.push.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.work.ListenableWorker
import com.cyrizo.android.push.testing.PlatformRule
import com.cyrizo.android.push.testing.awaitMain
import com.cyrizo.commons.library.SharedElementsFactory
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PushWorkerTest {
    @get:Rule
    val platform = PlatformRule()
    private val context get() = platform.context
    private val notifications get() = context.getSystemService(NotificationManager::class.java)!!

    private fun check() = assertEquals(ListenableWorker.Result.success(), PushWorker.doWork(context))

    /** The optIn values the platform got, once there are [count]. */
    private fun optInValues(count: Int) = awaitMain {
        synchronized(platform.server) { platform.server.user("u1").analytics.toList() }.takeIf { it.size == count }
    }.map {
        assertEquals("pushDeviceAnalytics optIn", it.getString("scope") + " " + it.getString("name"))
        it.getBoolean("value")
    }

    @Test
    fun withoutASavedChannelTheAppSwitchDecidesAndOnlyChangesAreSent() {
        shadowOf(notifications).setNotificationsEnabled(true)
        check()
        check()
        shadowOf(notifications).setNotificationsEnabled(false)
        check()

        assertEquals(listOf(true, false), optInValues(2))
    }

    @Test
    fun withASavedChannelTheChannelMustExistAndNotBeMuted() {
        val sharedElements = SharedElementsFactory.get(context)
        shadowOf(notifications).setNotificationsEnabled(true)
        notifications.createNotificationChannel(NotificationChannel("muted", "Muted", NotificationManager.IMPORTANCE_NONE))
        notifications.createNotificationChannel(NotificationChannel("news", "News", NotificationManager.IMPORTANCE_DEFAULT))

        sharedElements.setNotificationChannel("gone")
        check()
        sharedElements.setNotificationChannel("muted")
        check()
        sharedElements.setNotificationChannel("news")
        check()
        shadowOf(notifications).setNotificationsEnabled(false)
        check()

        assertEquals(listOf(false, true, false), optInValues(3))
    }

    @Test
    fun beforeAndroidOTheAppSwitchDecidesWhateverTheSavedChannel() {
        SharedElementsFactory.get(context).setNotificationChannel("news")
        shadowOf(notifications).setNotificationsEnabled(true)
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.N_MR1)
        try {
            check()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }

        assertEquals(listOf(true), optInValues(1))
    }
}
