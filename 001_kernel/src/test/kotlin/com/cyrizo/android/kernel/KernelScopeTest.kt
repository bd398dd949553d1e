/*
 * Checks how KernelScope reacts to session events. Each event clears the cached contents and
 * groups, and depending on the event and the stored user it enqueues or cancels the daily
 * favourites sync work. WorkManager is set up before each test to run work synchronously, and the
 * cache is filled through real paged fetches before each event so that its clearing can be seen. A
 * scope from getDisableFav clears the cache in the same way but neither schedules nor cancels the
 * sync.
 */
package com.cyrizo.android.kernel

import androidx.work.WorkInfo
import com.cyrizo.android.kernel.db.KernelDatabase
import com.cyrizo.android.kernel.models.Content
import com.cyrizo.android.kernel.models.Group
import com.cyrizo.android.kernel.utilities.ContentParameters
import com.cyrizo.android.kernel.utilities.GroupParameters
import com.cyrizo.commons.library.SharedElementsFactory
import com.cyrizo.commons.library.models.User
import com.cyrizo.internal.db.CommonsDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class KernelScopeTest {
    private val session = PlatformSession()
    private val context = session.context
    private val optedIn = User("u1", true, true)
    /**
     * Kept so the saved token can be restored after it is blanked.
     */
    private val jwt = SharedElementsFactory.get(context).savedJWTToken

    /**
     * Must run before any WorkManager instance is taken.
     */
    @Before
    fun setUp() = initTestWorkManager(context)

    @After
    fun tearDown() = session.close()

    /** Fills the kernel cache the way the app does: a cached page of content and of groups. */
    private fun cacheContentAndGroups() {
        Outcome<List<Content>>().also {
            Content.get(context, ContentParameters().apply { setLimit(2); cachingKey = "home" }, it.page())
        }.await()
        Outcome<List<Group>>().also {
            Group.get(context, GroupParameters().apply { setLimit(1); cachingKey = "groups" }, it.page())
        }.await()
        assertFalse(cacheIsEmpty())
    }

    /**
     * True only when both the content table and the groups table are empty.
     */
    private fun cacheIsEmpty() = KernelDatabase.getDatabase(context).run {
        contentDao().getAll().isEmpty() && query("SELECT id FROM groups", null).use { it.count == 0 }
    }

    /** Runs [call] with a filled cache and waits until the scope has cleared it. */
    private fun clearsTheCache(call: () -> Unit) {
        cacheContentAndGroups()
        call()
        // The clearing may finish after call returns, hence the wait.
        waitOnMain { cacheIsEmpty() }
    }

    private fun syncState() = favouritesSyncWork()?.state

    @Test
    fun connectingClearsTheCacheAndSchedulesTheDailySyncForAnOptedInUserOnly() {
        val scope = KernelScope.get(context)

        // With this user record, the cache still clears but no sync work is created.
        clearsTheCache { scope.onConnected(context, User("u1", false, true)) }
        assertNull(favouritesSyncWork())

        clearsTheCache { scope.onConnected(context, optedIn) }
        val work = favouritesSyncWork()!!
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // The work repeats once a day and carries the worker name as a tag.
        assertEquals(TimeUnit.DAYS.toMillis(1), work.periodicityInfo!!.repeatIntervalMillis)
        assertTrue(KernelScope.WORKER_NAME_CONTENT_FAVS in work.tags)
    }

    @Test
    fun startSchedulesTheSyncOnlyWithAContextASavedJwtAndAnOptedInActiveUser() {
        cacheContentAndGroups()
        // A scope built by the constructor alone: for the whole wait, onStart neither clears the
        // cache nor schedules the sync.
        KernelScope(true).onStart()
        assertHolds { !cacheIsEmpty() && favouritesSyncWork() == null }

        // With an empty saved token, onStart clears the cache but schedules nothing.
        SharedElementsFactory.get(context).setSavedJWTToken("")
        clearsTheCache { KernelScope.get(context).onStart() }
        assertHolds { favouritesSyncWork() == null }
        SharedElementsFactory.get(context).setSavedJWTToken(jwt)
        // With the token restored but this user record, there is still no sync.
        CommonsDatabase.getDatabase(context).userDao().insert(User("u1", false, true))
        clearsTheCache { KernelScope.get(context).onStart() }
        assertHolds { favouritesSyncWork() == null }

        // onStart enqueues the sync only once the opted-in user is stored.
        CommonsDatabase.getDatabase(context).userDao().insert(optedIn)
        clearsTheCache { KernelScope.get(context).onStart() }
        waitOnMain { syncState() == WorkInfo.State.ENQUEUED }
    }

    @Test
    fun stopDisconnectAndOptOutClearTheCacheAndCancelTheSyncWhileAccountDeletionOnlyClears() {
        val scope = KernelScope.get(context)
        // Each ending event is paired with the sync state expected after it; account deletion
        // clears the cache but leaves the sync enqueued.
        val ends = listOf(
            { scope.onStop() } to WorkInfo.State.CANCELLED,
            { scope.onDisconnected(context, jwt) } to WorkInfo.State.CANCELLED,
            { scope.onOptedStateChange(context, false) } to WorkInfo.State.CANCELLED,
            { scope.onAccountDestroyed(context, jwt) } to WorkInfo.State.ENQUEUED)

        for ((end, stateAfter) in ends) {
            // The sync is enqueued again before each event so that the event's effect on its state
            // can be seen.
            scope.onOptedStateChange(context, true)
            assertEquals(WorkInfo.State.ENQUEUED, syncState())
            clearsTheCache(end)
            assertEquals(stateAfter, syncState())
        }
    }

    @Test
    fun aScopeWithFavouritesDisabledNeitherSchedulesNorCancelsTheSync() {
        val disabled = KernelScope.getDisableFav(context)
        clearsTheCache { disabled.onConnected(context, optedIn) }
        disabled.onOptedStateChange(context, true)
        assertNull(favouritesSyncWork())

        // Enqueued through the normal scope, so the test can show that the disabled scope's ending
        // events leave it in place.
        KernelScope.get(context).onOptedStateChange(context, true)
        clearsTheCache { disabled.onStop() }
        clearsTheCache { disabled.onDisconnected(context, jwt) }
        clearsTheCache { disabled.onOptedStateChange(context, false) }
        assertEquals(WorkInfo.State.ENQUEUED, syncState())
    }
}
