/*
 * Covers the map-based Push model parsed by PushManager.parsePushNotification and the broadcasts
 * it sends for some categories. It also covers FlyPushParsing.parseMQTTNotification, whose output
 * is observed through what PushMQTTReceiver logs. Map parsing reports through a recorder
 * synchronously, so outcomes are read without waiting. MQTT parsing throws
 * IllegalArgumentException on bad input.
 */
package com.cyrizo.android.push.api

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.cyrizo.android.push.FlyingPushConstants
import com.cyrizo.android.push.PushManager
import com.cyrizo.android.push.exceptions.CyrizoPushException
import com.cyrizo.android.push.models.Push
import com.cyrizo.android.push.models.PushAction
import com.cyrizo.android.push.models.PushCategory
import com.cyrizo.android.push.models.PushEntity
import com.cyrizo.android.push.testing.ObjectRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class FlyPushParsingTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Returns the recorder without waiting; the callers read outcome right away.
     */
    private fun parse(map: Map<String, Any>): ObjectRecorder<Push> {
        val recorder = ObjectRecorder<Push>()
        PushManager.parsePushNotification(context, map, recorder)
        return recorder
    }

    @Test
    fun aCyrizoPushMapBecomesAPush() {
        // String values are converted: "3" becomes 3L, the timestamp becomes a Long, and "created"
        // maps to ADDED. In the JSON body, pushRequestId becomes requestId and pushPayloadTypeId
        // becomes metadataID, and every body key is also kept as a string in customFields.
        val recorder = parse(mapOf("id" to "g1", "entity" to "content", "action" to "created",
            "category" to "custom", "version" to "3", "timestamp" to "1700000000000", "title" to "Hello",
            "alert" to "A message", "body" to """{"pushRequestId":"pr1","pushPayloadTypeId":"promo","discount":"10"}"""))

        val push = recorder.outcome!!.value!!
        assertEquals(listOf<Any?>("g1", PushEntity.CONTENT, PushAction.ADDED, PushCategory.CUSTOM, "pr1", 3L,
            1700000000000L, "Hello", "A message", "promo"),
            listOf(push.id, push.entity, push.action, push.category, push.requestId, push.version, push.timestamp,
                push.title, push.message, push.metadataID))
        assertEquals(mapOf("pushRequestId" to "pr1", "pushPayloadTypeId" to "promo", "discount" to "10"),
            push.customFields)
    }

    @Test
    fun theMapRules() {
        // values need not be strings; a version that is no number is 2; no body, no title, no alert
        val push = parse(mapOf("id" to "g2", "timestamp" to 1700000000000L, "version" to "two")).outcome!!.value!!
        // Without a body the requestId is "" rather than null, and an absent category reads as
        // UNKNOWN.
        assertEquals(listOf<Any?>(2L, 1700000000000L, PushCategory.UNKNOWN, "", null, null, null, emptyMap<String, String>()),
            listOf(push.version, push.timestamp, push.category, push.requestId, push.title, push.message,
                push.metadataID, push.customFields))

        // not a Cyrizo push: a key missing, or a timestamp that is no number
        for (map in listOf(mapOf("id" to "g3", "timestamp" to "1"), mapOf("title" to "Hi"),
                mapOf("id" to "g3", "timestamp" to "soon", "version" to "2"))) {
            val recorder = ObjectRecorder<Push>()
            // A rejected map both returns null and reports a CyrizoPushException.
            assertNull(PushManager.parsePushNotification(context, map, recorder))
            assertTrue(recorder.outcome!!.exception is CyrizoPushException)
        }
    }

    @Test
    fun kernelAndContextPushesStayInsideTheApp() {
        val received = mutableListOf<String>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Records action:id for every broadcast delivered to this receiver, whether it
                // comes from the local registration or the app-wide one.
                received += intent.action + ":" + intent.getParcelableExtra<Push>(FlyingPushConstants.EXTRA_PUSH_NOTIFICATION)!!.id
            }
        }
        val local = IntentFilter(FlyingPushConstants.INTERNAL_ACTION_PUSH_KERNEL)
            .apply { addAction(FlyingPushConstants.INTERNAL_ACTION_PUSH_CONTEXT) }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, local)
        val app = IntentFilter(FlyingPushConstants.ACTION_PUSH_RECEIVED_CYRIZO)
            .apply { addAction(FlyingPushConstants.ACTION_PUSH_CUSTOM) }
        // The app-wide actions are registered as not exported, so only broadcasts from within the
        // app reach them.
        context.registerReceiver(receiver, app, Context.RECEIVER_NOT_EXPORTED)

        parse(mapOf("id" to "k1", "timestamp" to "1", "version" to "2", "category" to "kernel"))
        parse(mapOf("id" to "c1", "timestamp" to "1", "version" to "2", "category" to "context"))
        // Idling the main looper delivers the broadcasts that are still pending before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle()

        // Each push arrives twice, once on its internal local action and once on
        // ACTION_PUSH_RECEIVED_CYRIZO, and never on ACTION_PUSH_CUSTOM. The size of 4 rules out
        // duplicates that the set would hide.
        assertEquals(setOf(FlyingPushConstants.INTERNAL_ACTION_PUSH_KERNEL + ":k1",
            FlyingPushConstants.ACTION_PUSH_RECEIVED_CYRIZO + ":k1",
            FlyingPushConstants.INTERNAL_ACTION_PUSH_CONTEXT + ":c1",
            FlyingPushConstants.ACTION_PUSH_RECEIVED_CYRIZO + ":c1"), received.toSet())
        assertEquals(4, received.size)
    }

    /** What the SDK's MQTT receiver (PushMQTTReceiver) got: it logs entity - action - data. */
    private fun received() = ShadowLog.getLogsForTag("PushMQTTReceiver").map { it.msg }

    @Test
    fun mqttMessageGoesToTheReceiverAsEntityActionAndData() {
        // Object data is logged as compact JSON and string data as is; missing data is logged as
        // null.
        FlyPushParsing.parseMQTTNotification(context, """{"entity":"content","action":"updated","data":{"id":"c1"}}""")
        FlyPushParsing.parseMQTTNotification(context, """{"entity":"push","action":"read","data":"n1"}""")
        FlyPushParsing.parseMQTTNotification(context, """{"entity":"user","action":"deleted"}""")

        assertEquals(listOf("""content - updated - {"id":"c1"}""", "push - read - n1", "user - deleted - null"),
            received())
    }

    @Test
    fun malformedMqttMessagesThrowIllegalArgumentException() {
        // In order: null, empty, not JSON, a JSON array, a missing entity and a missing action.
        // Each throws, and none reaches the receiver log.
        val malformed = listOf(null, "", "not json", """["push","read"]""", """{"action":"read","data":1}""",
            """{"entity":"push","data":1}""")
        for (payload in malformed) {
            assertThrows(IllegalArgumentException::class.java) { FlyPushParsing.parseMQTTNotification(context, payload) }
        }
        assertEquals(emptyList<String>(), received())
    }
}
