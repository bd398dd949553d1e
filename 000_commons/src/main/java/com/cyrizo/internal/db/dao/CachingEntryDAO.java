/*
 * Room queries over the cachingEntries table: they read, delete and insert (cachingKey, id) pairs.
 */
package com.cyrizo.internal.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.cyrizo.internal.db.models.CachingEntry;

import java.util.List;

@Dao
public interface CachingEntryDAO {

    /**
     * Returns an empty list when nothing is cached under the key.
     */
    @Query("SELECT DISTINCT id FROM cachingEntries WHERE cachingKey = :key")
    List<String> getUniqueIdsByCachingKey(String key);

    @Query("DELETE FROM cachingEntries WHERE cachingKey = :key")
    void deleteAllByCachingKey(String key);

    @Query("DELETE FROM cachingEntries WHERE cachingKey = :key AND id = :id")
    void deleteByCachingKeyAndValue(String key, String id);

    /**
     * A row holds only its two key columns, so replacing an existing pair leaves the table as it
     * was instead of raising a constraint error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<CachingEntry> entries);
}
