/*
 * Tests PushTemplate against the platform that PlatformRule provides. A template built with the
 * Builder is created, listed and deleted. The Builder must reject a template that has no usable
 * rule, and deleting an id the platform lacks must fail. Each asynchronous call reports to a
 * recorder, and awaitMain polls until the recorder has an outcome. stored reads the raw JSON that
 * the server keeps for the current user, so the tests can check the wire form as well as the
 * returned objects.
 */
package com.cyrizo.android.push.models

import com.cyrizo.android.push.models.PushTemplate.ResultType
import com.cyrizo.android.push.testing.BasicRecorder
import com.cyrizo.android.push.testing.ObjectRecorder
import com.cyrizo.android.push.testing.PagedRecorder
import com.cyrizo.android.push.testing.PlatformRule
import com.cyrizo.android.push.testing.awaitMain
import com.cyrizo.android.push.utils.PushTemplateQueryParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushTemplateTest {
    @get:Rule
    val platform = PlatformRule()
    private val context get() = platform.context
    /**
     * This is a getter, so every access reads the server's state afresh after the calls made so
     * far.
     */
    private val stored get() = platform.server.user(platform.userId).templates

    private fun builder() = PushTemplate.Builder(context, "welcome", "Hello", "Welcome back")

    /**
     * Returns only the first element of the paged result, which is the item list; value!! fails
     * the test if the query reported no value.
     */
    private fun list(): List<PushTemplate> {
        val recorder = PagedRecorder<PushTemplate>()
        PushTemplate.get(context, PushTemplateQueryParameters(), recorder)
        return awaitMain { recorder.outcome }.value!!.first
    }

    /**
     * Compares the identifying and text fields, custom fields, rules, users and the three option
     * numbers one by one, so that a template coming back from the platform can be matched against
     * the one built locally.
     */
    private fun assertSameTemplate(expected: PushTemplate, actual: PushTemplate) {
        assertEquals(listOf(expected.id, expected.name, expected.title, expected.message, expected.action),
            listOf(actual.id, actual.name, actual.title, actual.message, actual.action))
        assertEquals(expected.customFields, actual.customFields)
        assertEquals(expected.listOfRules, actual.listOfRules)
        assertEquals(expected.listOfUsers, actual.listOfUsers)
        assertEquals(listOf(expected.options.max, expected.options.delay, expected.options.cooldown),
            listOf(actual.options.max, actual.options.delay, actual.options.cooldown))
    }

    @Test
    fun aTemplateIsCreatedListedAndDeleted() {
        val template = builder().setID("t1").setAction("promo").addCustomField("discount", "10")
            .addRule("r1", ResultType.CHANGED_TO_TRUE).addRule("r2", ResultType.CHANGED_TO_TRUE_OR_FALSE)
            .addUser("u2", "d2").setOptions(3, 60, 3600).build()

        val created = ObjectRecorder<PushTemplate>()
        template.create(context, created)
        assertSameTemplate(template, awaitMain { created.outcome }.value!!)
        assertEquals(1, stored.size)
        // The rule added with CHANGED_TO_TRUE_OR_FALSE must be stored in the rules object under
        // its id "r2" as the integer 3.
        assertEquals(3, stored[0].getJSONObject("rules").getInt("r2"))

        val listed = list()
        assertEquals(1, listed.size)
        assertSameTemplate(template, listed[0])

        val deleted = BasicRecorder()
        listed[0].delete(context, deleted)
        assertTrue(awaitMain { deleted.outcome }.succeeded)
        // After the delete, the listing must be empty as a whole, not just lack this one id.
        assertEquals(emptyList<PushTemplate>(), list())
    }

    @Test
    fun aTemplateNeedsARuleWithAKnownResultType() {
        // A builder with no rule must throw at build().
        assertThrows(IllegalArgumentException::class.java) { builder().build() }
        // UNKNOWN is refused by addRule itself, before build() is ever reached.
        assertThrows(IllegalArgumentException::class.java) { builder().addRule("r1", ResultType.UNKNOWN) }
    }

    @Test
    fun deletingATemplateThePlatformDoesNotHoldFails() {
        val deleted = BasicRecorder()
        // The id "missing" was never created, so the platform has nothing to delete and the
        // recorder must report a failure.
        builder().setID("missing").addRule("r1", ResultType.CHANGED_TO_FALSE).build().delete(context, deleted)

        assertFalse(awaitMain { deleted.outcome }.succeeded)
    }
}
