package com.cyrizo.internal.db.models;

import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

/**
 * One id cached under a caching key: which locally stored items make up a cached list.
 */
@Entity(tableName = "cachingEntries", primaryKeys = {"cachingKey", "id"})
public class CachingEntry {
    @NonNull
    public String cachingKey;
    @NonNull
    public String id;

    public CachingEntry(@NonNull String cachingKey, @NonNull String id) {
        this.cachingKey = cachingKey;
        this.id = id;
    }
}
