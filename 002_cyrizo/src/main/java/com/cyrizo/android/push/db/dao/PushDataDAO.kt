/*
 * Declares the Room queries for the pushData table that PushData maps to. Inserts replace any
 * stored row that has the same primary key, and deletes and lookups match on the id column. getRaw
 * runs a query built by the caller, and Room ties its reads to PushData for change tracking.
 */
package com.cyrizo.android.push.db.dao

import android.arch.persistence.db.SupportSQLiteQuery
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.RawQuery
import android.arch.persistence.room.Update

import com.cyrizo.android.push.models.PushData

@Dao
interface PushDataDAO {
    //region INSERT queries
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pushDataList : List<PushData>)

    /**
     * REPLACE means that inserting a PushData whose id already exists overwrites that row instead
     * of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pushData: PushData)
    //endregion

    //region UPDATE query
    @Update
    fun update(pushData: PushData)
    //endregion

    //region DELETE queries
    @Query("DELETE FROM pushData")
    fun clear()

    @Delete
    fun delete(pushData: PushData)

    @Query("DELETE FROM pushData WHERE "+ PushData.COLUMN_ID+" IN (:ids)")
    fun deleteByIds(ids: List<String>)

    @Query("DELETE FROM pushData WHERE "+ PushData.COLUMN_ID+" = :id")
    fun deleteById(id: String)
    //endregion

    //region SELECT queries

    @Query("SELECT * FROM pushData LIMIT :offset, :limit")
    fun get(limit: Int, offset: Int = 0): List<PushData>

    /**
     * Returns at most limit rows whose id is in ids; there is no ORDER BY, so SQLite decides which
     * rows come back.
     */
    @Query("SELECT * FROM pushData WHERE " + PushData.COLUMN_ID+" IN (:ids) LIMIT :limit")
    fun getByCachedIds(ids: List<String>, limit: Int): List<PushData>

    @Query("SELECT * FROM pushData WHERE " + PushData.COLUMN_ID + " = :id")
    fun getById(id: String): PushData?

    @RawQuery(observedEntities = [PushData::class])
    fun getRaw(query: SupportSQLiteQuery): List<PushData>

    //endregion
}
