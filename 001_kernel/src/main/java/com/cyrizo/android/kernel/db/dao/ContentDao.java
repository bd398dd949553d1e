/*
 * Declares Room access to the content table in four forms: one-shot reads, LiveData that
 * re-queries when the table changes, paging DataSource factories, and raw queries the caller
 * builds. getCached resolves ids from the caching entries once and then observes only those
 * content rows.
 */
package com.cyrizo.android.kernel.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.RawQuery;
import android.arch.persistence.room.Transaction;
import android.arch.persistence.room.Update;
import android.content.Context;

import com.cyrizo.android.kernel.models.Content;
import com.cyrizo.internal.db.CommonsDatabase;

import java.util.List;

/**
 * The locally cached {@link Content} (table content): what the paged content calls stored under
 * their caching keys. Its implementation is the checked-in {@link ContentDao_Impl}.
 */
@Dao
public abstract class ContentDao {

    /**
     * With REPLACE, an incoming row whose key already exists replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<Content> content);

    /**
     * The stored row is matched by primary key. When no row has that key, nothing is written.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void update(Content content);

    /**
     * Replaces cached content: deletes the rows of the given ids, then inserts the new ones
     * (the implementation runs both in one transaction).
     */
    @Transaction
    public void insertAndDeleteInTransaction(List<String> deleteContentIds, List<Content> insertContent) {
        // The delete runs first, so an id in both lists ends up with the new row: deleting [a, b]
        // and inserting [b] leaves only the new b. If either step throws, neither is kept.
        deleteByIds(deleteContentIds);
        insert(insertContent);
    }

    /**
     * The content cached under a caching key, as LiveData. The ids are those stored under the key
     * when this is called.
     */
    @Transaction
    public LiveData<List<Content>> getCached(Context context, String cacheId) {
        // The @Transaction covers only this call. Later recomputes of the returned LiveData
        // re-read the content rows for these fixed ids.
        List<String> ids = CommonsDatabase.getDatabase(context).cachingEntryDAO().getUniqueIdsByCachingKey(cacheId);
        return getLiveByIdList(ids);
    }

    @Query("DELETE FROM content")
    public abstract void clear();

    @Query("SELECT * FROM content WHERE id = :id")
    public abstract Content getById(String id);

    @Query("SELECT * FROM content")
    public abstract List<Content> getAll();

    /**
     * An empty list gives IN (), which matches no row. Each id is one bound parameter, so a very
     * long list can exceed SQLite's parameter limit.
     */
    @Query("SELECT * FROM content WHERE id IN (:ids)")
    public abstract List<Content> getByIdList(List<String> ids);

    @Query("SELECT * FROM content WHERE id IN (:ids) LIMIT :limit")
    public abstract List<Content> getByIdList(List<String> ids, int limit);

    /**
     * There is no ORDER BY, so rows come in SQLite's own order. With limit 10 and offset 20, the
     * first 20 matches are skipped and at most 10 rows are returned.
     */
    @Query("SELECT * FROM content WHERE id IN (:ids) LIMIT :limit OFFSET :offset")
    public abstract List<Content> getByIdList(List<String> ids, int limit, int offset);

    @Query("SELECT * FROM content WHERE templateId = :templateId")
    public abstract List<Content> getAllByTemplateId(String templateId);

    @Query("SELECT * FROM content WHERE type = :type")
    public abstract List<Content> getByType(String type);

    @Query("SELECT * FROM content WHERE type IN (:typeList)")
    public abstract List<Content> getByTypeList(List<String> typeList);

    /**
     * Each LiveData query runs again and delivers a whole new list whenever Room reports that the
     * content table changed.
     */
    @Query("SELECT * FROM content")
    public abstract LiveData<List<Content>> getLive();

    @Query("SELECT * FROM content WHERE id IN (:ids)")
    public abstract LiveData<List<Content>> getLiveByIdList(List<String> ids);

    /**
     * The result is a list, and it is empty when no row has the id.
     */
    @Query("SELECT * FROM content WHERE id = :id")
    public abstract LiveData<List<Content>> getLiveById(String id);

    @Query("SELECT * FROM content WHERE templateId = :templateId")
    public abstract LiveData<List<Content>> getLiveAllByTemplateId(String templateId);

    @Query("SELECT * FROM content WHERE type = :type")
    public abstract LiveData<List<Content>> getLiveByType(String type);

    @Query("SELECT * FROM content WHERE type IN (:typeList)")
    public abstract LiveData<List<Content>> getLiveByTypeList(List<String> typeList);

    /**
     * Room invalidates the data sources these factories make whenever the content table changes,
     * so paged lists reload.
     */
    @Query("SELECT * FROM content")
    public abstract DataSource.Factory<Integer, Content> getDataSourceContent();

    @Query("SELECT * FROM content WHERE id IN (:ids)")
    public abstract DataSource.Factory<Integer, Content> getDataSourceContentByIdList(List<String> ids);

    @Query("SELECT * FROM content WHERE id = :id")
    public abstract DataSource.Factory<Integer, Content> getDataSourceContentById(String id);

    @Query("SELECT * FROM content WHERE templateId = :templateId")
    public abstract DataSource.Factory<Integer, Content> getDataSourceContentAllByTemplateId(String templateId);

    @Query("SELECT * FROM content WHERE type = :type")
    public abstract DataSource.Factory<Integer, Content> getDataSourceContentByType(String type);

    @Query("SELECT * FROM content WHERE type IN (:typeList)")
    public abstract DataSource.Factory<Integer, Content> getDataSourceContentByTypeList(List<String> typeList);

    @Query("DELETE FROM content WHERE id IN (:ids)")
    public abstract void deleteByIds(List<String> ids);

    /**
     * Reads the first column of the first row, so the caller's query should put the count there,
     * e.g. SELECT COUNT(*) FROM content.
     */
    @RawQuery
    public abstract long getCountRaw(SupportSQLiteQuery query);

    @RawQuery
    public abstract List<Content> getRaw(SupportSQLiteQuery query);

    /**
     * observedEntities makes this re-run on every content table change, whatever tables the
     * caller's query reads.
     */
    @RawQuery(observedEntities = Content.class)
    public abstract LiveData<List<Content>> getLiveRaw(SupportSQLiteQuery query);

    @RawQuery(observedEntities = Content.class)
    public abstract DataSource.Factory<Integer, Content> getDataSourceRaw(SupportSQLiteQuery query);
}
