package com.cyrizo.android.kernel

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.cyrizo.android.kernel.db.KernelDatabase
import com.cyrizo.commons.library.SharedElementsFactory
import com.cyrizo.commons.library.api.CyrizoAPIConstants
import com.cyrizo.commons.library.api.FlyJWT
import com.cyrizo.commons.library.api.results.callbacks.BasicResultCallback
import com.cyrizo.commons.library.api.results.callbacks.ListResultCallback
import com.cyrizo.commons.library.api.results.callbacks.ObjectResultCallback
import com.cyrizo.commons.library.api.results.callbacks.PagedResultCallback
import com.cyrizo.commons.library.exceptions.CyrizoException
import com.cyrizo.commons.library.models.User
import com.cyrizo.commons.library.models.internal.Pagination
import com.cyrizo.internal.db.CommonsDatabase
import com.cyrizo.stubs.platform.PlatformServer
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/**
 * What the platform core does before the kernel is used: the platform replacement with the sample
 * data, the SDK pointed at it, a saved identity and JWT, and the active user "u1".
 */
class PlatformSession {
    val context: Context = ApplicationProvider.getApplicationContext()
    val server: PlatformServer = PlatformServer.start(Paths.get("../stubs/platform/sample-data.json"), 0)

    init {
        CyrizoAPIConstants.setBaseURL(server.baseUrl())
        SharedElementsFactory.get(context).setIdentity("p1", "u1", "d1")
        FlyJWT.refreshJWT(context)
        CommonsDatabase.getDatabase(context).userDao().insert(User("u1", true, true))
    }

    /** The requests the SDK sent, without the JWT request. */
    fun requests(): List<String> = server.requests().filter { !it.startsWith("POST /auth/jwt") }

    /** Stops the server and closes the databases this test's application opened. */
    fun close() {
        server.stop()
        KernelDatabase.getDatabase(context).close()
        CommonsDatabase.getDatabase(context).close()
    }
}

/** Runs the main looper until the condition holds; fails after 10 s. */
fun waitOnMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting on the main looper")
        Thread.sleep(5)
    }
}

/** What a callback received: a value (with its pagination for a page) or an exception. */
class Outcome<T> {
    var value: T? = null
    var pagination: Pagination? = null
    var error: CyrizoException? = null
    private var done = false

    fun await(): Outcome<T> = apply { waitOnMain { done } }

    fun succeed(result: T?) {
        value = result
        done = true
    }

    fun fail(e: CyrizoException) {
        error = e
        done = true
    }
}

fun <E> Outcome<List<E>>.list() = object : ListResultCallback<E> {
    override fun onSuccess(result: List<E>) = succeed(result)
    override fun onException(e: CyrizoException) = fail(e)
}

fun <E> Outcome<List<E>>.page() = object : PagedResultCallback<E> {
    override fun onSuccess(items: List<E>, pagination: Pagination) {
        this@page.pagination = pagination
        succeed(items)
    }
    override fun onException(e: CyrizoException) = fail(e)
}

fun <T> Outcome<T>.obj() = object : ObjectResultCallback<T> {
    override fun onSuccess(result: T) = succeed(result)
    override fun onException(e: CyrizoException) = fail(e)
}

fun Outcome<Unit>.basic() = object : BasicResultCallback {
    override fun onSuccess() = succeed(Unit)
    override fun onException(e: CyrizoException) = fail(e)
}
