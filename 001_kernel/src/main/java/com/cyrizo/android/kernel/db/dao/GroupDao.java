/*
 * Room DAO for the groups table: a list insert that replaces rows on key conflict, a single
 * delete, a delete by id list and a clear of all rows.
 */
package com.cyrizo.android.kernel.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.cyrizo.android.kernel.models.Group;

import java.util.List;

/**
 * The locally cached {@link Group}s (table groups). Its implementation is the hand-written
 * {@link GroupDao_Impl}.
 */
@Dao
public interface GroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Group> groups);

    /**
     * The row is matched only on the group's id, and its other fields are ignored.
     */
    @Delete
    void delete(Group group);

    @Query("DELETE FROM groups")
    void clear();

    @Query("DELETE FROM groups WHERE id IN (:ids)")
    void deleteByIds(List<String> ids);
}
