/*
 * Checks how PushManager turns an incoming push map into a displayable push or an event push,
 * reported through a callback rather than returned. Each test builds the map with pushMap from a
 * JSON body and passes it through one of two helpers that capture the callback outcome. It then
 * inspects either the parsed value or the exception message. The body's pushPayloadTypeId chooses
 * the push class. A body missing a field its kind needs, a map of the other kind, or a map that is
 * not a Cyrizo push each end in an exception outcome with a fixed message.
 */
package com.cyrizo.android.push

import com.cyrizo.android.push.models.newPush.BasicPush
import com.cyrizo.android.push.models.newPush.ContentPush
import com.cyrizo.android.push.models.newPush.CustomDisplayablePush
import com.cyrizo.android.push.models.newPush.DisplayablePush
import com.cyrizo.android.push.models.newPush.Event
import com.cyrizo.android.push.models.newPush.EventPush
import com.cyrizo.android.push.models.newPush.WeblinkPush
import com.cyrizo.android.push.testing.ObjectRecorder
import com.cyrizo.android.push.testing.Outcome
import com.cyrizo.android.push.testing.pushMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Payload type ids: the tests show that CONTENT yields a ContentPush and WEBLINK yields a
 * WeblinkPush.
 */
private const val CONTENT = "4D7484BF-62A3-4D0F-9EF9-C8CF838E2EBA"
private const val WEBLINK = "E85691C7-AC1C-431D-995B-4801DDAACE40"

@RunWith(RobolectricTestRunner::class)
class PushManagerParsingTest {

    /**
     * Reads the outcome straight after the call, so the parser must report before returning; a
     * missing outcome fails here with a NullPointerException.
     */
    private fun displayable(map: MutableMap<String, String>?): Outcome<DisplayablePush> =
        ObjectRecorder<DisplayablePush>().also { PushManager.parseDisplayablePushNotification(map, it) }.outcome!!

    private fun event(map: MutableMap<String, String>?): Outcome<EventPush> =
        ObjectRecorder<EventPush>().also { PushManager.parseEventPushNotification(map, it) }.outcome!!

    @Test
    fun displayablePushMapBecomesItsPush() {
        // The body sets only parentId and contentId, which is read from the nested object's
        // "value". The id, timestamp, title and message asserted below come from pushMap's
        // defaults.
        val push = displayable(pushMap("""{"pushRequestId":"pr1","pushPayloadTypeId":"$CONTENT","contentId":{"value":"c1"}}"""))
            .value as ContentPush

        assertEquals("n1", push.id)
        assertEquals(1700000000000L, push.timestamp)
        assertEquals("pr1", push.parentId)
        assertEquals("Hello", push.title)
        assertEquals("World", push.message)
        assertEquals("c1", push.contentId)
    }

    @Test
    fun payloadTypeSelectsTheKindOfPush() {
        val weblink = displayable(pushMap("""{"pushRequestId":"pr2","pushPayloadTypeId":"$WEBLINK","url":"https://example.invalid/page"}"""))
        assertEquals("https://example.invalid/page", (weblink.value as WeblinkPush).url)

        // With no payload type the push is a BasicPush. An id no kind claims, such as "promo",
        // gives a CustomDisplayablePush that keeps the id and carries the remaining body keys as
        // properties.
        val basic = displayable(pushMap("""{"pushRequestId":"pr3"}"""))
        assertEquals("pr3", (basic.value as BasicPush).parentId)

        val custom = displayable(pushMap("""{"pushRequestId":"pr4","pushPayloadTypeId":"promo","discount":"10"}""")).value
        custom as CustomDisplayablePush
        assertEquals("promo", custom.notificationTypeId)
        assertEquals("10", custom.properties.getString("discount"))

        // The event parser maps "entityEvent" to RELEVANT_CONTENT_CHANGE, and the id comes from
        // pushMap's id argument.
        val eventPush = event(pushMap("""{"pushPayloadTypeId":"entityEvent"}""", id = "n5")).value!!
        assertEquals("n5", eventPush.id)
        assertEquals(Event.RELEVANT_CONTENT_CHANGE, eventPush.event)
    }

    @Test
    fun pushWithoutRequestIdUrlOrContentIdIsNotParsed() {
        // Each body lacks one thing its kind needs, in this order: a request id (twice), the
        // weblink url, the content id, and the content id's value.
        val incomplete = listOf(
            """{}""",
            """{"pushPayloadTypeId":"promo"}""",
            """{"pushRequestId":"pr2","pushPayloadTypeId":"$WEBLINK"}""",
            """{"pushRequestId":"pr1","pushPayloadTypeId":"$CONTENT"}""",
            """{"pushRequestId":"pr1","pushPayloadTypeId":"$CONTENT","contentId":{}}"""
        )
        for (body in incomplete) {
            val message = displayable(pushMap(body)).exception?.message
            // The body goes into the assertion message so a failure names the case, and startsWith
            // allows text after the fixed prefix.
            assertTrue("$body gave $message", message.orEmpty().startsWith("Could Not Parse PushData into Push object."))
        }
    }

    @Test
    fun otherKindAndNonCyrizoMapsReachOnException() {
        val eventMap = pushMap("""{"pushPayloadTypeId":"entityEvent"}""")
        val basicMap = pushMap("""{"pushRequestId":"pr3"}""")
        val notCyrizo = mutableMapOf("greeting" to "hi")

        // Each parser rejects the other's kind. The two parsers word the non-Cyrizo message
        // differently, and both treat a null map as non-Cyrizo.
        assertEquals("Non Displayable Cyrizo Push.", displayable(eventMap).exception?.message)
        assertEquals("Non Event Cyrizo Push.", event(basicMap).exception?.message)
        assertEquals("Non-Cyrizo Push.", displayable(notCyrizo).exception?.message)
        assertEquals("Non-Cyrizo Push Message.", event(notCyrizo).exception?.message)
        assertEquals("Non-Cyrizo Push.", displayable(null).exception?.message)
        assertEquals("Non-Cyrizo Push Message.", event(null).exception?.message)
    }
}
