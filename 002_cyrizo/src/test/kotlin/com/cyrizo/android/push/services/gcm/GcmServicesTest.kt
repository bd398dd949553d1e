/*
 * Checks the GCM path end to end. A message intent given to CyrizoGCMListenerService must be
 * broadcast as a Push under both ACTION_PUSH_RECEIVED_CYRIZO and ACTION_PUSH_CUSTOM. A token
 * refresh must start CyrizoGCMRegistrationIntentService, and running that service must register
 * the InstanceID token on the platform.
 */
package com.cyrizo.android.push.services.gcm

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.cyrizo.android.push.FlyingPushConstants
import com.cyrizo.android.push.models.Push
import com.cyrizo.android.push.testing.PlatformRule
import com.cyrizo.android.push.testing.awaitMain
import com.google.android.gms.iid.InstanceID
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class GcmServicesTest {
    @get:Rule
    val platform = PlatformRule()
    private val context get() = platform.context

    @Test
    fun aGcmMessageIsBroadcastAsAPush() {
        // Keyed by action, so both broadcasts are kept and each can be checked separately.
        val received = mutableMapOf<String, Push>()
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received[intent.action!!] = intent.getParcelableExtra(FlyingPushConstants.EXTRA_PUSH_NOTIFICATION)!!
            }
        }, IntentFilter(FlyingPushConstants.ACTION_PUSH_RECEIVED_CYRIZO)
            .apply { addAction(FlyingPushConstants.ACTION_PUSH_CUSTOM) }, Context.RECEIVER_NOT_EXPORTED)
        // The extras are read as a GCM message; the body JSON supplies the request id pr1.
        val message = Intent().putExtra("from", "sender1").putExtra("id", "g1").putExtra("timestamp", "1700000000000")
            .putExtra("version", "2").putExtra("category", "custom").putExtra("title", "Hello")
            .putExtra("alert", "A message").putExtra("body", """{"pushRequestId":"pr1"}""")

        Robolectric.buildService(CyrizoGCMListenerService::class.java, message).create().startCommand(0, 1)

        // Waits until both actions have arrived; with only one, takeIf returns null and polling
        // continues.
        awaitMain { received.takeIf { it.size == 2 } }
        // The custom-category broadcast must carry the id, the request id parsed from the body,
        // the title and the alert text.
        val push = received.getValue(FlyingPushConstants.ACTION_PUSH_CUSTOM)
        assertEquals(listOf("g1", "pr1", "Hello", "A message"), listOf(push.id, push.requestId, push.title, push.message))
        assertEquals("g1", received.getValue(FlyingPushConstants.ACTION_PUSH_RECEIVED_CYRIZO).id)
    }

    @Test
    fun aRefreshedGcmTokenIsRegisteredOnThePlatform() {
        Robolectric.buildService(CyrizoGCMTokenListenerService::class.java).create().get().onTokenRefresh()

        // onTokenRefresh only starts the registration service, so the test reads the started
        // intent and runs the service itself.
        val started = shadowOf(platform.context as android.app.Application).nextStartedService
        assertEquals(ComponentName(context, CyrizoGCMRegistrationIntentService::class.java), started.component)
        // handleIntent runs the intent service's work on the test thread.
        Robolectric.buildIntentService(CyrizoGCMRegistrationIntentService::class.java, started).create().handleIntent()

        val token = awaitMain { platform.server.user(platform.userId).pushToken }
        // The registered token must equal what InstanceID returns for the project id and the "GCM"
        // scope, and its network field must be 1.
        assertEquals(InstanceID.getInstance(context).getToken(PlatformRule.PROJECT_ID, "GCM"), token.getString("deviceToken"))
        assertEquals(1, token.getInt("network"))
    }
}
