/*
 * Exercises reading and writing a content's custom data through an app's own model classes: remote
 * reads with Content.getData, local reads from the content's cached data, paged fields that fetch
 * further slices, and saves posted back to the platform. Each helper wraps a callback API in a
 * blocking Outcome, so every test runs as straight-line code against the fake platform and then
 * checks its request log and stored data. Article maps platform names to its own, such as title to
 * heading, so server-side asserts use platform names. Failure tests cover a mismatched model, a
 * missing instance, a refused token and a stopped server.
 */
package com.cyrizo.android.kernel

import android.os.Parcel
import com.cyrizo.android.kernel.data.Article
import com.cyrizo.android.kernel.data.Item
import com.cyrizo.android.kernel.data.Mismatch
import com.cyrizo.android.kernel.db.KernelDatabase
import com.cyrizo.android.kernel.models.Content
import com.cyrizo.android.kernel.models.PagedArray
import com.cyrizo.android.kernel.models.internal.ContentDataResponse
import com.cyrizo.android.kernel.utilities.ContentDataParameters
import com.cyrizo.android.kernel.utilities.ContentParameters
import com.cyrizo.commons.library.SharedElementsFactory
import com.cyrizo.commons.library.exceptions.CyrizoException
import com.cyrizo.commons.library.exceptions.NetworkResponseException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An app's answer to the sample survey (content c4), written in Kotlin: it has a companion. */
private class SurveyAnswer(val question: String, val liked: Boolean) {
    /**
     * The companion matters here: saving must serialise only the instance fields question and
     * liked, as the survey test checks.
     */
    companion object {
        fun liked(question: String) = SurveyAnswer(question, true)
    }
}

@RunWith(RobolectricTestRunner::class)
class ContentDataTest {
    private val session = PlatformSession()
    private val context = session.context

    @After
    fun tearDown() = session.close()

    /**
     * The trailing false asks for plain text, which shows as returnRichText=false in the logged
     * requests.
     */
    private fun content(id: String): Content =
        Outcome<Content>().also { Content.getById(context, id, it.obj(), false) }.await().value!!

    /**
     * Blocks until getData calls back; the Outcome holds either the parsed response or the error.
     */
    private fun <T> remote(id: String, model: Class<T>): Outcome<ContentDataResponse<T>> =
        Outcome<ContentDataResponse<T>>().also { Content.getData(context, ContentDataParameters(id), model, it.obj(), false) }.await()

    /**
     * c1's remote data holds one record, so single() both unwraps it and asserts there is no
     * second.
     */
    private fun article(): Article = remote("c1", Article::class.java).value!!.items.single()

    /**
     * basic() is the callback form for calls that report only success or an error.
     */
    private fun save(content: Content, data: Any): Outcome<Unit> =
        Outcome<Unit>().also { content.saveData(context, data, it.basic()) }.await()

    private fun Article.itemNames() = items.list.map { it.name }

    @Test
    fun remoteDataIsReadIntoTheAppsModel() {
        val article = article()

        assertEquals(listOf("GET /kernel/content/instances/c1/data?returnRichText=false"), session.requests())
        assertEquals("c1", article.contentId)
        assertEquals("Hello", article.heading)
        assertEquals(4.5f, article.rating)
        assertEquals(3L, article.count)
        assertEquals(listOf("a", "b"), article.tags)
        // place arrives as a location object carrying coordinates, a distance and an address.
        assertEquals(listOf(45.5017, -73.5673, 120.5), with(article.place) { listOf(lat, lng, distance) })
        assertEquals("1 Main St", article.place.address)
        // headline is localized text: value gives the default language, and getValue picks a named
        // language.
        assertEquals("Welcome", article.headline.value)
        assertEquals("Bienvenue", article.headline.getValue("fr"))
        assertEquals("Ann", article.author.name)
        assertEquals(41, article.author.age)
        assertEquals(listOf("i1", "i2"), article.itemNames())
        // items is a paged field: 5 records in all, with 2 delivered so far, so the next slice
        // starts at offset 2.
        assertEquals(listOf(5L, 2L), listOf(article.items.numTotalRecords, article.items.nextOffset))
        assertEquals("items", article.items.path)
        // note has no platform field, so it stays null.
        assertNull(article.note)

        // The overload without the rich-text flag gives the same record.
        val older = Outcome<ContentDataResponse<Article>>()
        Content.getData(context, ContentDataParameters("c1"), Article::class.java, older.obj())
        assertEquals("Hello", older.await().value!!.items.single().heading)
    }

