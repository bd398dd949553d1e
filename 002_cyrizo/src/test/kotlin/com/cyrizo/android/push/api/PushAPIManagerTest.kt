/*
 * Tests PushAPIManager's fetch and delete against the platform server, which holds five
 * notifications, n1 to n5. A fetch both returns the notifications and stores them, writing rows to
 * PushDatabase and ids under the push caching key in CommonsDatabase, so the tests compare those
 * two stores. The offset of a page decides whether the stored set is replaced or added to.
 */
package com.cyrizo.android.push.api

import com.cyrizo.android.push.db.PushDatabase
import com.cyrizo.android.push.db.converters.PushDataConverter
import com.cyrizo.android.push.deserializations.DeserializePushNotificationV2
import com.cyrizo.android.push.models.newPush.BasicPush
import com.cyrizo.android.push.models.newPush.ContentPush
import com.cyrizo.android.push.models.newPush.CustomDisplayablePush
import com.cyrizo.android.push.models.newPush.EventPush
import com.cyrizo.android.push.models.newPush.Push
import com.cyrizo.android.push.models.newPush.WeblinkPush
import com.cyrizo.android.push.testing.BasicRecorder
import com.cyrizo.android.push.testing.PagedRecorder
import com.cyrizo.android.push.testing.PlatformRule
import com.cyrizo.android.push.testing.awaitMain
import com.cyrizo.android.push.utils.PushQueryParameters
import com.cyrizo.commons.library.api.FlyAway
import com.cyrizo.commons.library.deserializations.DeserializePagedResponse
import com.cyrizo.internal.db.CommonsDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushAPIManagerTest {
    @get:Rule
    val platform = PlatformRule()
    private val context get() = platform.context

    /**
     * Returns the page's notifications with the total count the platform reports, which does not
     * depend on the page size.
     */
    private fun get(params: PushQueryParameters): Pair<List<Push>, Long> {
        val recorder = PagedRecorder<Push>()
        PushAPIManager.get(context, params, recorder)
        val (items, pagination) = awaitMain { recorder.outcome }.value!!
        return items to pagination.total
    }

    private fun page(offset: Int, limit: Int) = PushQueryParameters().apply { setOffset(offset); setLimit(limit) }

    /**
     * Ids stored under the push caching key, sorted so they can be compared with the database
     * rows.
     */
    private fun cachedIds() = CommonsDatabase.getDatabase(context).cachingEntryDAO()
        .getUniqueIdsByCachingKey("com.cyrizo.caching.push.NOTIFICATIONS").sorted()

    private fun storedIds() = PushDatabase.getDatabase(context).pushDataDAO().get(100).map { it.id }.sorted()

    @Test
    fun getDeliversTheNotificationsAndCachesThem() {
        val (pushes, total) = get(PushQueryParameters())

        assertEquals(5L, total)
        // The server's five notifications are of five kinds, one each, in this order.
        assertEquals(listOf(ContentPush::class, WeblinkPush::class, BasicPush::class, CustomDisplayablePush::class,
            EventPush::class), pushes.map { it::class })
        assertEquals("c1", (pushes[0] as ContentPush).contentId)
        assertEquals(listOf("n1", "n2", "n3", "n4", "n5"), storedIds())
        assertEquals(storedIds(), cachedIds())
        // a notification whose body is not an object reads as one with an empty body
        assertNull(PushDataConverter.convertJsonToPushData("""{"id":"n6","timestamp":6,"version":2,"body":"plain"}""")!!.pushRequestId)
    }

    @Test
    fun firstPageReplacesTheCacheAndLaterPagesAddToIt() {
        get(page(0, 2))
        get(page(2, 2))
        // The page at offset 2 adds to the rows from the page at offset 0.
        assertEquals(listOf("n1", "n2", "n3", "n4"), storedIds())

        get(page(0, 1))
        // A new request at offset 0 replaces everything, leaving only n1 in both stores.
        assertEquals(listOf("n1"), storedIds())
        assertEquals(listOf("n1"), cachedIds())
    }

    @Test
    fun cachingLimitCapsWhatIsCached() {
        // cachingLimit caps only what is stored: all 5 are returned but only the first 3 are kept.
        val (pushes, _) = get(PushQueryParameters().apply { cachingLimit = 3 })

        assertEquals(5, pushes.size)
        assertEquals(listOf("n1", "n2", "n3"), storedIds())
    }

    @Test
    fun deleteRemovesTheNotificationOnThePlatformAndLocally() {
        get(PushQueryParameters())
        val recorder = BasicRecorder()

        // Deleting removes the row and its cache entry along with the platform copy.
        PushAPIManager.delete("n1", context, recorder)

        assertTrue(awaitMain { recorder.outcome }.succeeded)
        assertEquals(listOf("n2", "n3", "n4", "n5"), storedIds())
        assertEquals(listOf("n2", "n3", "n4", "n5"), cachedIds())
        // Queries the platform directly, bypassing the local stores, to confirm its total fell
        // from 5 to 4.
        val left = FlyAway.get(context, PushAPIManager.API, PushQueryParameters(),
            DeserializePagedResponse(DeserializePushNotificationV2()), "test")
        assertEquals(4L, left.result.pagination.total)
    }

    @Test
    fun deletingANotificationThePlatformDoesNotHaveCountsAsSuccess() {
        val recorder = BasicRecorder()

        // An id the platform lacks still sends the DELETE request and still reports success.
        PushAPIManager.delete("gone", context, recorder)

        assertTrue(awaitMain { recorder.outcome }.succeeded)
        assertTrue(platform.server.requests().contains("DELETE /push/notifications/gone"))
    }
}
