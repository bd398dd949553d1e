/*
 * Drives PushScope's lifecycle callbacks against the platform server and a test WorkManager. It
 * checks three effects: a languages PUT, the unique periodic worker being scheduled or cancelled,
 * and local push data being cleared from both the preferences and the database. setUp must
 * initialise the test WorkManager before any scope call. It also keeps the saved JWT so that tests
 * can blank it and later restore it.
 */
package com.cyrizo.android.push

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.cyrizo.android.push.db.PushDatabase
import com.cyrizo.android.push.models.PushData
import com.cyrizo.android.push.testing.BasicRecorder
import com.cyrizo.android.push.testing.FirebaseHostRule
import com.cyrizo.android.push.testing.PlatformRule
import com.cyrizo.android.push.testing.assertStays
import com.cyrizo.android.push.testing.awaitMain
import com.cyrizo.android.push.testing.initTestWorkManager
import com.cyrizo.commons.library.SharedElementsFactory
import com.cyrizo.commons.library.models.User
import com.cyrizo.internal.db.CommonsDatabase
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PushScopeTest {
    @get:Rule
    val platform = PlatformRule()
    @get:Rule
    val firebase = FirebaseHostRule()
    private val context get() = platform.context
    private val user get() = platform.server.user("u1")
    /**
     * Judging by the test names, a false second flag marks an opted-out user (see the opted-out
     * test) and a false third flag an inactive one (see the onStart test); this user has both set.
     */
    private val optedIn = User("u1", true, true)
    private lateinit var jwt: String

    @Before
    fun setUp() {
        initTestWorkManager(context)
        jwt = SharedElementsFactory.get(context).savedJWTToken
    }

    /**
     * Looks up the unique work named NOTIFICATION__WORKER; singleOrNull returns null when nothing
     * was ever scheduled.
     */
    private fun worker(): WorkInfo? =
        WorkManager.getInstance().getWorkInfosForUniqueWork(PushScope.NOTIFICATION__WORKER).get().singleOrNull()

    private fun requests(request: String) = platform.server.requests().count { it == request }

    /**
     * Yields null while the stored language list is still empty, so awaitMain keeps waiting until
     * the PUT has landed.
     */
    private fun awaitLanguages() = awaitMain { user.languages.takeIf { it.isNotEmpty() } }

    private fun registerToken() {
        val recorder = BasicRecorder()
        PushManager.enablePush(context, "token-1", callback = recorder)
        assertTrue(awaitMain { recorder.outcome }.succeeded)
    }

    /**
     * Seeds both stores that the scope clears, so pushDataCleared can check each one.
     */
    private fun storePushData() {
        PushScope.getPushPreferences(context).edit().putString("seen", "n1").commit()
        PushDatabase.getDatabase(context).pushDataDAO().insert(PushData("n1", "pr1", 1, 2, null, JSONObject(), "T", "M"))
    }

    /**
     * Cleared means no preference entries are left and a query for up to 10 rows finds none.
     */
    private fun pushDataCleared() = PushScope.getPushPreferences(context).all.isEmpty() &&
        PushDatabase.getDatabase(context).pushDataDAO().get(10).isEmpty()

    @Test
    fun connectingAnOptedInUserSchedulesTheDailyWorkerAndSendsTheLanguages() {
        val scope = PushScope.get(context)
        scope.onConnected(context, optedIn)

        assertEquals(listOf("en"), awaitLanguages())
        val work = worker()!!
        assertEquals(TimeUnit.DAYS.toMillis(1), work.periodicityInfo!!.repeatIntervalMillis)
        // A second connect keeps the same work id, so the unique periodic work is kept rather than
        // replaced.
        scope.onConnected(context, optedIn)
        assertEquals(work.id, worker()!!.id)

        // Marking the period as met runs the worker once. It then sends an "optIn" analytics
        // event, and that list is read under the server's lock.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setPeriodDelayMet(work.id)
        val event = awaitMain { synchronized(platform.server) { user.analytics.lastOrNull() } }
        assertEquals("optIn", event.getString("name"))
    }

    @Test
    fun anOptedOutUserOrAScopeWithoutAutoConnectOnlyGetsTheLanguages() {
        PushScope.get(context).onConnected(context, User("u1", false, true))
        // The two calls give one languages PUT each, so the wait below is for exactly 2, and
        // afterwards there is still no worker.
        PushScope(false, context).onConnected(context, optedIn)

        awaitMain { requests("PUT /push/preferences/languages").takeIf { it == 2 } }
        assertNull(worker())
    }

    @Test
    fun startWithASavedJwtAndAnActiveUserSchedulesTheWorkerAndSendsTheLanguages() {
        PushScope.get(context).onStart()

        assertEquals(listOf("en"), awaitLanguages())
        assertEquals(WorkInfo.State.ENQUEUED, worker()!!.state)
    }

    @Test
    fun startDoesNothingWithoutAContextASavedJwtOrAnActiveUser() {
        val nothingSent = { requests("PUT /push/preferences/languages") == 0 && worker() == null }
        // A scope built without a context sends nothing; the next call tries a blank saved JWT.
        PushScope().onStart()
        SharedElementsFactory.get(context).setSavedJWTToken("")
        PushScope.get(context).onStart()
        // assertStays checks that the condition keeps holding over a stretch of time, not just
        // once.
        assertStays(condition = nothingSent)

        SharedElementsFactory.get(context).setSavedJWTToken(jwt)
        // The JWT is restored, but the user is stored with its third flag false, which still must
        // not trigger anything.
        CommonsDatabase.getDatabase(context).userDao().insert(User("u1", true, false))
        PushScope.get(context).onStart()
        assertStays(condition = nothingSent)
    }

    @Test
    fun stopUnregistersTheTokenThenClearsThePushDataAndCancelsTheWorker() {
        val scope = PushScope.get(context)
        scope.onConnected(context, optedIn)
        // The token is registered after connecting, so onStop has a token to unregister before
        // clearing.
        registerToken()
        storePushData()

        scope.onStop()

        awaitMain { pushDataCleared().takeIf { it } }
        assertNull(user.pushToken)
        assertEquals(WorkInfo.State.CANCELLED, worker()!!.state)
    }

    @Test
    fun pushDataStaysUntilThePlatformHasDroppedTheToken() {
        val scope = PushScope.get(context)
        registerToken()
        storePushData()

        // With the saved JWT blanked and an invalid one passed, exactly one DELETE reaches the
        // platform. The token stays there, and local data stays too.
        SharedElementsFactory.get(context).setSavedJWTToken("")
        scope.onStop()
        scope.onAccountDestroyed(context, "not-a-jwt")
        awaitMain { requests("DELETE /push/token").takeIf { it > 0 } }
        assertStays { requests("DELETE /push/token") == 1 && !pushDataCleared() && user.pushToken != null }

        // Only a valid JWT gets the token dropped; then the local data is cleared.
        scope.onAccountDestroyed(context, jwt)
        awaitMain { pushDataCleared().takeIf { it } }
        assertNull(user.pushToken)
    }

    @Test
    fun disconnectClearsThePushDataAndCancelsTheWorker() {
        val scope = PushScope.get(context)
        scope.onConnected(context, optedIn)
        registerToken()
        storePushData()

        // Disconnecting clears local data and cancels the worker, but the token stays registered
        // on the platform.
        scope.onDisconnected(context, jwt)

        awaitMain { pushDataCleared().takeIf { it } }
        assertEquals(WorkInfo.State.CANCELLED, worker()!!.state)
        assertNotNull(user.pushToken)
    }

    @Test
    fun optingOutClearsThePushDataAndOptingInSendsTheLanguages() {
        val scope = PushScope.get(context)
        storePushData()

        // Opting out clears the data without sending languages; opting back in sends them.
        scope.onOptedStateChange(context, false)
        awaitMain { pushDataCleared().takeIf { it } }
        assertEquals(0, requests("PUT /push/preferences/languages"))

        scope.onOptedStateChange(context, true)
        assertEquals(listOf("en"), awaitLanguages())
    }
}