    @Test
    fun localDataIsReadInTheDeviceLanguageAndKeptUntilCleared() {
        val c1 = content("c1")
        // Local data is read in the device language, so the language is switched before the read.
        RuntimeEnvironment.setQualifiers("fr")

        val article = c1.getData<Article>(context, Article::class.java)!!
        assertEquals(listOf("c1", "Hello", "1 Main St", "Bienvenue"),
            listOf(article.contentId, article.heading, article.place.address, article.headline.value))
        assertNull(article.items) // a content's own data has no pagination for its paged fields
        // Once deserialised, the object is kept, so a second call returns the same instance even
        // with a model class that would not fit.
        assertSame(article, c1.getData<Article>(context, Mismatch::class.java))

        c1.clearDeserializedObject()
        // After clearing, a null model class yields null; a real class below deserialises anew.
        assertNull(c1.getData<Article>(context, null))
        RuntimeEnvironment.setQualifiers("de")
        val again = c1.getData<Article>(context, Article::class.java)!!
        assertNotSame(article, again)
        assertEquals("Welcome", again.headline.value) // no German text: the default language
        // Only the content fetch reaches the network; both local reads come from data that arrived
        // with the content.
        assertEquals(listOf("GET /kernel/content/instances/c1?data=true&returnRichText=false"), session.requests())
    }

    @Test
    fun aPagedArrayFetchesItsNextSlicesAndAppendsThem() {
        val items = article().items

        items.getNext(context, 3) // the platform answers at most 2
        // Offset 2 with limit 3 yields only two items, i3 and i4, and the request log shows the
        // next fetch starting at 4.
        assertEquals(listOf("i1", "i2", "i3", "i4"), items.list.map { it.name })
        assertTrue(items.hasNext())
        val last = Outcome<Unit>()
        items.getNext(context, 2L, last.basic())
        assertNull(last.await().error)
        assertEquals(listOf("i1", "i2", "i3", "i4", "i5"), items.list.map { it.name })
        // All 5 records are held, so hasNext is false; a further getNext succeeds without a
        // request, as the log shows only two page fetches.
        assertFalse(items.hasNext())
        val nothingLeft = Outcome<Unit>()
        items.getNext(context, 2L, nothingLeft.basic())
        assertNull(nothingLeft.await().error)

        // Paged requests ask only for the items field, expanded, with offset and limit prefixed by
        // the field path.
        val paged = "GET /kernel/content/instances/c1/data?fields=items&expand=items&items.offset=%d&items.limit=%d&returnRichText=false"
        assertEquals(listOf("GET /kernel/content/instances/c1/data?returnRichText=false", paged.format(2, 3), paged.format(4, 2)),
            session.requests())
    }

    @Test
    fun aPagedArrayAskedTwiceAtOnceOrRestoredEmptyFetchesEachPageOnce() {
        val items = article().items
        val first = Outcome<Unit>()
        val second = Outcome<Unit>()
        // Both calls are made before either completes, yet each item ends up in the list only
        // once.
        items.getNext(context, 2L, first.basic())
        items.getNext(context, 2L, second.basic())
        assertNull(first.await().error ?: second.await().error)
        assertEquals(listOf("i1", "i2", "i3", "i4", "i5"), items.list.map { it.name })

        val parcel = Parcel.obtain()
        // An empty array holding total 5 and next offset 2 goes through a parcel round trip, as
        // after a restore.
        PagedArray<Item>("c1", "items", Article::class.java, 5, 2, 0, ArrayList()).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restored = PagedArray.CREATOR.createFromParcel(parcel) as PagedArray<Item>
        restored.getNext(context, 2)
        // The restored array resumes from its stored position, not from its empty list, so it
        // fetches i3 and i4.
        assertEquals(listOf("i3", "i4"), restored.list.map { it.name })
    }

