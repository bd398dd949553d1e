/*
 * Checks that the three analytics trackers deliver their events to the platform in call order,
 * each under its own scope. The tracked name is built from the action, the content or string id
 * and, for experience and push events, the content's experience id or push request id. Content c3
 * is fetched first because its record carries those ids. The test then polls the fake server's
 * per-user event list until all six events have arrived.
 */
package com.cyrizo.android.kernel

import com.cyrizo.android.kernel.models.Content
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentAnalyticsTest {
    private val session = PlatformSession()
    private val context = session.context

    @After
    fun tearDown() = session.close()

    @Test
    fun trackedInteractionsReachThePlatformWithTheirScopeAndName() {
        // c3 belongs to experience e2 and came with push request pr1
        val c3 = Outcome<Content>().also { Content.getById(context, "c3", it.obj(), false) }.await().value!!

        ContentAnalytics(context).trackViewed(c3, 1000)
        ContentAnalytics(context).trackComponentFulfilled("s1", 2000)
        ExperienceContentAnalytics(context).trackEngaged(c3, 3000)
        ExperienceContentAnalytics(context).trackFulfilled("s2", 4000)
        PushContentAnalytics(context).trackComponentEngaged(c3, 5000)
        PushContentAnalytics(context).trackViewed("s3", 6000)

        // Copied while holding the server's monitor and rebuilt on every call, so the polling
        // below sees each newly recorded event.
        val events = { synchronized(session.server) { session.server.user("u1").analytics.toList() } }
        waitOnMain { events().size == 6 }
        // A plain string id such as s1 gets no suffix, while c3 gains e2 in experience events and
        // pr1 in push events.
        assertEquals(listOf(
            "contentAnalytics query.viewed.c3 true 1000",
            "contentAnalytics query.componentFulfilled.s1 true 2000",
            "experienceContentAnalytics query.engaged.c3.e2 true 3000",
            "experienceContentAnalytics query.fulfilled.s2 true 4000",
            "pushContentAnalytics query.componentEngaged.c3.pr1 true 5000",
            "pushContentAnalytics query.viewed.s3 true 6000"),
            events().map { "${it.getString("scope")} ${it.getString("name")} ${it.getBoolean("value")} ${it.getLong("timestamp")}" })
    }
}
