/*
 * Tests the favourites sync worker against the local platform server that PlatformSession starts
 * for user u1. Each test seeds the server's favourites lists and the stored preference rows, then
 * runs the worker. It runs either through WorkManager's test driver after opting in, or directly
 * with TestWorkerBuilder. It then checks the server lists, the stored rows and the run counter in
 * the kernel preferences. Each test instance builds its own session, and tearDown stops the server
 * and closes both databases.
 */
package com.cyrizo.android.kernel.workers

import androidx.work.ListenableWorker.Result
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.cyrizo.android.kernel.KernelScope
import com.cyrizo.android.kernel.PlatformSession
import com.cyrizo.android.kernel.favouritesSyncWork
import com.cyrizo.android.kernel.initTestWorkManager
import com.cyrizo.commons.library.api.CyrizoAPIConstants
import com.cyrizo.internal.db.CommonsDatabase
import com.cyrizo.internal.db.models.Preference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class FavouritesSyncWorkerTest {
    private val session = PlatformSession()
    private val context = session.context
    private val preferences = CommonsDatabase.getDatabase(context).preferenceDAO()
    private val kernelPreferences = KernelScope.getKernelPreferences(context)

    @Before
    fun setUp() = initTestWorkManager(context)

    @After
    fun tearDown() = session.close()

    /**
     * Replaces u1's list under the key while holding the server's monitor, the same lock the
     * reading overload below takes.
     */
    private fun onPlatform(key: String, vararg ids: String) =
        synchronized(session.server) { session.server.user("u1").favourites[key] = ids.toMutableList() }

    private fun onPlatform(key: String) = synchronized(session.server) { session.server.user("u1").favourites[key]?.toList() }

    private fun stored(key: String, vararg ids: String) = preferences.insert(ids.map { Preference(key, it) })

    /**
     * Sorting makes the checks independent of row order but keeps duplicates, so a deduplicated
     * result shows the worker dropped them.
     */
    private fun stored(key: String) = preferences.getIdsByKey(key).sorted()

    /**
     * The default 0 means no run has been recorded.
     */
    private fun runsRecorded() = kernelPreferences.getInt("timesThatFavouritesHasRun", 0)

    /**
     * Runs doWork on the calling thread, with no scheduling or constraints involved.
     */
    private fun runTheWorker(): Result =
        TestWorkerBuilder.from(context, FavouritesSyncWorker::class.java, SynchronousExecutor()).build().doWork()

    @Test
    fun theFirstRunMergesTheOldFavouritesAndLaterRunsMirrorThePlatformsList() {
        onPlatform("ContentFavourite", "a", "b")
        onPlatform("favourites", "b", "c")
        stored("ContentFavourite", "a", "b")

        // opting in schedules the sync; WorkManager runs its first period at once, as on a device
        KernelScope.get(context).onOptedStateChange(context, true)

        assertEquals(listOf("a", "b", "c"), onPlatform("favourites"))
        assertEquals(listOf("a", "b", "c"), stored("favourites"))
        assertEquals(emptyList<String>(), stored("ContentFavourite"))
        assertEquals(1, runsRecorded())

        // For the later run, the platform list holds a duplicate and the store holds a stale id.
        // The expected result is that the stored list becomes the platform's distinct ids.
        onPlatform("favourites", "c2", "c3", "c2")
        stored("favourites", "gone")
        WorkManagerTestInitHelper.getTestDriver(context)!!.setPeriodDelayMet(favouritesSyncWork()!!.id)

        assertEquals(listOf("c2", "c3"), stored("favourites"))
        assertEquals(listOf("c2", "c3", "c2"), onPlatform("favourites"))
        // Only one POST across both runs, so the later run leaves the platform list, duplicate
        // included, as it was.
        assertEquals(1, session.requests().count { it.startsWith("POST") })
    }

    @Test
    fun anUnreachablePlatformFailsEitherRunAndChangesNothing() {
        stored("ContentFavourite", "a")
        stored("favourites", "b")
        // The port was free and is closed again, so nothing listens there and connections fail.
        CyrizoAPIConstants.setBaseURL("http://127.0.0.1:" + ServerSocket(0).use { it.localPort })

        assertEquals(Result.failure(), runTheWorker())
        assertEquals(0, runsRecorded())
        // A counter of 1 sends the second call down the later-run path, so both paths are shown to
        // fail.
        kernelPreferences.edit().putInt("timesThatFavouritesHasRun", 1).commit()
        assertEquals(Result.failure(), runTheWorker())

        assertEquals(listOf("a"), stored("ContentFavourite"))
        assertEquals(listOf("b"), stored("favourites"))
    }

    @Test
    fun aPlatformSilentForTenSecondsFailsTheRunAndAnInterruptAsksForARetry() {
        // The socket stays open but never answers, so the request waits for its timeout, expected
        // to be at least 10 s.
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { silent ->
            CyrizoAPIConstants.setBaseURL("http://127.0.0.1:${silent.localPort}")
            val started = System.currentTimeMillis()
            assertEquals(Result.failure(), runTheWorker())
            assertTrue(System.currentTimeMillis() - started >= 10_000)

            // With the interrupt flag set, the same unanswered call yields retry instead of
            // failure.
            Thread.currentThread().interrupt()
            assertEquals(Result.retry(), runTheWorker())
        }
        assertEquals(0, runsRecorded())
    }
}
