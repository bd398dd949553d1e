/*
 * Checks that PushAnalytics sends view and engagement events to the platform's analytics list,
 * each named after its push request id.
 */
package com.cyrizo.android.push.analytics

import com.cyrizo.android.push.models.Push
import com.cyrizo.android.push.models.newPush.BasicPush
import com.cyrizo.android.push.testing.PlatformRule
import com.cyrizo.android.push.testing.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushAnalyticsTest {
    @get:Rule
    val platform = PlatformRule()

    @Suppress("DEPRECATION")
    @Test
    fun viewsAndEngagementsReachThePlatformKeyedByTheirPushRequest() {
        val analytics = PushAnalytics(platform.context)

        // Only the fifth constructor argument, "pr1", appears in the event name; the 1000 passed
        // alongside becomes the event timestamp.
        analytics.trackViewed(Push("n1", "content", "created", "custom", "pr1", 2, 10, "T", "M"), 1000)
        analytics.trackEngaged(BasicPush(20, "n2", "pr2", "T", "M"), 2000)
        analytics.trackComponentEngaged("pr3", 3000)

        // Waits until all three events have arrived, copying the list under the server's lock
        // because it is filled from another thread.
        val events = awaitMain {
            synchronized(platform.server) { platform.server.user("u1").analytics.toList() }.takeIf { it.size == 3 }
        }
        // Each event carries the scope "pushAnalytics", a name of kind.requestId, the value true
        // and the given timestamp.
        assertEquals(listOf(
            "pushAnalytics query.viewed.pr1 true 1000",
            "pushAnalytics query.engaged.pr2 true 2000",
            "pushAnalytics query.componentEngaged.pr3 true 3000"),
            events.map { "${it.getString("scope")} ${it.getString("name")} ${it.getBoolean("value")} ${it.getLong("timestamp")}" })
    }
}
