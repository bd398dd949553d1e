/*
 * Checks Push.get and Push.delete against PlatformRule's platform, which serves the notifications
 * n1 to n5 in these tests. get delivers them to a PagedRecorder. It also writes them to
 * PushDatabase and records their ids under the caller's caching key in CommonsDatabase. delete
 * removes one notification both on the platform and locally, so a later get and the DAO must both
 * miss it.
 */
package com.cyrizo.android.push.models

import com.cyrizo.android.push.db.PushDatabase
import com.cyrizo.android.push.testing.BasicRecorder
import com.cyrizo.android.push.testing.PagedRecorder
import com.cyrizo.android.push.testing.PlatformRule
import com.cyrizo.android.push.testing.awaitMain
import com.cyrizo.android.push.utils.PushQueryParameters
import com.cyrizo.internal.db.CommonsDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule
    val platform = PlatformRule()
    private val context get() = platform.context

    /**
     * The default parameters set no caching key; the caching test passes its own.
     */
    private fun getAll(params: PushQueryParameters = PushQueryParameters()): List<Push> {
        val recorder = PagedRecorder<Push>()
        Push.get(context, params, recorder)
        return awaitMain { recorder.outcome }.value!!.first
    }

    @Test
    fun getDeliversAndStoresTheNotificationsWithTheirCustomFields() {
        val pushes = getAll()

        assertEquals(listOf("n1", "n2", "n3", "n4", "n5"), pushes.map { it.id })
        // Index 3 is n4, the notification that carries the promo metadata and a discount custom
        // field.
        val promo = pushes[3]
        assertEquals("pr4", promo.requestId)
        assertEquals("promo", promo.metadataID)
        assertEquals(PushCategory.CUSTOM, promo.category)
        assertEquals("Promo", promo.title)
        assertEquals("10% off", promo.message)
        // storing a push must not empty the custom fields of the push handed to the callback
        assertEquals("10", promo.customFields["discount"])
        // Reading the row back through the DAO confirms that the stored copy keeps its custom
        // fields as well.
        val stored = PushDatabase.getDatabase(context).pushDao().getById("n4")
        assertEquals("10", stored.customFields["discount"])
        assertEquals(5, PushDatabase.getDatabase(context).pushDao().getAll().size)
    }

    @Test
    fun theCallersCachingKeyHoldsTheCachedNotifications() {
        // The returned list is not needed; only the side effect on the caching entries is checked.
        getAll(PushQueryParameters().apply { cachingKey = "mine" })

        // Sorted because the DAO's order is not what is under test, only which ids are held.
        assertEquals(listOf("n1", "n2", "n3", "n4", "n5"),
            CommonsDatabase.getDatabase(context).cachingEntryDAO().getUniqueIdsByCachingKey("mine").sorted())
    }

    @Test
    fun deleteRemovesTheNotificationOnThePlatformAndLocally() {
        val first = getAll()[0]
        val recorder = BasicRecorder()

        first.delete(context, recorder)

        assertTrue(awaitMain { recorder.outcome }.succeeded)
        assertEquals(listOf("n2", "n3", "n4", "n5"), PushDatabase.getDatabase(context).pushDao().getAll().map { it.id })
        // The fresh get returns four, so the platform itself no longer serves n1.
        assertEquals(4, getAll().size)
    }
}
