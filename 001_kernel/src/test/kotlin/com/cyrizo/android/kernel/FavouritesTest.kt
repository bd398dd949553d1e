/*
 * Checks that setFavourite and unsetFavourite change both the user's favourites list on the fake
 * platform and the local preference rows. After a change, getFavourites lists the favoured
 * contents and other fetches flag them. A null callback still lets the change happen. A failing
 * call leaves the local row in place and reports its error through the callback.
 */
package com.cyrizo.android.kernel

import com.cyrizo.android.kernel.models.Content
import com.cyrizo.commons.library.api.CyrizoAPIConstants
import com.cyrizo.commons.library.exceptions.NetworkResponseException
import com.cyrizo.internal.db.CommonsDatabase
import com.cyrizo.internal.db.models.Preference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class FavouritesTest {
    private val session = PlatformSession()
    private val context = session.context

    @After
    fun tearDown() = session.close()

    /**
     * Null until the platform holds a favourites list for u1; read under the server's monitor.
     */
    private fun onPlatform() = synchronized(session.server) { session.server.user("u1").favourites[Content.FAVOURITE_KEY]?.toList() }

    private fun stored() = CommonsDatabase.getDatabase(context).preferenceDAO().getIdsByKey(Content.FAVOURITE_KEY)

    private fun content(id: String) = Outcome<Content>().also { Content.getById(context, id, it.obj(), false) }.await().value!!

    private fun favourites() = Outcome<List<Content>>().also { Content.getFavourites(context, it.list(), false) }.await()

    @Test
    fun aFavouriteIsKeptOnThePlatformListedAndFlaggedUntilItIsUnset() {
        val c2 = content("c2")

        assertNull(Outcome<Unit>().also { c2.setFavourite(context, it.basic()) }.await().error)

        assertEquals(listOf("c2"), onPlatform())
        val listed = favourites().value!!
        assertEquals(listOf("c2"), listed.map { it.id })
        assertTrue(listed.single().isFavourite)
        val fetched = Outcome<List<Content>>().also { Content.get(context, listOf("c1", "c2"), it.list(), false) }.await()
        // A fetch by ids flags c2 from the favourite just set.
        assertEquals(listOf(false, true), fetched.value!!.map { it.isFavourite })

        assertNull(Outcome<Unit>().also { c2.unsetFavourite(context, it.basic()) }.await().error)

        assertEquals(emptyList<String>(), onPlatform())
        assertEquals(emptyList<Content>(), favourites().value)
    }

    @Test
    fun withoutACallbackTheChangeStillHappensAndFailuresReachTheCallbacks() {
        val c1 = content("c1")
        c1.setFavourite(context, null)
        // With no callback, completion is seen by polling both the platform and the local rows.
        waitOnMain { onPlatform() == listOf("c1") && stored() == listOf("c1") }

        // Points the client at a port that was free a moment ago and is now closed, so the next
        // call cannot connect.
        CyrizoAPIConstants.setBaseURL("http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        val failed = Outcome<Unit>().also { c1.unsetFavourite(context, it.basic()) }.await()

        assertTrue(failed.error is NetworkResponseException)
        // A failed unset leaves the local favourite in place.
        assertEquals(listOf("c1"), stored())

        // more favourites than one request may ask for
        CommonsDatabase.getDatabase(context).preferenceDAO().insert((2..51).map { Preference(Content.FAVOURITE_KEY, "c$it") })
        // 51 stored favourites exceed what one by-ids request allows, so listing them fails.
        assertTrue(favourites().error != null)
    }
}
