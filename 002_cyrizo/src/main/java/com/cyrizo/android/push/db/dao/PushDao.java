/*
 * Declares the Room queries on the push table that PushDao_Impl carries out: replacing inserts,
 * deletes and updates, reads by id or by a list of ids, and queries built by the caller. The
 * LiveData and DataSource variants are read again whenever the push table changes.
 */
package com.cyrizo.android.push.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.RawQuery;
import android.arch.persistence.room.Update;

import com.cyrizo.android.push.models.Push;

import java.util.List;

/**
 * Room data access for the push table (old Push model), keyed by databaseId.
 */
@SuppressWarnings("deprecation")
@Dao
public interface PushDao {

    /**
     * REPLACE means a row whose primary key is already stored is overwritten instead of raising a
     * conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Push> pushes);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Push push);

    @Delete
    void delete(Push push);

    @Update
    void update(Push push);

    @Query("DELETE FROM push")
    void clear();

    @Query("SELECT * FROM push")
    List<Push> getAll();

    @Query("SELECT * FROM push WHERE id = :id")
    Push getById(String id);

    @Query("SELECT * FROM push WHERE id IN (:ids)")
    List<Push> getByCachedIds(List<String> ids);

    @Query("SELECT * FROM push WHERE id IN (:ids) LIMIT :limit")
    List<Push> getByCachedIds(List<String> ids, int limit);

    /**
     * The live value is the first matching row, or null while no row has this id. It is recomputed
     * on any change to the push table, not only on changes to this row.
     */
    @Query("SELECT * FROM push WHERE id = :id")
    LiveData<Push> getByIdLive(String id);

    @Query("SELECT * FROM push")
    LiveData<List<Push>> getLive();

    @Query("SELECT * FROM push WHERE id IN (:ids)")
    LiveData<List<Push>> getLiveByCacheIds(List<String> ids);

    @Query("DELETE FROM push WHERE id IN (:ids)")
    void deleteByIds(List<String> ids);

    @RawQuery
    long getCountRaw(SupportSQLiteQuery query);

    @RawQuery
    List<Push> getRaw(SupportSQLiteQuery query);

    /**
     * observedEntities ties the raw query to the push table's invalidation, since Room cannot tell
     * which tables a raw query reads.
     */
    @RawQuery(observedEntities = Push.class)
    LiveData<List<Push>> getLiveRaw(SupportSQLiteQuery query);

    @RawQuery(observedEntities = Push.class)
    DataSource.Factory<Integer, Push> getDataSourceRaw(SupportSQLiteQuery query);
}
