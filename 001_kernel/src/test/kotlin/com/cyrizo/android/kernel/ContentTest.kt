/*
 * Covers fetching contents from the platform by id list, by single id and by query parameters,
 * each flagging favourites from preference rows in the commons database. Paged queries with a
 * caching key store the returned contents in the kernel database and their ids under that key. The
 * first page replaces earlier entries and later pages append to them. The last test reads the
 * cached rows back through each ContentDao query form: by id, type and template, raw SQL, a paging
 * source and LiveData. Requests are checked against the fake platform's log.
 */
package com.cyrizo.android.kernel

import android.arch.lifecycle.LiveData
import android.arch.persistence.db.SimpleSQLiteQuery
import android.arch.persistence.room.paging.LimitOffsetDataSource
import com.cyrizo.android.kernel.db.KernelDatabase
import com.cyrizo.android.kernel.models.Content
import com.cyrizo.android.kernel.models.SurveyMetadata
import com.cyrizo.android.kernel.utilities.ContentParameters
import com.cyrizo.android.kernel.utilities.RetrievalType
import com.cyrizo.commons.library.exceptions.NetworkResponseException
import com.cyrizo.internal.db.CommonsDatabase
import com.cyrizo.internal.db.models.Preference
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentTest {
    private val session = PlatformSession()
    private val context = session.context

    @After
    fun tearDown() = session.close()

    /**
     * Favourites are kept locally as preference rows under FAVOURITE_KEY; inserting them is enough
     * for fetched contents to be flagged.
     */
    private fun storeFavourites(vararg ids: String) =
        CommonsDatabase.getDatabase(context).preferenceDAO().insert(ids.map { Preference(Content.FAVOURITE_KEY, it) })

    /**
     * page() is the callback form that also yields pagination.
     */
    private fun getPage(params: ContentParameters): Outcome<List<Content>> =
        Outcome<List<Content>>().also { Content.get(context, params, it.page()) }.await()

    /**
     * The ids are sorted because the tests do not assert the storage order.
     */
    private fun cachedIds(key: String) =
        CommonsDatabase.getDatabase(context).cachingEntryDAO().getUniqueIdsByCachingKey(key).sorted()

    private fun storedIds() = KernelDatabase.getDatabase(context).contentDao().getAll().map { it.id }.sorted()

    /**
     * A null key fetches the page without caching it.
     */
    private fun params(offset: Int, limit: Int, key: String? = null) =
        ContentParameters().apply { setOffset(offset); setLimit(limit); cachingKey = key }

    @Test
    fun contentByIdsIsFetchedWithItsDataAndFlaggedFromTheLocalFavourites() {
        storeFavourites("c4")

        val got = Outcome<List<Content>>()
        // Both ids go into one request, comma-joined, with data included.
        Content.get(context, listOf("c1", "c4"), got.list(), false)

        val items = got.await().value!!
        assertEquals(listOf("GET /kernel/content/instances?data=true&contentIds=c1,c4&returnRichText=false"), session.requests())
        // The contents come back in the order the ids were given.
        val (c1, c4) = items
        assertEquals("First article", c1.name)
        assertEquals("Premier article", c1.getName("fr"))
        assertEquals(listOf("news"), c1.labels)
        // dataAsJson is the platform's raw data, so the field is title and not the model's
        // heading.
        assertEquals("Hello", JSONObject(c1.dataAsJson).getString("title"))
        assertEquals("e1", c1.experienceId)
        assertFalse(c1.isFavourite)
        // c4 is flagged from the local preference alone; the single logged request shows that no
        // favourites call was made.
        assertTrue(c4.isFavourite)
        assertEquals("survey-answers-1", (c4.metadata as SurveyMetadata).surveyAnswersInstanceID)
    }

    @Test
    fun anEmptyIdListAnswersAtOnceAndMoreThanFiftyIdsAreRefused() {
        val got = Outcome<List<Content>>()
        // An empty list calls back with an empty list and sends no request.
        Content.get(context, emptyList(), got.list(), false)

        assertEquals(emptyList<Content>(), got.await().value)
        // 51 ids exceed the limit of 50, so the call throws before any request.
        assertThrows(IllegalArgumentException::class.java) {
            Content.get(context, (1..51).map { "c$it" }, Outcome<List<Content>>().list(), false)
        }
        assertEquals(emptyList<String>(), session.requests())
    }

    @Test
    fun contentByIdIsFetchedAndFlaggedWhenItIsAFavourite() {
        storeFavourites("c2")

        val got = Outcome<Content>()
        // true asks for rich text, as returnRichText=true in the logged request shows.
        Content.getById(context, "c2", got.obj(), true)
        val missing = Outcome<Content>()
        Content.getById(context, "none", missing.obj(), false)

        assertEquals("Second article", got.await().value!!.name)
        assertTrue(got.value!!.isFavourite)
        assertTrue(missing.await().error != null)
        assertTrue(session.requests().contains("GET /kernel/content/instances/c2?data=true&returnRichText=true"))
    }

    @Test
    fun contentByParametersIsPagedCachedUnderItsKeyAndFlagged() {
        storeFavourites("c2")

        val got = getPage(params(0, 2, "home"))

        assertEquals(listOf("c1", "c2"), got.value!!.map { it.id })
        // total counts all four matches, not just the page of two.
        assertEquals(4L, got.pagination!!.total)
        assertEquals(listOf(false, true), got.value!!.map { it.isFavourite })
        assertEquals(listOf("c1", "c2"), cachedIds("home"))
        assertEquals(listOf("c1", "c2"), storedIds())
        // With no experience id or retrieval type, paged contents come from the experiences
        // contents path.
        assertTrue(session.requests().single().startsWith("GET /kernel/experiences/contents?"))
    }

    @Test
    fun theFirstPageReplacesTheCachedContentAndLaterPagesAddToIt() {
        getPage(params(0, 2, "home"))
        // Offset 2 under the same key adds to both the id list and the stored rows.
        getPage(params(2, 2, "home"))
        assertEquals(listOf("c1", "c2", "c3", "c4"), cachedIds("home"))
        assertEquals(listOf("c1", "c2", "c3", "c4"), storedIds())

        // An offset 0 page drops everything cached under the key, and the stored rows go with it,
        // leaving only c1.
        getPage(params(0, 1, "home"))
        assertEquals(listOf("c1"), cachedIds("home"))
        assertEquals(listOf("c1"), storedIds())
    }

    @Test
    fun theCachingLimitCapsWhatIsCachedAndNoKeyCachesNothing() {
        // Without a caching key, nothing is stored.
        getPage(params(0, 3))
        assertEquals(emptyList<String>(), storedIds())

        // cachingLimit 2 caps what is cached, while the callback still receives all three results.
        val got = getPage(params(0, 3, "capped").apply { cachingLimit = 2 })
        assertEquals(3, got.value!!.size)
        assertEquals(listOf("c1", "c2"), cachedIds("capped"))
        assertEquals(listOf("c1", "c2"), storedIds())
    }

    @Test
    fun theParametersChooseThePathAndTheQuery() {
        // An experience id switches the path to that experience's contents.
        val ofExperience = getPage(ContentParameters().apply { setExperienceId("e2") })
        // RetrievalType.CONTENT queries content instances, with template, labels, sort and rich
        // text carried in the query.
        val instances = getPage(ContentParameters(RetrievalType.CONTENT).apply {
            setTemplateId("t-event")
            setLabels(listOf("events", "live"))
            setSortBy(Content.SortBy.PRIORITY)
            setReturnRichText(true)
        })

        assertEquals(listOf("c3", "c4"), ofExperience.value!!.map { it.id })
        assertEquals(listOf("c3"), instances.value!!.map { it.id })
        val (experiencePath, instancesPath) = session.requests()
        assertEquals("GET /kernel/experiences/e2/contents?data=true", experiencePath)
        // The query order is not asserted, so the parameters are compared sorted; PRIORITY is sent
        // as sortBy=index.
        val query = instancesPath.substringAfter("GET /kernel/content/instances?").split("&").sorted()
        assertEquals(listOf("data=true", "labels=events,live", "returnRichText=true", "sortBy=index", "templateId=t-event"), query)
    }

    @Test
    fun anUnreachablePlatformReachesTheCallbacksAsExceptions() {
        session.server.stop()

        val byIds = Outcome<List<Content>>()
        Content.get(context, listOf("c1"), byIds.list(), false)
        val byId = Outcome<Content>()
        Content.getById(context, "c1", byId.obj(), false)

        assertTrue(byIds.await().error is NetworkResponseException)
        assertTrue(byId.await().error is NetworkResponseException)
        assertTrue(getPage(params(0, 2, "home")).error is NetworkResponseException)
        // A failed page stores nothing.
        assertEquals(emptyList<String>(), storedIds())
    }

    @Test
    fun theLocalCacheAnswersFromWhatWasCached() {
        getPage(params(0, 4, "all"))
        val dao = KernelDatabase.getDatabase(context).contentDao()

        val survey = dao.getById("c4")
        assertEquals("Survey", survey.name)
        assertEquals(listOf("survey"), survey.labels)
        assertEquals("survey-answers-1", (survey.metadata as SurveyMetadata).surveyAnswersInstanceID)
        // Only the survey carries metadata; c1 has none.
        assertNull(dao.getById("c1").metadata)
        // Two reads of c1's name object compare equal, so the set holds one.
        assertEquals(1, setOf(dao.getById("c1").nameObject, dao.getById("c1").nameObject).size)
        // An unknown id such as x is skipped.
        assertEquals(2, dao.getByIdList(listOf("c1", "c3", "x")).size)
        // Offset 1 with limit 1 over c1 and c3 returns just c3.
        assertEquals(listOf("c3"), dao.getByIdList(listOf("c1", "c3"), 1, 1).map { it.id })
        assertEquals(listOf("c1", "c2"), dao.getAllByTemplateId("t-article").map { it.id }.sorted())
        assertEquals(listOf("c3"), dao.getByType("Event").map { it.id })
        assertEquals(2, dao.getByTypeList(listOf("Event", "SurveyQuestions")).size)
        assertEquals(2, dao.getRaw(SimpleSQLiteQuery("SELECT * FROM content WHERE type = ?", arrayOf("Article"))).size)
        assertEquals(4L, dao.getCountRaw(SimpleSQLiteQuery("SELECT COUNT(*) FROM content")))
        // A Room paging source over the two Articles; loadRange from position 1 with size 5
        // returns only the second one.
        val paged = dao.getDataSourceContentByType("Article").create() as LimitOffsetDataSource<Content>
        assertEquals(2, paged.countItems())
        assertEquals(1, paged.loadRange(1, 5)!!.size)
        // getCached resolves the key all to its four cached rows.
        assertEquals(4, observed(dao.getCached(context, "all")).size)
        assertEquals(listOf("c3"), observed(dao.getLiveByType("Event")).map { it.id })
    }

    /**
     * Observes forever and waits on the main looper until a non-null value has been delivered,
     * then returns it.
     */
    private fun <T> observed(live: LiveData<T>): T {
        var value: T? = null
        live.observeForever { value = it }
        waitOnMain { value != null }
        return value!!
    }
}
