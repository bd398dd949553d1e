/*
 * Tests PushPreferenceManager's list of unsubscribed topics held on the platform: reading it,
 * adding and removing single topics, replacing it and clearing it. Subscribe and unsubscribe read
 * the list first and post only when it would change, so a failed read means nothing is posted.
 */
package com.cyrizo.android.push.api

import com.cyrizo.android.push.testing.BasicRecorder
import com.cyrizo.android.push.testing.ObjectRecorder
import com.cyrizo.android.push.testing.PlatformRule
import com.cyrizo.android.push.testing.awaitMain
import com.cyrizo.commons.library.SharedElementsFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushPreferenceManagerTest {
    @get:Rule
    val platform = PlatformRule()
    private val context get() = platform.context
    /**
     * The server's own list for the rule's user; tests add to it directly to seed state, and read
     * it to check writes without going through get.
     */
    private val stored get() = platform.server.user(platform.userId).unsubscribedTopics

    /**
     * Runs one call with a fresh recorder and returns whether it succeeded once the outcome
     * arrives.
     */
    private fun await(call: (BasicRecorder) -> Unit): Boolean {
        val recorder = BasicRecorder()
        call(recorder)
        return awaitMain { recorder.outcome }.succeeded
    }

    private fun unsubscribedTopics(): List<String> {
        val recorder = ObjectRecorder<Array<String>>()
        PushPreferenceManager.get(context, recorder)
        return awaitMain { recorder.outcome }.value!!.toList()
    }

    /**
     * Counts only write requests, so a zero shows that a call changed nothing on the platform.
     */
    private fun posts() = platform.server.requests().count { it == "POST /push/preferences" }

    @Test
    fun unsubscribeAddsATopicToTheListAndSubscribeTakesItOut() {
        assertEquals(emptyList<String>(), unsubscribedTopics())

        assertTrue(await { PushPreferenceManager.unsubscribe(context, "sports", it) })
        assertTrue(await { PushPreferenceManager.unsubscribe(context, "news", it) })
        // New topics are appended, so the list keeps the order they were unsubscribed in.
        assertEquals(listOf("sports", "news"), unsubscribedTopics())

        assertTrue(await { PushPreferenceManager.subscribe(context, "sports", it) })
        assertEquals(listOf("news"), unsubscribedTopics())
        // the last topic taken out leaves an empty list
        assertTrue(await { PushPreferenceManager.subscribe(context, "news", it) })
        assertEquals(emptyList<String>(), unsubscribedTopics())
    }

    @Test
    fun overrideReplacesTheListAndClearDeletesIt() {
        stored.add("old")

        // Override replaces the whole list, so the seeded "old" is gone.
        assertTrue(await { PushPreferenceManager.override(context, arrayListOf("a", "b"), it) })
        assertEquals(listOf("a", "b"), stored)

        assertTrue(await { PushPreferenceManager.clear(context, it) })
        assertEquals(emptyList<String>(), stored)
    }

    @Test
    fun aTopicAlreadyInOrOutOfTheListPostsNothing() {
        stored.add("sports")

        // Unsubscribing a topic already in the list, or subscribing one not in it, succeeds
        // without posting.
        assertTrue(await { PushPreferenceManager.unsubscribe(context, "sports", it) })
        assertTrue(await { PushPreferenceManager.subscribe(context, "news", it) })

        assertEquals(listOf("sports"), stored)
        assertEquals(0, posts())
    }

    @Test
    fun aFailedReadIsReportedAndPostsNothing() {
        // An invalid JWT makes the read fail, so both calls report failure and neither posts.
        SharedElementsFactory.get(context).setSavedJWTToken("not-a-jwt")

        assertFalse(await { PushPreferenceManager.unsubscribe(context, "sports", it) })
        assertFalse(await { PushPreferenceManager.subscribe(context, "sports", it) })
        assertEquals(0, posts())
    }
}
