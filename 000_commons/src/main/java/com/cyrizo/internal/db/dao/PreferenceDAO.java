/*
 * Room queries over the preferences table, where each row is one value stored under a key.
 */
package com.cyrizo.internal.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.cyrizo.internal.db.models.Preference;

import java.util.List;

@Dao
public interface PreferenceDAO {

    /**
     * Returns every value under the key, in no guaranteed order, or an empty list when the key has
     * none.
     */
    @Query("SELECT value FROM preferences WHERE prefKey = :key")
    List<String> getIdsByKey(String key);

    /**
     * Holds at most one row, since (prefKey, value) is the primary key; an empty list means the
     * value is not stored.
     */
    @Query("SELECT * FROM preferences WHERE prefKey = :key AND value = :value")
    List<Preference> getIdsByKeyAndValue(String key, String value);

    @Query("DELETE FROM preferences WHERE prefKey = :key")
    void deleteByPrefKey(String key);

    @Query("DELETE FROM preferences WHERE prefKey = :key AND value = :value")
    void deleteByPrefKeyAndValue(String key, String value);

    /**
     * REPLACE lets a pair that is already stored be inserted again without a constraint error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Preference> preferences);
}
