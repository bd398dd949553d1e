/*
 * Tests FlyAway's get and delete calls end to end against a PlatformServer that is started from
 * sample data before each test and stopped after it. The tests cover a paged query after a JWT
 * refresh, the status and exception a Result carries for refused and missing answers, and the
 * exception thrown when the platform cannot be reached.
 */
package com.cyrizo.commons.library.api

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.cyrizo.commons.library.SharedElementsFactory
import com.cyrizo.commons.library.deserializations.DeserializePagedResponse
import com.cyrizo.commons.library.deserializations.IDeserializer
import com.cyrizo.commons.library.exceptions.NetworkResponseException
import com.cyrizo.commons.library.http.RequestStatus
import com.cyrizo.commons.library.models.QueryParameters
import com.cyrizo.stubs.platform.PlatformServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class FlyAwayTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: PlatformServer

    /**
     * Reads the id field of a single object; the array form yields null.
     */
    private val ids = object : IDeserializer<String>() {
        override fun toJson(obj: String) = JSONObject().put("id", obj).toString()
        override fun fromJson(jsonObject: JSONObject): String = jsonObject.getString("id")
        override fun fromJson(jsonArray: JSONArray): String? = null
    }

    @Before
    fun setUp() {
        // Pointing CyrizoAPIConstants at the stub makes every FlyAway call in the test reach it.
        server = PlatformServer.start(Paths.get("../stubs/platform/sample-data.json"), 0)
        CyrizoAPIConstants.setBaseURL(server.baseUrl())
        // The identity must be set before any JWT refresh or request in the tests below.
        SharedElementsFactory.get(context).setIdentity("p1", "u1", "d1")
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun refreshedJwtAuthorisesAPagedQuery() {
        FlyJWT.refreshJWT(context)
        // Offset 1 with limit 1 asks for the second item only: the page holds e2, and its
        // pagination echoes offset 1 and total 2.
        val params = QueryParameters().apply { setOffset(1); setLimit(1) }

        val result = FlyAway.get(context, "/kernel/experiences", params, DeserializePagedResponse(ids), "test")

        assertEquals(RequestStatus.COMPLETED, result.status)
        assertEquals(listOf("e2"), result.result.items)
        assertEquals(1L, result.result.pagination.offset)
        assertEquals(2L, result.result.pagination.total)
    }

    @Test
    fun refusedAndMissingAnswersCarryTheirStatusAndAnException() {
        // A saved token that is not a JWT makes the platform answer UNAUTHORIZED, and Result then
        // builds a non-null exception from that status.
        SharedElementsFactory.get(context).setSavedJWTToken("not-a-jwt")
        val refused = FlyAway.get(context, "/push/token", ids, "test", String::class.java)
        assertEquals(RequestStatus.UNAUTHORIZED, refused.status)
        assertNotNull(refused.exception)

        FlyJWT.refreshJWT(context)
        // A fresh JWT is in place, so this NOT_FOUND is not an authorisation failure.
        assertEquals(RequestStatus.NOT_FOUND, FlyAway.delete(context, "/kernel/experiences", "test", "none").status)
        // an explicit X-Authorization header wins over the saved JWT
        val explicit = FlyAway.delete<Void>(context, "/push/token", hashMapOf("X-Authorization" to "bad"), "test", null)
        assertEquals(RequestStatus.UNAUTHORIZED, explicit.status)
    }

    @Test(expected = NetworkResponseException::class)
    fun unreachablePlatformThrows() {
        // With the server stopped, FlyAway throws NetworkResponseException instead of returning a
        // Result with a status.
        server.stop()
        FlyAway.get(context, "/push/token", ids, "test", String::class.java)
    }
}
