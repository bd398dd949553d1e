/*
 * Forwards change notices for its watched tables to one ContentByTypeListLiveData so that it
 * rebuilds its list.
 */
package com.cyrizo.android.kernel.db.dao;

import android.arch.persistence.room.InvalidationTracker;
import android.support.annotation.NonNull;

import java.util.Set;

/**
 * Links table changes to one ContentByTypeListLiveData instance.
 */
class ContentByTypeListObserver extends InvalidationTracker.Observer {
    final ContentByTypeListLiveData liveData;

    ContentByTypeListObserver(ContentByTypeListLiveData liveData, String tableName, String... additionalTableNames) {
        super(tableName, additionalTableNames);
        this.liveData = liveData;
    }

    /**
     * The changed-table set is ignored; any notice invalidates the whole list.
     */
    public void onInvalidated(@NonNull Set<String> tables) {
        liveData.invalidate();
    }
}
