/*
 * Exercises PushManager's token and language calls against the platform server supplied by
 * PlatformRule. Every call reports asynchronously, so each result is captured in a recorder and
 * waited for with awaitMain before anything is asserted.
 */
package com.cyrizo.android.push

import com.cyrizo.android.push.exceptions.InvalidPushLanguageCodeException
import com.cyrizo.android.push.models.PushToken
import com.cyrizo.android.push.testing.BasicRecorder
import com.cyrizo.android.push.testing.ObjectRecorder
import com.cyrizo.android.push.testing.PlatformRule
import com.cyrizo.android.push.testing.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushManagerTest {
    @get:Rule
    val platform = PlatformRule()
    private val context get() = platform.context

    /**
     * Reads back the stored token through the same callback style. After a token is disabled, this
     * read reports failure instead of a value.
     */
    private fun readToken() = ObjectRecorder<PushToken>().let { PushToken.get(context, it); awaitMain { it.outcome } }

    @Test
    fun enabledTokenIsReadBackAndDisablingRemovesIt() {
        val enabled = BasicRecorder()
        // The extra map is stored with the token and comes back unchanged as its data.
        PushManager.enablePush(context, "token-1", hashMapOf("app" to "example"), enabled)
        assertTrue(awaitMain { enabled.outcome }.succeeded)

        val token = readToken().value!!
        assertEquals("token-1", token.deviceToken)
        assertEquals(mapOf("app" to "example"), token.data)

        val disabled = BasicRecorder()
        PushManager.disablePush(context, disabled)
        assertTrue(awaitMain { disabled.outcome }.succeeded)
        // Disabling removes the token, so the read-back no longer succeeds.
        assertTrue(!readToken().succeeded)
    }

    @Test
    fun languagesAreStoredAndAnInvalidCodeFailsWithoutARequest() {
        val stored = BasicRecorder()
        PushManager.setLanguage(context, listOf("en", "fr"), stored)
        assertTrue(awaitMain { stored.outcome }.succeeded)
        assertEquals(listOf("en", "fr"), platform.server.user("u1").languages)

        // Takes a snapshot of the request count first, so an equal count afterwards shows that
        // "eng" was rejected before any request was sent.
        val requests = platform.server.requests().size
        val invalid = BasicRecorder()
        PushManager.setLanguage(context, "eng", invalid)
        assertTrue(awaitMain { invalid.outcome }.exception is InvalidPushLanguageCodeException)
        assertEquals(requests, platform.server.requests().size)
    }
}
