/*
 * Checks under Robolectric that PushDatabase.getDatabase returns one shared instance for the
 * application, and that both of its DAOs store rows and read them back. A Push row and a PushData
 * row are inserted, then each is read again through getByCachedIds with its id.
 */
package com.cyrizo.android.push.db

import android.content.Context
import android.content.ContextWrapper
import androidx.test.core.app.ApplicationProvider
import com.cyrizo.android.push.models.Push
import com.cyrizo.android.push.models.PushData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class PushDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun storesBothPushModelsForTheApplication() {
        val database = PushDatabase.getDatabase(context)
        // Wrapping the same application context must give back the identical instance, so a
        // different Context object must not open a second database.
        assertSame(database, PushDatabase.getDatabase(ContextWrapper(context)))

        database.pushDao().insert(Push("n1", "content", "created", "custom", "pr1", 2, 10, "T", "M",
            """{"discount":"10"}""", "promo"))
        database.pushDataDAO().insert(PushData("n2", "pr2", 20, 2, null, JSONObject().put("url", "u"), "T2", null))

        val push = database.pushDao().getByCachedIds(listOf("n1"), 1).single()
        // One list assertion checks three things at once: the derived database id, the discount
        // parsed from the JSON string argument, and the metadata id.
        assertEquals(listOf("n110", "10", "promo"), listOf(push.databaseId, push.customFields["discount"], push.metadataID))
        // The PushData body is handed in as a JSONObject and must come back as one that can still
        // be queried by key.
        assertEquals("u", database.pushDataDAO().getByCachedIds(listOf("n2"), 1).single().body.getString("url"))
    }
}
