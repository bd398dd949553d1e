/*
 * Checks that LocaleChangeListener sends the device languages to the platform on
 * ACTION_LOCALE_CHANGED and stays silent otherwise. The second test adds its preconditions one
 * step at a time, so each silent step rules out one reason for skipping the request.
 */
package com.cyrizo.android.push.receiver

import android.content.Intent
import com.cyrizo.android.push.testing.PlatformRule
import com.cyrizo.android.push.testing.assertStays
import com.cyrizo.android.push.testing.awaitMain
import com.cyrizo.commons.library.SharedElementsFactory
import com.cyrizo.commons.library.models.User
import com.cyrizo.internal.db.CommonsDatabase
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocaleChangeListenerTest {
    @get:Rule
    val platform = PlatformRule()
    private val context get() = platform.context
    private val localeChanged = Intent(Intent.ACTION_LOCALE_CHANGED)
    /**
     * Stays true while the server's request log holds no PUT to the languages endpoint.
     */
    private val noLanguagesSent = { platform.server.requests().none { it == "PUT /push/preferences/languages" } }

    @Test
    fun aLocaleChangeSendsTheNewDeviceLanguages() {
        // Sets the Robolectric device locale to French in France, so the language expected to be
        // sent is "fr".
        RuntimeEnvironment.setQualifiers("fr-rFR")

        LocaleChangeListener().onReceive(context, localeChanged)

        // takeIf returns null for an empty list, which keeps awaitMain polling until the languages
        // have arrived.
        assertEquals(listOf("fr"), awaitMain { platform.server.user("u1").languages.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun otherIntentsAndSessionsWithoutAnActiveUserOrASavedJwtAreIgnored() {
        val listener = LocaleChangeListener()
        listener.onReceive(context, Intent(Intent.ACTION_TIMEZONE_CHANGED))
        assertStays(condition = noLanguagesSent)

        // With this user row stored, the listener must still send nothing; the next step changes
        // only the last flag.
        CommonsDatabase.getDatabase(context).userDao().insert(User("u1", true, false))
        listener.onReceive(context, localeChanged)
        assertStays(condition = noLanguagesSent)

        CommonsDatabase.getDatabase(context).userDao().insert(User("u1", true, true))
        // With the user's last flag set, the saved JWT is replaced, and the listener must still
        // stay silent.
        SharedElementsFactory.get(context).setSavedJWTToken("")
        listener.onReceive(context, localeChanged)
        assertStays(condition = noLanguagesSent)
    }
}
