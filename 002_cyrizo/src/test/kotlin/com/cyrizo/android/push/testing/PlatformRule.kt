package com.cyrizo.android.push.testing

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.cyrizo.commons.library.SharedElementsFactory
import com.cyrizo.commons.library.api.CyrizoAPIConstants
import com.cyrizo.commons.library.api.FlyJWT
import com.cyrizo.commons.library.api.results.callbacks.BasicResultCallback
import com.cyrizo.commons.library.api.results.callbacks.ObjectResultCallback
import com.cyrizo.commons.library.api.results.callbacks.PagedResultCallback
import com.cyrizo.commons.library.exceptions.CyrizoException
import com.cyrizo.commons.library.models.User
import com.cyrizo.commons.library.models.internal.Pagination
import com.cyrizo.internal.db.CommonsDatabase
import com.cyrizo.stubs.platform.PlatformServer
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/**
 * A signed-in session against the platform replacement, for Robolectric tests
 * (`@get:Rule val platform = PlatformRule()`): before each test it starts a [PlatformServer] on
 * 127.0.0.1 with the sample data, points the SDK at it, saves the identity ([PROJECT_ID],
 * [userId], [DEVICE_ID]), gets a JWT and stores [userId] as the active, opted-in user; after the
 * test it stops the server.
 */
class PlatformRule(
    val userId: String = "u1",
    private val dataFile: String = "../stubs/platform/sample-data.json"
) : ExternalResource() {
    val context: Context get() = ApplicationProvider.getApplicationContext()
    lateinit var server: PlatformServer
        private set

    override fun before() {
        server = PlatformServer.start(Paths.get(dataFile), 0)
        CyrizoAPIConstants.setBaseURL(server.baseUrl())
        SharedElementsFactory.get(context).setIdentity(PROJECT_ID, userId, DEVICE_ID)
        FlyJWT.refreshJWT(context)
        CommonsDatabase.getDatabase(context).userDao().insert(User(userId, true, true))
    }

    override fun after() = server.stop()

    companion object {
        const val PROJECT_ID = "p1"
        const val DEVICE_ID = "d1"
    }
}

/**
 * Runs the main looper (where the SDK delivers callbacks) until [value] gives non-null, and
 * returns it; fails after [timeoutMs].
 */
fun <T : Any> awaitMain(timeoutMs: Long = 5000, value: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        if (System.currentTimeMillis() > end) fail("no result within $timeoutMs ms")
        Thread.sleep(10)
    }
}

/** The outcome of a call: its value on success, or its exception. */
class Outcome<T>(val value: T?, val exception: CyrizoException?) {
    val succeeded get() = exception == null
}

/** Records what a [BasicResultCallback] receives; [awaitMain] `{ it.outcome }`. */
class BasicRecorder : BasicResultCallback {
    @Volatile var outcome: Outcome<Unit>? = null
    override fun onSuccess() { outcome = Outcome(Unit, null) }
    override fun onException(e: CyrizoException) { outcome = Outcome(null, e) }
}

/** Records what an [ObjectResultCallback] receives. */
class ObjectRecorder<T> : ObjectResultCallback<T> {
    @Volatile var outcome: Outcome<T>? = null
    override fun onSuccess(result: T) { outcome = Outcome(result, null) }
    override fun onException(e: CyrizoException) { outcome = Outcome(null, e) }
}

/** Records what a [PagedResultCallback] receives: the items with their pagination. */
class PagedRecorder<T> : PagedResultCallback<T> {
    @Volatile var outcome: Outcome<Pair<List<T>, Pagination>>? = null
    override fun onSuccess(items: List<T>, pagination: Pagination) { outcome = Outcome(items to pagination, null) }
    override fun onException(e: CyrizoException) { outcome = Outcome(null, e) }
}