    @Test
    fun savedDataIsStoredOnTheContentAndReadsBack() {
        val c1 = content("c1")
        // The edits touch a plain field, lists, localized text, a nested object and an app-only
        // field.
        val article = article().apply {
            heading = "Changed"
            tags = listOf("x")
            scores = listOf(4.0, 4.5)
            headline.addValue("fr", "Salut")
            author.age = 42
            note = "kept in the app"
        }

        assertNull(save(c1, article).error)

        assertTrue(session.requests().contains("POST /kernel/content/instances/c1/data"))
        val stored = session.server.contentData("c1")
        assertEquals("Changed", stored.getString("title"))
        assertEquals("Salut", stored.getJSONObject("localizations").getJSONObject("fr").getString("headline"))
        // heading is stored as title, contentId and the app-only note are not stored at all.
        assertFalse(stored.has("heading") || stored.has("contentId") || stored.has("note"))
        val back = article()
        assertEquals(listOf("Changed", "Salut", "c1"), listOf(back.heading, back.headline.getValue("fr"), back.contentId))
        assertEquals(listOf("x"), back.tags)
        assertEquals(listOf(4.0, 4.5), back.scores) // 4.0 travels as 4
        assertEquals(listOf(4.5f, 42), listOf(back.rating, back.author.age))
        assertEquals(listOf(45.5017, -73.5673, "1 Main St"), listOf(back.place.lat, back.place.lng, back.place.address))
        assertEquals(listOf("i1", "i2"), back.itemNames()) // what the app held is what was saved
    }

    @Test
    fun fieldsSavedUnsetReadBackUnset() {
        val c1 = content("c1")

        // Only count and tags are set, and one tag is null.
        assertNull(save(c1, Article().apply { count = 2; tags = listOf("x", null) }).error)

        val stored = session.server.contentData("c1")
        // Unset scalar and object fields are stored as JSON null, and with no localized values
        // there is no localizations object.
        assertTrue(stored.isNull("title") && stored.isNull("place") && !stored.has("localizations"))
        assertTrue(stored.getJSONArray("tags").isNull(1))
        val back = article()
        assertEquals(2L, back.count)
        assertNull(back.heading)
        assertNull(back.place)
        assertNull(back.headline)
        assertNull(back.items)
    }

    @Test
    fun aSurveyAnswerLandsOnTheSurveyAnswersInstance() {
        // Caches all four contents under the key all, so c4 can be read back from the local
        // database.
        Outcome<List<Content>>().also {
            Content.get(context, ContentParameters().apply { setLimit(4); cachingKey = "all" }, it.page())
        }.await()
        val survey = KernelDatabase.getDatabase(context).contentDao().getById("c4") // as cached

        assertNull(save(survey, SurveyAnswer.liked("Do you like it?")).error)

        // c4's metadata names a survey-answers instance, so the answer is posted there and not to
        // c4's own data.
        assertTrue(session.requests().contains("POST /kernel/content/survey/instances/survey-answers-1/data"))
        val answer = session.server.surveyAnswers("survey-answers-1").single()
        assertEquals(setOf("question", "liked"), answer.keys().asSequence().toSet()) // no static fields
        assertEquals("Do you like it?", answer.getString("question"))
        assertTrue(answer.getBoolean("liked"))
        assertFalse(session.server.contentData("c4").has("liked"))
    }

    @Test
    fun dataThatDoesNotFitTheModelOrAMissingInstanceIsAnError() {
        // Mismatch declares title as an int, which cannot take the text title, and the failure
        // surfaces with this message.
        assertEquals("Parsing Error", remote("c1", Mismatch::class.java).error!!.message)
        assertTrue(remote("none", Article::class.java).error != null)
        // The local read has no callback, so the failure is thrown.
        assertThrows(CyrizoException::class.java) { content("c1").getData<Mismatch>(context, Mismatch::class.java) }
    }

    @Test
    fun aRefusedPageFailsAndLeavesTheArrayAsItWas() {
        val items = article().items
        // Saves a token that the fake platform refuses.
        SharedElementsFactory.get(context).setSavedJWTToken("expired")

        // The blocking form throws, while the callback form below reports the error.
        assertThrows(CyrizoException::class.java) { items.getNext(context, 2) }
        val refused = Outcome<Unit>()
        items.getNext(context, 2L, refused.basic())
        assertTrue(refused.await().error != null)
        // A refused page neither appends items nor moves the offset.
        assertEquals(listOf("i1", "i2"), items.list.map { it.name })
        assertEquals(2L, items.nextOffset)
    }

    @Test
    fun anUnreachablePlatformReachesTheCallbacksAsExceptions() {
        val c1 = content("c1")
        val items = article().items
        // With the server stopped, each remote call fails at the network level and reaches its
        // callback as NetworkResponseException.
        session.server.stop()

        assertTrue(remote("c1", Article::class.java).error is NetworkResponseException)
        assertTrue(save(c1, Article()).error is NetworkResponseException)
        val page = Outcome<Unit>()
        items.getNext(context, 2L, page.basic())
        assertTrue(page.await().error is NetworkResponseException)
    }
}
