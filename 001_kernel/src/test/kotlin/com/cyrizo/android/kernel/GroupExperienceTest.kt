/*
 * Covers groups and experiences fetched in pages from the platform. Groups arrive with their
 * experiences and are cached in the kernel database under a caching key, while experiences are
 * paged without caching. Both can be deleted on the platform, and deleting a group also removes
 * its local row. The last test builds a new experience locally and checks the creator, active flag
 * and language defaults it starts with.
 */
package com.cyrizo.android.kernel

import com.cyrizo.android.kernel.db.KernelDatabase
import com.cyrizo.android.kernel.models.Experience
import com.cyrizo.android.kernel.models.Group
import com.cyrizo.android.kernel.utilities.ExperienceParameters
import com.cyrizo.android.kernel.utilities.GroupParameters
import com.cyrizo.commons.library.models.User
import com.cyrizo.internal.db.CommonsDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupExperienceTest {
    private val session = PlatformSession()
    private val context = session.context

    @After
    fun tearDown() = session.close()

    /**
     * The key defaults to groups; passing null fetches without caching.
     */
    private fun getGroups(offset: Int, limit: Int, key: String? = "groups"): Outcome<List<Group>> {
        val params = GroupParameters().apply { setOffset(offset); setLimit(limit); cachingKey = key }
        return Outcome<List<Group>>().also { Group.get(context, params, it.page()) }.await()
    }

    private fun getExperiences(offset: Int, limit: Int): Outcome<List<Experience>> {
        val params = ExperienceParameters().apply { setOffset(offset); setLimit(limit) }
        return Outcome<List<Experience>>().also { Experience.get(context, params, it.page()) }.await()
    }

    /**
     * Reads the ids straight from the groups table through a cursor, stepping until moveToNext
     * returns false; use closes the cursor.
     */
    private fun storedGroupIds(): List<String> =
        KernelDatabase.getDatabase(context).query("SELECT id FROM groups ORDER BY id", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    @Test
    fun groupsArePagedWithTheirExperiencesAndCached() {
        val got = getGroups(0, 1)

        val group = got.value!!.single()
        assertEquals("Main", group.name)
        assertEquals("Main group", group.description)
        assertEquals(listOf("e1"), group.experiences.map { it.id })
        assertEquals("Home", group.experiences[0].name)
        // The total of 2 counts all groups, while only one is delivered.
        assertEquals(2L, got.pagination!!.total)
        assertEquals(listOf("g1"), storedGroupIds())
        // Only offset and limit go into the query.
        assertEquals(listOf("GET /kernel/experiences/relevantgroups?offset=0&limit=1"), session.requests())
    }

    @Test
    fun theFirstPageReplacesTheCachedGroupsAndLaterPagesAddToThem() {
        getGroups(0, 1)
        getGroups(1, 1)
        assertEquals(listOf("g1", "g2"), storedGroupIds())

        // A new first page replaces both the stored rows and the key's id list.
        getGroups(0, 1)
        assertEquals(listOf("g1"), storedGroupIds())
        assertEquals(listOf("g1"), CommonsDatabase.getDatabase(context).cachingEntryDAO().getUniqueIdsByCachingKey("groups"))
    }

    @Test
    fun aDeletedGroupIsGoneFromThePlatformAndTheCache() {
        val group = getGroups(0, 2).value!![0]

        val deleted = Outcome<Unit>()
        group.delete(context, deleted.basic())

        assertNull(deleted.await().error)
        assertTrue(session.requests().contains("DELETE /kernel/experiences/relevantgroups/g1"))
        assertEquals(listOf("g2"), storedGroupIds())
        // An uncached fetch shows that the platform no longer has g1.
        assertEquals(listOf("g2"), getGroups(0, 2, null).value!!.map { it.id })
    }

    @Test
    fun experiencesArePaged() {
        // Offset 1 with limit 1 gives the second experience, e2.
        val got = getExperiences(1, 1)

        val experience = got.value!!.single()
        assertEquals("e2", experience.id)
        assertEquals("Events", experience.name)
        assertEquals("Events screen", experience.description)
        assertEquals(listOf("c3", "c4"), experience.contentIds)
        assertEquals(listOf("events"), experience.labels)
        assertTrue(experience.isActive)
        assertEquals(2L, got.pagination!!.total)
    }

    @Test
    fun anExperienceIsDeletedOnceAndThenNotFound() {
        val experience = getExperiences(0, 1).value!!.single()

        val first = Outcome<Unit>()
        experience.delete(context, first.basic())
        assertNull(first.await().error)
        val second = Outcome<Unit>()
        experience.delete(context, second.basic())
        // The experience is already gone, so a second delete reports an error.
        assertNotNull(second.await().error)

        assertEquals(listOf("e2"), getExperiences(0, 5).value!!.map { it.id })
        assertTrue(session.requests().contains("DELETE /kernel/experiences/e1"))
    }

    @Test
    fun aNewExperienceIsCreatedByTheActiveUser() {
        // fr becomes the default language of the name and true sets the active flag, as the
        // asserts below show.
        val experience = Experience(context, "fr", true)
        assertEquals("u1", experience.creatorID)
        assertTrue(experience.isActive)
        assertEquals("fr", experience.nameObject.entityDefaultLanguage)
        // The device language stays en.
        assertEquals("en", experience.nameObject.deviceLanguage)
        // Labels and content ids both start empty.
        assertEquals(emptyList<String>(), experience.labels + experience.contentIds)

        CommonsDatabase.getDatabase(context).userDao().insert(User("u1", true, false))
        // Once u1 is stored with these flags, a new experience gets an empty creator id.
        assertEquals("", Experience(context, "fr", true).creatorID)
    }
}
